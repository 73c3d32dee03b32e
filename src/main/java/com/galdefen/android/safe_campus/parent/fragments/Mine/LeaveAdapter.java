/*
 * Binds leave records to RecyclerView rows and turns a row tap into an OpenLeaveDialogEvent
 * carrying the row's title, content, leave time and creation time. Each row's text comes from its
 * LeaveBean. Type 1 rows get the things background, tag icon, title colour and title, and type 2
 * rows get the ill set. The context needed for the title colours is captured when a view holder is
 * created, so binding relies on RecyclerView creating a holder before it binds one.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.fragments.Mine.beans.LeaveBean;
import com.galdefen.android.safe_campus.parent.fragments.Mine.event.OpenLeaveDialogEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> {
    private static final String TAG = "LeaveAdapter";
    /**
     * The list is static, so constructing another adapter replaces the list seen by every
     * instance.
     */
    private static List<LeaveBean> mList;
    /**
     * Taken from the parent in onCreateViewHolder. setDefalut reads colours from it, so it is null
     * until a holder has been created.
     */
    private Context mContexe;


    LeaveAdapter(List<LeaveBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContexe = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_list_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With no list, the holder is left unbound.
        if (mList == null) {
            return;
        }
        final LeaveBean bean = mList.get(position);

        setDefalut(holder, position);

        holder.leave_list_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;

                // Type 1 gives the things title and any other type gives the ill title. So a
                // record of an unknown type still opens with the ill title, even though its row is
                // not styled.
                if (bean.getType()==1){
                    title = BaseApplication.mContext.getString(R.string.things);
                }else {
                    title = BaseApplication.mContext.getString(R.string.ill);
                }
                String content = bean.getContent();
                String time = bean.getLeaveTime();
                String foot = bean.getDatetime();
                // The adapter does not open anything itself; whichever screen subscribes to this
                // event handles the tap.
                EventBus.getDefault().post(new OpenLeaveDialogEvent(title, content, time, foot));
            }
        });
    }

    /**
     * Types other than 1 and 2 keep the layout's default background, icon and title.
     */
    void setDefalut(ViewHolder holder, int position) {
        LeaveBean bean = mList.get(position);
        holder.leave_list_date.setText(bean.getDatetime());
        holder.leave_list_content.setText(bean.getContent());
        holder.leave_list_time.setText(bean.getLeaveTime());
        switch (bean.getType()) {
            case 1:
                holder.leave_list_bg.setBackgroundResource(R.mipmap.mine21);
                holder.leave_list_tag.setImageResource(R.mipmap.mine20);
                holder.leave_list_title.setTextColor(mContexe.getResources().getColor(R.color.leavethingcolor));
                holder.leave_list_title.setText(R.string.things);
                break;
            case 2:
                holder.leave_list_bg.setBackgroundResource(R.mipmap.mine22);
                holder.leave_list_tag.setImageResource(R.mipmap.mine19);
                holder.leave_list_title.setTextColor(mContexe.getResources().getColor(R.color.leaveillcolor));
                holder.leave_list_title.setText(R.string.ill);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and never rebinds one row's view to another row.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leave_list_date;
        FrameLayout leave_list_bg;
        TextView leave_list_title;
        TextView leave_list_content;
        TextView leave_list_time;
        ImageView leave_list_tag;

        ViewHolder(View itemView) {
            super(itemView);
            leave_list_date = itemView.findViewById(R.id.leave_list_date);
            leave_list_bg = itemView.findViewById(R.id.leave_list_bg);
            leave_list_title = itemView.findViewById(R.id.leave_list_title);
            leave_list_content = itemView.findViewById(R.id.leave_list_content);
            leave_list_time = itemView.findViewById(R.id.leave_list_time);
            leave_list_tag = itemView.findViewById(R.id.leave_list_tag);
        }
    }


}
