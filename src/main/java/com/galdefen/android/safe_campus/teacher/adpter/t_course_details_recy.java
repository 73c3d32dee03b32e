/*
 * Binds a list of course entries into rows of the detailed timetable, each showing the course
 * name, the teacher and a start-end time with its section number. setData stores the list,
 * getItemCount reports its size, and onBindViewHolder fills each recycled ViewHolder from the
 * entry at its position. Each entry's isEdit flag decides whether the delete icon shows. Tapping
 * the icon passes that entry's id to the listener registered through setOnitemDeleteListner. Row
 * backgrounds are drawn at random from six drawables on every bind.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_course_details;

import java.util.List;
import java.util.Random;

/**
 * 课表详情适配器
 */

public class t_course_details_recy extends RecyclerView.Adapter<t_course_details_recy.ViewHolder> {


    private List<T_course_details> courses;

    /**
     * Optional; while it is unset, taps on the delete icon do nothing.
     */
    private OnitemDeleteListner mDeleteListner;

    public void setOnitemDeleteListner(OnitemDeleteListner mDeleteListner) {this.mDeleteListner = mDeleteListner;}

    //颜色数组,控制课程背景的随机颜色
    private int[] rcolor = {R.drawable.t_course_shape1,
            R.drawable.t_course_shape2,
            R.drawable.t_course_shape3,
            R.drawable.t_course_shape4,
            R.drawable.t_course_shape5,
            R.drawable.t_course_shape6
    };

    private Context mContext;


    /**
     * The context is used only to obtain the LayoutInflater for new rows.
     */
    public t_course_details_recy(Context context) {this.mContext = context;}


    @NonNull
    @Override
    public t_course_details_recy.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.t_course_recydetailsitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull t_course_details_recy.ViewHolder holder, int position) {

        // Guards courses.get(position) when the list was never set or is empty; getItemCount
        // already reports 0 rows in both cases.
        if (null == courses || courses.size() == 0) {
            return;
        }
        // A new Random is made on each bind and nextInt(6) yields 0 to 5, one index per rcolor
        // entry, so a row can change colour each time it is rebound.
        Random random = new Random();
        holder.course_info_tv.setText(courses.get(position).getCourse_name());
        holder.teachername_tv.setText(courses.get(position).getTeacher_name());
        // For example, class_time "08:00", out_of_class "08:45" and sections 1 give "08:00 - 08:45
        // 第1节".
        holder.time_tv.setText(courses.get(position).getClass_time() + " - " +
                courses.get(position).getOut_of_class() + " 第" + courses.get(position).getSections() + "节");
        //控制删除按钮是否显示
        if (courses.get(position).isEdit()) {
            holder.t_course_delete_img.setVisibility(View.VISIBLE);
        } else {
            holder.t_course_delete_img.setVisibility(View.GONE);

        }
        //删除课程
        holder.t_course_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListner != null) {
                    Log.e("course", "####mDeleteListner != null");
                    // Hands over the course id rather than the row position, so the listener works
                    // with the course itself.
                    mDeleteListner.ItemDelete(courses.get(position).getId());
                }
            }
        });

        //随机设置背景
        holder.course_time_ll.setBackgroundResource(rcolor[random.nextInt(6)]);
    }

    /**
     * Keeps the caller's list reference and makes no notify call, so a new or changed list only
     * appears once the adapter is told to redraw.
     */
    public void setData(List<T_course_details> courses) {
        this.courses = courses;

    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both count as zero rows.
        if (null != courses && courses.size() != 0) {
            return courses.size();
        } else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView course_info_tv, teachername_tv, time_tv, tv2;

        private LinearLayout course_time_ll;
        private ImageView t_course_delete_img;

        /**
         * Looks up the row's views once, so binding does not repeat findViewById.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teachername_tv = itemView.findViewById(R.id.teachername_tv);
            course_info_tv = itemView.findViewById(R.id.course_info_tv);
            time_tv = itemView.findViewById(R.id.time_tv);

            course_time_ll = itemView.findViewById(R.id.course_time_ll);
            t_course_delete_img = itemView.findViewById(R.id.t_course_delete_img);

        }
    }

    /**
     * Callback for the delete icon; it receives the id of the course whose icon was tapped.
     */
    public interface OnitemDeleteListner {
        void ItemDelete(int id);
    }
}
