/*
 * Binds HomeworkBean items to rows showing a background chosen by the finish flag, a shortened
 * title, the time and the content. A tap on a row posts an OpenDialogEvent with the item's title,
 * content, a fixed footer and createTime. Items not finished also post a P_indexDataEvent. The
 * list is held in a static field, so the list passed to the most recent constructor is the one
 * every instance reads.
 */
package com.galdefen.android.safe_campus.parent.activitys.homework;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.P_indexDataEvent;
import com.galdefen.android.safe_campus.parent.activitys.homework.bean.HomeworkBean;
import com.galdefen.android.safe_campus.parent.activitys.homework.event.OpenDialogEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout homework_list_bg;
        TextView homework_list_title, homework_list_time, homework_list_content;

        ViewHolder(View view) {
            super(view);
            homework_list_bg = view.findViewById(R.id.homework_list_bg);
            homework_list_title = view.findViewById(R.id.homework_list_title);
            homework_list_time = view.findViewById(R.id.homework_list_time);
            homework_list_content = view.findViewById(R.id.homework_list_content);
        }
    }

    private static final String TAG = "HomeworkAdapter";

    /**
     * Static, so creating a new adapter replaces the list for all instances. HomeworkActivity
     * passes the same homeworkList every time.
     */
    private static ArrayList<HomeworkBean> mList;

    HomeworkAdapter(ArrayList<HomeworkBean> data) {
        mList = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_homework_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        if (mList == null) {
            return;
        }

        final HomeworkBean hb = mList.get(i);

        setDefalut(holder, i);


        holder.homework_list_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new OpenDialogEvent(hb.getTitle(), hb.getContent(), "班主任", hb.getCreateTime()));
                // Only unfinished items, those from today's groups, also post P_indexDataEvent.
                if (!hb.isfinish()) {
                    Log.w(TAG, "onClick HomeworkAdapter i:" + i + " len:" + mList.size());
                    EventBus.getDefault().post(new P_indexDataEvent());
                }


            }
        });

    }

    void setDefalut(ViewHolder holder, int i) {
        // Finished items get the homework2 background, and unfinished ones get homework1.
        if (mList.get(i).isfinish()) {
            holder.homework_list_bg.setBackgroundResource(R.mipmap.homework2);
        } else {
            holder.homework_list_bg.setBackgroundResource(R.mipmap.homework1);
        }

        // Titles under 6 characters are shown whole. Longer ones keep their first 4 characters
        // plus "...", so a 7-character title shows as 4 characters and an ellipsis.
        if (mList.get(i).getTitle().length() < 6) {
            holder.homework_list_title.setText(mList.get(i).getTitle());
        } else {
            holder.homework_list_title.setText(mList.get(i).getTitle().substring(0, 4) + "...");
        }

        holder.homework_list_time.setText(mList.get(i).getTime());
        holder.homework_list_content.setText(mList.get(i).getContent());
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Each position gets its own view type, so holders are not reused across positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
