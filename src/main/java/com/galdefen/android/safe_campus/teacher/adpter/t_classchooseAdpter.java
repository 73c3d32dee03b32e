/*
 * Lists a teacher's classes by name with a select mark, holding both the context and the class
 * list only through WeakReferences. The mark is shown for classes whose isShow flag is set and
 * made INVISIBLE otherwise, so the row keeps the mark's space. A tap on a row reports the view and
 * its layout position to the OnItemClikListener.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 教师端班级选择适配器
 */
public class t_classchooseAdpter extends RecyclerView.Adapter<t_classchooseAdpter.ViewHolder> {
    private WeakReference<Context> mContext;
    /**
     * Weakly held: if nothing else keeps the list alive, it can be collected, and the adapter then
     * reports 0 items.
     */
    private  WeakReference<List<T_TeacherDetails>> teacherdata;
    private OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(OnItemClikListener listener) {
        this.mOnItemClikListener = listener;
    }

    public t_classchooseAdpter(Context context) {
        mContext = new WeakReference<Context>(context);

    }

    /**
     * Must be called before the adapter is asked for a count, because getItemCount calls get() on
     * teacherdata directly. The list stays available only while the caller also holds it.
     */
    public void setData(List<T_TeacherDetails> teacherdetails) {
        this.teacherdata = new WeakReference<List<T_TeacherDetails>>(teacherdetails);
    }

    @NonNull
    @Override
    public t_classchooseAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation goes through the weakly held context, which must still be alive at this point.
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.choosesadpteritem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final t_classchooseAdpter.ViewHolder holder, final int position) {
        // A cleared or empty list binds nothing.
        if (teacherdata.get()==null||teacherdata.get().size()==0){
            return;
        }
        if(teacherdata.get().get(position).isShow()){
            holder.choose_img.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the mark's space in the row.
            holder.choose_img.setVisibility(View.INVISIBLE);
        }
        holder.class_tv.setText(teacherdata.get().get(position).getClass_name());
        holder.item_class_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClikListener!=null){
                    // Reports the holder's current layout position, not the position captured at
                    // bind time.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each call reads the weak reference again, so the count drops to 0 once the list has been
        // collected.
        if (teacherdata.get() == null || teacherdata.get().size() == 0) {
            return 0;
        } else {
            return teacherdata.get().size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout choose_fl;
        private RelativeLayout item_class_rl;
        private ImageView choose_img;
        private TextView class_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            choose_img = itemView.findViewById(R.id.choose_img);
            class_tv = itemView.findViewById(R.id.class_tv);
            choose_fl = itemView.findViewById(R.id.choose_fl);
            item_class_rl = itemView.findViewById(R.id.item_class_rl);

        }
    }

    /**
     * 接口回调实现数据传递
     */
    public interface OnItemClikListener {
        void onItemClik(View view, int position);
    }

}
