/*
 * Shows notices grouped under a date heading: each outer row holds the group's creation time and a
 * nested vertical list of that group's notices. Only the first row is expanded when bound, and
 * tapping a heading toggles its nested list and records the state on the item. In the nested list,
 * tapping a notice opens DetailActivity with its title, content and time. The delete icon asks for
 * confirmation, then calls RxHttp.deletemsg and on success posts a NoticedeleteEvent through
 * EventBus. tempTime is shared by every delete button, so a confirmed delete whose tap came within
 * two seconds of the last accepted one is dropped.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.NoticedeleteEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.T_notice_details;
import com.galdefen.android.safe_campus.http.model.T_notice_list;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.utils.AppUtils;
import com.galdefen.android.safe_campus.utils.GaldeFenDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class t_noticeRecy_Adpter extends BaseQuickAdapter<T_notice_list, BaseViewHolder> {

    /**
     * Time in milliseconds of the last accepted delete; it starts at 0, so the first delete always
     * passes the two-second check.
     */
    private long tempTime;
    /**
     * Overwritten on every bind, so it refers only to the nested list of the most recently bound
     * row.
     */
    private RecyclerView noticerecy;
    /**
     * Held weakly so the adapter does not keep the passed Context alive; get() returns null once
     * that Context has been collected.
     */
    private WeakReference<Context> mContext;


    public t_noticeRecy_Adpter(Context context, @Nullable List<T_notice_list> data) {
        super(R.layout.t_noticerecy_item, data);
        mContext = new WeakReference<>(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, T_notice_list item) {

        // Every bind resets the flag: position 0 opens and all others close, so a row the user
        // expanded collapses again once it is rebound.
        if (helper.getLayoutPosition() == 0) {
            item.setShow(true);
            helper.getView(R.id.notice_ll).setVisibility(View.VISIBLE);

        } else {
            item.setShow(false);
            helper.getView(R.id.notice_ll).setVisibility(View.GONE);
        }

        // Toggles using the flag stored on the item, so this listener and later binds read the
        // same state.
        helper.getView(R.id.title_item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isShow()) {
                    item.setShow(false);
                    helper.getView(R.id.notice_ll).setVisibility(View.GONE);
                } else {
                    item.setShow(true);
                    helper.getView(R.id.notice_ll).setVisibility(View.VISIBLE);
                }
            }
        });

        helper.setText(R.id.notice_date_tv, item.getCreateTime());


        // A new layout manager and inner adapter are built on each bind, because a recycled row
        // may now show a different group.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext.get(), LinearLayoutManager.VERTICAL, false);
        noticerecy = helper.getView(R.id.notice_recyitem_view);
        noticerecy.setLayoutManager(layoutManager);
        notice_itemadpter notice_itemadpter = new notice_itemadpter(item.getList());
        noticerecy.setAdapter(notice_itemadpter);

    }

    /**
     * 内列表的适配器
     */
    private class notice_itemadpter extends BaseQuickAdapter<T_notice_details, BaseViewHolder> {


        /**
         * Each notice in the group is inflated from t_noticeitem.
         */
        public notice_itemadpter(@Nullable List<T_notice_details> data) {
            super(R.layout.t_noticeitem, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T_notice_details item) {


            // Inside this inner class, mContext resolves to the Context field inherited from
            // BaseQuickAdapter, which shadows the outer class's WeakReference of the same name.
            helper.getView(R.id.task_item_fl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("detail_contant", item.getContent());
                    intent.putExtra("detail_page_title", mContext.getString(R.string.noticedetail));
                    intent.putExtra("detail_title", item.getTitle());
                    intent.putExtra("detail_foot", "");
                    intent.putExtra("detail_time", item.getCreate_time());
                    mContext.startActivity(intent);

                }
            });


            //删除按钮
            helper.getView(R.id.notice_delete_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured when the delete icon is tapped, not when the dialog is confirmed;
                    // the two-second check measures from this moment.
                    long t = System.currentTimeMillis();
                    final GaldeFenDialog galdeFenDialog = new GaldeFenDialog(mContext, true, true, true);
                    galdeFenDialog.setMsg(AppUtils.getString(R.string.dialog_title), AppUtils.getString(R.string.dialog_msg1), AppUtils.getString(R.string.dialog_cancel),
                            AppUtils.getString(R.string.dialog_sure));
                    galdeFenDialog.setOnYesClickListener(new GaldeFenDialog.OnYesClickListener() {
                        @Override
                        public void onDialogYes() {
                            // For example, with the last accepted delete at 10000 ms and a tap at
                            // 11500 ms, the gap of 1500 is not above 2000, so the dialog stays
                            // open and nothing is sent.
                            if (t - tempTime > 2000) {
                                tempTime = t;
                                galdeFenDialog.dismiss();
                                RxHttp.getInstance().deletemsg(item.getId(), new rxApiCallBack<JsonResult>() {
                                    @Override
                                    public void success(JsonResult model) {
                                        // The row is not removed here; the list changes only
                                        // through whatever handles NoticedeleteEvent.
                                        EventBus.getDefault().post(new NoticedeleteEvent());
                                        Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void fail(int failcode, String error) {
                                        // failcode and error are not shown; the user sees only a
                                        // generic failure toast.
                                        Toast.makeText(mContext, "删除失败!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });

                    galdeFenDialog.show();
                }
            });


            // Titles of up to 14 characters show whole, while longer ones are cut to their first
            // 14 plus "...", so a 20-character title shows as 17 characters.
            if (item.getTitle().length() < 15){
                helper.setText(R.id.title_tv, item.getTitle());
            }else {
                helper.setText(R.id.title_tv, item.getTitle().substring(0,14)+ "...");
            }
            item.getContent().length();


        }
    }


}
