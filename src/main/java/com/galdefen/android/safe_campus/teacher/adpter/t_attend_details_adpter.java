/*
 * Shows one tile per student for a single attendance status chosen by the caller. The avatar is
 * picked by sex and status, and the name colour by status alone. setdates supplies both the list
 * and that status, and each bind writes the status into the bound student through setStuStatus, so
 * displaying a student changes its model object. A tap on a row is forwarded to the
 * OnItemClikListener with the holder's layout position and the student. The select icon follows
 * the student's isShow flag.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_attendetails;

import java.util.List;

/**
 * 教师端考勤模块中
 *
 */
public class t_attend_details_adpter extends RecyclerView.Adapter<t_attend_details_adpter.ViewHolder> {

    private Context mContext;
    private List<T_attendetails> mStudents;
    /**
     * One status for every row; each bind writes it into the bound student.
     */
    private int status;
    private OnItemClikListener mOnItemClikListener;
    /**
     * Scratch field reused by each bind to hold the current student's sex.
     */
    private int sex;

    public t_attend_details_adpter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list by reference and does not notify, so the caller must refresh the view
     * afterwards.
     */
    public void setdates(List<T_attendetails> student, int Status) {
        this.mStudents = student;
        this.status = Status;
    }


    public void setItemClikListener(OnItemClikListener listener) {
        this.mOnItemClikListener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate  = LayoutInflater.from(mContext).inflate(R.layout.t_attend_details_item, viewGroup,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // With a null or empty list nothing is bound; getItemCount is also 0 then.
        if(mStudents == null|| mStudents.size()==0){

        }else{
            // Side effect: the bound student's stuStatus becomes the adapter status. For example,
            // after setdates(list, 3) every displayed student reports 3.
            mStudents.get(position).setStuStatus(status);

            sex = mStudents.get(position).getStudentSex();

            //判断是否显示选中图标
            if(mStudents.get(position).isShow()){
                viewHolder.t_student_choose.setVisibility(View.VISIBLE);
            }else{
                viewHolder.t_student_choose.setVisibility(View.GONE);
            }

            //0=男 1=女
            if(sex==0){
                if (status == 0|| status == 2) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_yd_male));
                } else if (status == 1) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_wd_male));
                }else if (status == 3) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_qjia_male));
                }else if (status == 4) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_attend_leavesc_male));
                }
                else if (status == 5) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_at_gethome_male));
                }
            }else if(sex==1){
                if (status == 0|| status == 2) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_yd_female));
                } else if (status == 1) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_wd_female));
                }else if (status == 3) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_qjia_female));
                }else if (status == 4) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_attend_leavesc_female));
                }
                else if (status == 5) {
                    viewHolder.t_student_img.setBackground(mContext.getResources().getDrawable(R.mipmap.t_at_gethome_female));
                }
            }
            // The name colour uses the same status groups as the avatar, with 0 and 2 sharing one
            // colour. Statuses outside 0 to 5 keep the previous colour.
            if(status == 0|| status == 2){
                viewHolder.t_student_name.setTextColor(mContext.getResources().getColor(R.color.t_attend_details_blue));
                }else if(status== 1){
                    viewHolder.t_student_name.setTextColor(mContext.getResources().getColor(R.color.a3));
                }else if(status==3){
                viewHolder.t_student_name.setTextColor(mContext.getResources().getColor(R.color.leavecolor));
                }else if(status==4){
                    viewHolder.t_student_name.setTextColor(mContext.getResources().getColor(R.color.leavesc));
                }
                else if(status==5){
                    viewHolder.t_student_name.setTextColor(mContext.getResources().getColor(R.color.gethome));
                }

                viewHolder.t_student_name.setText(mStudents.get(position).getStudentName());
                viewHolder.item_details_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClikListener != null) {
                        // Reports the holder's current layout position together with the student
                        // captured when the row was bound.
                        int layoutPosition = viewHolder.getLayoutPosition();
                        mOnItemClikListener.onItemClik(viewHolder.itemView, layoutPosition,mStudents.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mStudents == null) {
            return 0;
        }
        return mStudents.size();
    }

    /**
     * Caches the four views of t_attend_details_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView t_student_img;
        private TextView t_student_name;
        private ImageView t_student_choose;
        private LinearLayout item_details_ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            t_student_name = itemView.findViewById(R.id.t_student_name);
            t_student_img = itemView.findViewById(R.id.t_student_img);
            t_student_choose = itemView.findViewById(R.id.t_student_choose);
            item_details_ll = itemView.findViewById(R.id.item_details_ll);

        }
    }

    /**
     * 接口回调实现数据传递
     */
    public interface OnItemClikListener {
        /**
         * Receives the tapped row view, its position and the student bean.
         */
        void onItemClik(View view, int position,T_attendetails studentinfo);
    }
}
