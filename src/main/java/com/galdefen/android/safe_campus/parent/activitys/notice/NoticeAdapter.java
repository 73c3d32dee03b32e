/*
 * Binds NoticeBean rows to list items with a shortened title, time, preview text, unread dot and a
 * type icon. A tap posts a ShowNoticeDialogEvent carrying the row's message id, read flag and
 * position, hides the dot, and 500 ms later posts a P_indexDataEvent. The list is held by
 * reference and replaced through setData, so the owner mutates it and then calls
 * notifyDataSetChanged.
 */
package com.galdefen.android.safe_campus.parent.activitys.notice;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.P_indexDataEvent;
import com.galdefen.android.safe_campus.parent.activitys.notice.bean.NoticeBean;
import com.galdefen.android.safe_campus.parent.activitys.notice.event.ShowNoticeDialogEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    private static final String TAG = "NoticeAdapter";
    private static final int Other_Notice = 0;
    private static final int System_Notice = 1;
    private static final int School_Notice = 2;
    private static final int Class_Notice = 3;
    private static final int Score_Notice = 4;
    /**
     * Static, so every adapter instance reads the list most recently passed to any of them through
     * the constructor or setData.
     */
    private static ArrayList<NoticeBean> mList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView notice_list_title;
        TextView notice_list_time;
        TextView notice_list_content;
        ImageView notice_list_point;
        ImageView notice_list_image;
        FrameLayout notice_list_total;

        public ViewHolder(View view) {
            super(view);
            notice_list_title = view.findViewById(R.id.notice_list_title);
            notice_list_time = view.findViewById(R.id.notice_list_time);
            notice_list_content = view.findViewById(R.id.notice_list_content);
            notice_list_point = view.findViewById(R.id.notice_list_point);
            notice_list_image = view.findViewById(R.id.notice_list_image);
            notice_list_total = view.findViewById(R.id.notice_list_total);
        }
    }

    public  void setData(ArrayList<NoticeBean> list){
        mList=list;
    }
    public NoticeAdapter(ArrayList<NoticeBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.p_notice_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (mList == null) {
            return;
        }
        setDefalut(holder, position);

        final NoticeBean nb = mList.get(position);

        holder.notice_list_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "notice_list_total  onClick");

                // The position posted here is the binding position, which the receiver uses to
                // index its own list.
                EventBus.getDefault().post(new ShowNoticeDialogEvent(
                        nb.getMessageId(), nb.getReaded(), false, position));

                    // The second event is delayed by 500 ms, so it is posted after the first event
                    // has been delivered.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new P_indexDataEvent());
                        }
                    }, 500);
                // Hides the dot on the spot for immediate feedback. The bean's read flag is left
                // as it was.
                holder.notice_list_point.setVisibility(View.GONE);

            }
        });
    }

    void setDefalut(ViewHolder holder, int position) {

        NoticeBean nb = mList.get(position);
        // Titles under 6 characters are shown whole, and longer ones are cut to 4 characters plus
        // "...". For example, "ABCDEF" becomes "ABCD..." and "ABCDE" stays as it is.
        if (nb.getTitle().length() < 6) {
            holder.notice_list_title.setText(nb.getTitle());

        } else {
            holder.notice_list_title.setText(nb.getTitle().substring(0, 4) + "...");
        }
        holder.notice_list_time.setText(nb.getTime());
        holder.notice_list_content.setText(nb.getContent());

        // 0:未读，1:已读
        if (nb.getReaded() == 1) {
            holder.notice_list_point.setVisibility(View.GONE);
        } else {
            holder.notice_list_point.setVisibility(View.VISIBLE);
            // School messages (type 5) never show the unread dot, even though their read flag is
            // 0.
            if (nb.getType() == 5) {
                holder.notice_list_point.setVisibility(View.GONE);
            }
        }
        // Types 0 to 4 get an icon. Type 5 and any other value match no case and leave the image
        // as inflated.
        switch (nb.getType()) {
            // 系统通知
            case System_Notice:
                holder.notice_list_image.setImageResource(R.mipmap.notice6);
                break;
            // 学校通知
            case School_Notice:
                holder.notice_list_image.setImageResource(R.mipmap.notice7);
                break;
            // 班级通知
            case Class_Notice:
                holder.notice_list_image.setImageResource(R.mipmap.notice8);
                break;
            // 成绩通知
            case Score_Notice:
                holder.notice_list_image.setImageResource(R.mipmap.notice9);
                break;
            // 其他
            case Other_Notice:
                holder.notice_list_image.setImageResource(R.mipmap.notice10);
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
        // Each position is reported as its own view type, so a holder is only ever recycled into
        // the same position.
        return position;
    }

}
