/*
 * Binds a list of NoticeBean notices to rows of R.layout.t_noticeitem. Each row shows a shortened
 * title, the content, an unread dot, a type icon and, for most types, a delete icon. Tapping a row
 * posts a ShowNoticeDialogEvent, then a P_indexDataEvent about 500 ms later, and hides the dot at
 * once. Tapping delete opens a confirm dialog; an accepted confirm sends a delete request through
 * RxHttp and reports the outcome with a toast, plus a NoticedeleteEvent on success. The list is
 * held by reference and read both at bind time and at click time.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.NoticedeleteEvent;
import com.galdefen.android.safe_campus.event.P_indexDataEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.notice.bean.NoticeBean;
import com.galdefen.android.safe_campus.parent.activitys.notice.event.ShowNoticeDialogEvent;
import com.galdefen.android.safe_campus.utils.AppUtils;
import com.galdefen.android.safe_campus.utils.GaldeFenDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private static final String TAG = "NoticeAdapter";
    private Context context;

    /**
     * Time in ms of the last accepted delete confirm, shared by every row. It starts at 0, so the
     * first confirm always passes the 2000 ms check.
     */
    private long tempTime;
    private ArrayList<NoticeBean> mList;
    /**
     * Type codes 0 to 4 that setDefalut maps to icons; any other type leaves the icon image as it
     * was.
     */
    private static final int Other_Notice = 0;
    private static final int System_Notice = 1;
    private static final int School_Notice = 2;
    private static final int Class_Notice = 3;
    private static final int Score_Notice = 4;

    /**
     * The list is stored by reference, so later changes the caller makes to it show up at the next
     * bind.
     */
    public NoticeAdapter(ArrayList<NoticeBean> list, Context context) {
        mList = list;
        this.context = context;
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setData(ArrayList<NoticeBean> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //为ViewHolder加载布局文件
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.t_noticeitem, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder viewHolder, final int i) {

        // Nothing is bound while the list is null; getItemCount returns 0 in that case as well.
        if (mList == null) {
            return;
        }
        // Title, content, dot and icon are set first. The listeners below capture this position
        // and its bean.
        setDefalut(viewHolder, i);
        final NoticeBean nb = mList.get(i);
        viewHolder.notice_list_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message id and read flag are sent together with a false flag and the row
                // position to whoever handles the dialog event.
                EventBus.getDefault().post(new ShowNoticeDialogEvent(nb.getMessageId(),
                        nb.getReaded(), false, i));
                // A Handler built without a Looper uses the current thread's Looper, here the UI
                // thread running the click, so the refresh event follows the dialog event by about
                // 500 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(new P_indexDataEvent());
                    }
                }, 500);

                // Hides the dot locally straight away. The bean's read flag is not changed here,
                // so a later rebind shows the dot again unless the data is refreshed.
                viewHolder.notice_list_point.setVisibility(View.GONE);
            }
        });

        // Notices of type 5, 6 and 10 cannot be deleted from this list; every other row shows the
        // icon, since a holder rebound after the list changed may have hidden it for such a notice.
        if (mList.get(i).getType() == 6 || mList.get(i).getType() == 5 || mList.get(i).getType() == 10) {

            viewHolder.notice_list_delete.setVisibility(View.GONE);
        } else {
            viewHolder.notice_list_delete.setVisibility(View.VISIBLE);
        }
        viewHolder.notice_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap of the delete icon.
                final GaldeFenDialog galdeFenDialog = new GaldeFenDialog(context, true, true, true);
                galdeFenDialog.setMsg(AppUtils.getString(R.string.dialog_title),
                        AppUtils.getString(R.string.dialog_msg1),
                        AppUtils.getString(R.string.dialog_cancel),
                        AppUtils.getString(R.string.dialog_sure));
                galdeFenDialog.setOnYesClickListener(
                        new GaldeFenDialog.OnYesClickListener() {
                            @Override
                            public void onDialogYes() {
                                final long curentTime = System.currentTimeMillis();
                                // curentTime is taken when Yes is pressed. If the confirm comes
                                // within 2000 ms of the last accepted one, the dialog stays open
                                // and no request is sent.
                                if (curentTime - tempTime > 2000) {
                                    tempTime = curentTime;
                                    galdeFenDialog.dismiss();
                                    // The message id is read from the list again at this point,
                                    // using the position captured when the row was bound.
                                    RxHttp.getInstance().deletemsg(mList.get(i).getMessageId(), new rxApiCallBack<JsonResult>() {

                                        @Override
                                        public void success(JsonResult result) {
                                            // The adapter does not remove the row itself; it only
                                            // posts NoticedeleteEvent.
                                            EventBus.getDefault().post(new NoticedeleteEvent());
                                            Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        });
                galdeFenDialog.show();
            }
        });

    }

    void setDefalut(ViewHolder viewHolder, int i) {
        NoticeBean nd = mList.get(i);
        // Titles shorter than 6 chars are shown whole. Longer ones keep the first 4 chars plus
        // "...", e.g. "Sports day" becomes "Spor...". A null or empty title leaves the text view
        // unchanged.
        if (nd.getTitle() != null && nd.getTitle().length() > 0) {
            if (nd.getTitle().length() < 6) {
                viewHolder.notice_list_title.setText(nd.getTitle());
            } else {
                viewHolder.notice_list_title.setText(nd.getTitle().substring(0, 4) + "...");
            }
        }

        viewHolder.notice_list_content.setText(nd.getContent());
        // Read flag 1 hides the dot. Any other value shows it, except for type 10, where the dot
        // stays hidden.
        if (nd.getReaded() == 1) {
            viewHolder.notice_list_point.setVisibility(View.GONE);
        } else {
            viewHolder.notice_list_point.setVisibility(View.VISIBLE);
            if (nd.getType() == 10) {
                viewHolder.notice_list_point.setVisibility(View.GONE);//实时数据type=10屏蔽................小红点显示
            }
        }
        switch (nd.getType()) {
            case Other_Notice:
                viewHolder.notice_list_image.setImageResource(R.mipmap.notice10);
                break;
            case System_Notice:
                viewHolder.notice_list_image.setImageResource(R.mipmap.notice6);
                break;
            case School_Notice:
                viewHolder.notice_list_image.setImageResource(R.mipmap.notice7);
                break;
            case Class_Notice:
                viewHolder.notice_list_image.setImageResource(R.mipmap.notice8);
                break;
            case Score_Notice:
                viewHolder.notice_list_image.setImageResource(R.mipmap.notice9);
                break;

            default:
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView notice_list_title;
        TextView notice_list_content;
        ImageView notice_list_point;
        ImageView notice_list_image;
        ImageView notice_list_delete;
        LinearLayout notice_list_total;

        public ViewHolder(@NonNull View v) {
            super(v);
            notice_list_title = v.findViewById(R.id.notice_list_title);
            notice_list_content = v.findViewById(R.id.notice_list_content);
            notice_list_point = v.findViewById(R.id.notice_list_point);
            notice_list_image = v.findViewById(R.id.notice_list_image);
            notice_list_delete = v.findViewById(R.id.notice_delete_img);
            notice_list_total = v.findViewById(R.id.notice_list_total);
        }

    }

    /**
     * Returning the position makes every row its own view type, so a holder is never recycled into
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
