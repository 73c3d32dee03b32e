/*
 * Shows homework tasks grouped under a creation-time heading, each group holding a nested vertical
 * list of its tasks. The first row is always expanded, while other rows keep the expanded flag
 * stored on their T_tasklist item across binds, and tapping a heading toggles it. Tapping a task
 * opens DetailActivity with its title, content and time. Its delete icon confirms through a
 * dialog, calls RxHttp.deletetask and on success posts TaskdeleteEvent through EventBus. tempTime
 * is shared by every delete button, so a confirmation within two seconds of the last accepted one
 * is ignored.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.TaskdeleteEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.T_taskdetails;
import com.galdefen.android.safe_campus.http.model.T_tasklist;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.utils.AppUtils;
import com.galdefen.android.safe_campus.utils.GaldeFenDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class taskrecy_adpter extends BaseQuickAdapter<T_tasklist, BaseViewHolder> {
    /**
     * Milliseconds of the last accepted delete; it starts at 0, so the first confirmation always
     * passes.
     */
    private long tempTime;

    /**
     * Reassigned on every bind, so it holds the nested list of the most recently bound row;
     * tsadpter is replaced the same way.
     */
    private RecyclerView recyclerView;
    private WeakReference<Context> mContext;
    private List<T_tasklist> tasklists;
    private TaskdetailsAdpter tsadpter;

    /**
     * The list comes first and the Context second, the reverse of the notice adapter's
     * constructor.
     */
    public taskrecy_adpter(@Nullable List<T_tasklist> data, Context context) {
        super(R.layout.t_taskrecy_itemrecy, data);
        mContext = new WeakReference<>(context);
        tasklists = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, T_tasklist item) {
        //是否是第一条
        if (helper.getLayoutPosition() == 0) {
            // Position 0 is forced open on each bind, which overrides any collapse the user made,
            // so the first group reopens whenever it is rebound.
            item.setIsshow(true);
            helper.setVisible(R.id.recy_ll, true);
        } else {
            // Other positions take their state from the item, so a group the user expanded stays
            // expanded after it scrolls away and back.
            if (item.isIsshow()) {
                helper.getView(R.id.recy_ll).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.recy_ll).setVisibility(View.GONE);
            }
        }

        //标题显示时间
        helper.setText(R.id.titleTime_tv, item.getCreateTime());
        // Toggles the flag on the item; for the first row, a collapse lasts only until that row is
        // next bound.
        helper.getView(R.id.title_item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.isIsshow()) {
                    item.setIsshow(false);
                    helper.getView(R.id.recy_ll).setVisibility(View.GONE);
                } else {
                    item.setIsshow(true);
                    helper.getView(R.id.recy_ll).setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * 内列表
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext.get(), LinearLayoutManager.VERTICAL, false);
        // Each bind creates a new layout manager and inner adapter for this row's task details,
        // since a recycled row may now hold another group.
        recyclerView = helper.getView(R.id.taskitemrecycleview);
        recyclerView.setLayoutManager(layoutManager);
        tsadpter = new TaskdetailsAdpter(item.getTaskdetails());
        recyclerView.setAdapter(tsadpter);

    }


    private class TaskdetailsAdpter extends BaseQuickAdapter<T_taskdetails, BaseViewHolder> {


        /**
         * Each task is inflated from t_taskrecy_item.
         */
        public TaskdetailsAdpter(@Nullable List<T_taskdetails> data) {
            super(R.layout.t_taskrecy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T_taskdetails item) {
            // Forced visible on every bind, so a recycled view never stays hidden.
            holder.getView(R.id.task_item_fl).setVisibility(View.VISIBLE);

            holder.getView(R.id.task_item_fl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext here is the Context inherited by this inner adapter from
                    // BaseQuickAdapter, not the outer WeakReference.
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("detail_contant", item.getContent());
                    intent.putExtra("detail_page_title", mContext.getString(R.string.homeworkdetail));
                    intent.putExtra("detail_title", item.getTitle());
                    intent.putExtra("detail_foot", "");
                    intent.putExtra("detail_time", item.getCreate_time());
                    mContext.startActivity(intent);
                }
            });
            /**
             * 删除按钮
             */
            holder.getView(R.id.task_delete_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final GaldeFenDialog galdeFenDialog = new GaldeFenDialog(mContext, true, true, true);
                    galdeFenDialog.setMsg(AppUtils.getString(R.string.dialog_title), AppUtils.getString(R.string.dialog_msg), AppUtils.getString(R.string.dialog_cancel),
                            AppUtils.getString(R.string.dialog_sure));
                    galdeFenDialog.setOnYesClickListener(new GaldeFenDialog.OnYesClickListener() {
                        @Override
                        public void onDialogYes() {
                            // Taken when the dialog is confirmed, not when the delete icon is tapped.
                            long t = System.currentTimeMillis();
                            // For example, with the previous accepted confirmation at 5000 ms and
                            // this one at 6200 ms, the gap of 1200 is not above 2000, so the
                            // dialog stays open and no request is sent.
                            if (t - tempTime > 2000) {
                                tempTime = t;
                                galdeFenDialog.dismiss();
                                RxHttp.getInstance().deletetask(item.getId(), new rxApiCallBack<JsonResult>() {
                                    @Override
                                    public void success(JsonResult model) {
                                        // The row is not removed here; the list changes only
                                        // through handlers of TaskdeleteEvent.
                                        EventBus.getDefault().post(new TaskdeleteEvent());
                                        Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void fail(int failcode, String error) {
                                        // The same network-settings message is shown whatever the
                                        // failcode is.
                                        Toast.makeText(mContext, "删除失败,请检查网络设置!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });

                    galdeFenDialog.show();
                }
            });

            // Titles under 18 characters show whole, and longer ones keep their first 17 plus
            // "...", so a 25-character title shows as 20 characters.
            if (item.getTitle().length() < 18) {
                ((TextView) holder.getView(R.id.title_tv)).setText(item.getTitle());
            } else {
                ((TextView) holder.getView(R.id.title_tv)).setText(item.getTitle().substring(0, 17) + "...");
            }
            // Content under 30 characters shows whole, and longer content keeps its first 29 plus
            // "...", so at most 32 characters appear.
            if (item.getContent().length() < 30) {
                ((TextView) holder.getView(R.id.taskdetails_tv)).setText(item.getContent());
            } else {
                ((TextView) holder.getView(R.id.taskdetails_tv)).setText(item.getContent().substring(0, 29) + "...");
            }
        }
    }

}
