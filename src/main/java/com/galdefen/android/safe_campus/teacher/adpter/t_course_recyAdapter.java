/*
 * Binds course entries into rows of the teacher timetable page, each showing the course name with
 * its section number and a start-end time. setData stores the list, getItemCount reports its size,
 * and onBindViewHolder fills each row. Unlike the detail adapter, it shows no teacher name and has
 * no delete action. The background is one of six drawables, chosen at random on every bind.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_course_details;

import java.util.List;
import java.util.Random;

/**
 * 课表页面适配器
 */
public class t_course_recyAdapter extends RecyclerView.Adapter<t_course_recyAdapter.ViewHolder> {
    //颜色数组,控制课程背景的随机颜色
    private int[] rcolor = {R.drawable.t_course_shape1,
            R.drawable.t_course_shape2,
            R.drawable.t_course_shape3,
            R.drawable.t_course_shape4,
            R.drawable.t_course_shape5,
            R.drawable.t_course_shape6
    };

    private List<T_course_details> courses;
    private Context mContext;

    public t_course_recyAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the reference only; no notify call is made, so the caller has to trigger a redraw.
     */
    public void setData(List<T_course_details> courses) {
        this.courses = courses;
    }

    @NonNull
    @Override
    public t_course_recyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.t_course_recyitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull t_course_recyAdapter.ViewHolder holder, int position) {
        // Skips binding when there is no data; getItemCount reports 0 in the same cases.
        if (courses == null || courses.size() == 0) {
            return;
        }
        // A fresh Random per bind, with nextInt(6) giving 0 to 5 to match the six rcolor entries,
        // so a row's colour may change when it is rebound.
        Random random = new Random();
        // For example, the name "Math" with sections 3 gives "Math(第3节)".
        holder.course_info_tv.setText(courses.get(position).getCourse_name() + "(第" + courses.get(position).getSections() + "节)");

        holder.course_time_ll.setBackgroundResource(rcolor[random.nextInt(6)]);
        holder.time_tv.setText(courses.get(position).getClass_time() + " - " +
                courses.get(position).getOut_of_class());

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        if (courses != null && courses.size() != 0) {
            return courses.size();
        } else {
            return 0;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView course_info_tv, time_tv;
        private LinearLayout course_time_ll;

        /**
         * Caches the three views that the bind step writes to.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            course_time_ll = itemView.findViewById(R.id.course_time_ll);

            course_info_tv = itemView.findViewById(R.id.course_info_tv);
            time_tv = itemView.findViewById(R.id.time_tv);

        }
    }
}
