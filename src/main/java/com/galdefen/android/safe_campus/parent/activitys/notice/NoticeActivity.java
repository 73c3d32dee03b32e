/*
 * Shows the current child's notices as a paged list and opens a detail screen for the notice
 * tapped. setData requests pages of 10 through RxHttp.getNotify, turns school messages (first page
 * only) and pushed notices into NoticeBean rows, sorts noticeList and hands it to NoticeAdapter.
 * Pull-to-refresh clears the list and reloads page 0, and load-more asks for currentPageNum + 1
 * until a response reports the last page. A tapped row posts a ShowNoticeDialogEvent, which this
 * activity handles on the main thread. School messages open DetailActivity from the local row, and
 * other notices first fetch their detail from the server.
 */
package com.galdefen.android.safe_campus.parent.activitys.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_Notice;
import com.galdefen.android.safe_campus.http.model.P_Model_NoticeDate;
import com.galdefen.android.safe_campus.http.model.P_Model_SchoolMessage;
import com.galdefen.android.safe_campus.http.model.P_Res_Notice;
import com.galdefen.android.safe_campus.http.model.P_Res_NoticeDetail;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.notice.bean.NoticeBean;
import com.galdefen.android.safe_campus.parent.activitys.notice.event.ShowNoticeDialogEvent;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NoticeActivity";
    private RecyclerView mRecycler;
    private ArrayList<NoticeBean> noticeList = new ArrayList<>();
    private NoticeAdapter sAdapter;
    /**
     * Set while a tap is being turned into a DetailActivity launch, so further tap events are
     * ignored until it is cleared by the launch or by a failed detail request.
     */
    boolean activityStarted=false;
    private LinearLayout nodata_ll;
    RefreshLayout notice_refreshLayout;
    /**
     * Page number of the most recent request, used by load-more to choose the next page.
     */
    private int currentPageNum=0;
    /**
     * Set only by a load-more response (page above 0) that reports the last page, and cleared
     * again by pull-to-refresh.
     */
    private boolean isLast=false;


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_notice);

        setStatusBar(getWindow(), true);

        findViewById(R.id.notice_back).setOnClickListener(this);
        notice_refreshLayout = findViewById(R.id.notice_refreshLayout);
        mRecycler = findViewById(R.id.notice_recycler);
        nodata_ll = findViewById(R.id.nodata_ll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);

        // First load: page 0 with isAllRefresh false, so a successful response installs a new
        // adapter instead of refreshing one.
        setData(0,false);


    notice_refreshLayout = findViewById(R.id.notice_refreshLayout);
    notice_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
              // Cleared before the request because page 0 rebuilds the list from scratch,
              // including the school messages. The adapter shows this same list, so it is told.
              noticeList.clear();
              if(sAdapter!=null) sAdapter.notifyDataSetChanged();
              isLast=false;
              setData(0,true);
        }
    });
        notice_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After the last page, load-more sends no request and just closes the footer
                // spinner with a toast.
                if(!isLast){
                    setData(currentPageNum+1,true);
                }else{
                    notice_refreshLayout.finishLoadMore(true);
                    Toast.makeText(NoticeActivity.this.getBaseContext(),"已是最后一页",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNoticeDialogEvent(ShowNoticeDialogEvent event) {
        Log.e(TAG, "showDialogEvent");
        // Ignores taps while an earlier one is still opening its detail screen, which avoids two
        // detail screens from a double tap.
        if(!activityStarted) {
            activityStarted = true;

            // type 5: school message, shown from the locally held list
            if (noticeList.get(event.getPosition()).getType() == 5) {
                Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                intent.putExtra("detail_contant", noticeList.get(
                        event.getPosition()).getContent());
                intent.putExtra("detail_page_title", getString(R.string.noticedetail));
                intent.putExtra("detail_title", noticeList.get(
                        event.getPosition()).getTitle());
                // Maps the message's creator role to the footer label. Roles 1, 2, 3 and 5 get a
                // label, and any other role sends no detail_foot extra.
                if (noticeList.get(event.getPosition()).getRole() == 1) {
                    intent.putExtra("detail_foot", "系统通知");

                } else if (noticeList.get(event.getPosition()).getRole() == 2) {
                    intent.putExtra("detail_foot", "校方");

                } else if (noticeList.get(event.getPosition()).getRole() == 3) {
                    intent.putExtra("detail_foot", "班主任");

                } else if (noticeList.get(event.getPosition()).getRole() == 5) {
                    intent.putExtra("detail_foot", "教育局");

                }
                intent.putExtra("detail_img", noticeList.get(
                        event.getPosition()).getImgUrl());
                intent.putExtra("detail_time", noticeList.get(
                        event.getPosition()).getTime());
                intent.putExtra("detail_page_tag", R.mipmap.notice2);
                startActivity(intent);
                // Cleared right after starting the activity, because this branch has no
                // asynchronous step.
                activityStarted=false;
            } else {

                // Other notice types carry only a 15-character preview locally, so the full title,
                // content, notifier and time are fetched by message id, together with the user id
                // and the read flag from the tapped row.
                RxHttp.getInstance().notifyDetail(event.getMessageId(), DPDB.getPUserID(), event.getHasRead(), new rxApiCallBack<P_Res_NoticeDetail>() {
                    @Override
                    public void success(P_Res_NoticeDetail p_res_notifyDetail) {

                        Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                        intent.putExtra("detail_contant", p_res_notifyDetail.getContent());
                        intent.putExtra("detail_page_title", getString(R.string.noticedetail));
                        intent.putExtra("detail_title", p_res_notifyDetail.getTitle());

                        intent.putExtra("detail_foot", p_res_notifyDetail.getNotifier());
                        intent.putExtra("detail_time", p_res_notifyDetail.getCreate_time());
                        intent.putExtra("detail_page_tag", R.mipmap.notice2);
                        startActivity(intent);
                        activityStarted=false;
                    }

                    @Override
                    public void fail(int errCode, String msg) {
                        Log.e(TAG, "notifyDetail err:" + msg);
                        // Cleared on failure too; otherwise every later tap would be ignored.
                        activityStarted=false;
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if(viewId == R.id.notice_back){
            finish();
        }
    }
    /**
     * Loads one page and merges it into noticeList. pageNum 0 with isAllRefresh false is the first
     * load, 0 with true is a pull-to-refresh, and anything above 0 is a load-more.
     */
    void setData(int pageNum,boolean isAllRefresh){
        // Without a selected child there is nothing to query, so the empty view is shown and no
        // request is made.
        if (mKid==null){
            nodata_ll.setVisibility(View.VISIBLE);
            LogUtil.e(TAG,"setData mKid == null return");
            return;
        }
        nodata_ll.setVisibility(View.GONE);
        // Recorded before the response arrives, so the next load-more asks for pageNum + 1. A
        // failed load-more puts it back, so that page is asked for again.
        currentPageNum=pageNum;
        // Page size is fixed at 10. The school and class come from the selected child, and the
        // user id comes from DPDB.
        RxHttp.getInstance().getNotify(mKid.getSchoolId(), mKid.getClassId(), DPDB.getPUserID(), 10, pageNum, new rxApiCallBack<P_Res_Notice>() {
                    @Override
                    public void success(P_Res_Notice p_res_notice) {

                        // school messages are only added with the first page
                        if(pageNum==0){
                            for (P_Model_SchoolMessage msg : p_res_notice.getSchoolmessage()) {

                                NoticeBean nb = new NoticeBean();
                                nb.setType(5);
                                nb.setTitle(msg.getMessage_title());
                                // Keeps the first 16 characters of the creation date, so the
                                // string must be at least that long or substring throws.
                                nb.setTime(msg.getMessage_create_date().substring(0, 16));
                                nb.setMessageId(msg.getId());
                                nb.setContent(msg.getMessage_content());
                                nb.setReaded(0);
                                nb.setRole(msg.getMessage_create_role());
                                nb.setImgUrl(msg.getMessage_Img_url());
                                noticeList.add(nb);
                            }
                        }


                        // Notices arrive grouped by date. Both levels are flattened into single
                        // rows.
                        for (P_Model_NoticeDate noticeDate : p_res_notice.getContent()) {
                            for (P_Model_Notice notice : noticeDate.getList()) {
                                NoticeBean nb = new NoticeBean();
                                nb.setType(notice.getPush_type());
                                nb.setTitle(notice.getTitle());
                                nb.setTime(notice.getCreate_time());
                                nb.setMessageId(notice.getId());
                                String noticeDetail = notice.getContent();
                                // Only a preview is kept: a 20-character text becomes its first 15
                                // characters, and a 12-character text stays whole.
                                if (noticeDetail.length() > 15) {
                                    noticeDetail = noticeDetail.substring(0, 15);
                                }
                                nb.setContent(noticeDetail);
                                nb.setReaded(notice.getHasRead());
                                noticeList.add(nb);
                            }
                        }
                        // Checked after merging, so the empty view shows only when neither school
                        // messages nor notices exist.
                        if(noticeList.size()==0){
                            nodata_ll.setVisibility(View.VISIBLE);
                        }else
                            nodata_ll.setVisibility(View.GONE);
                        // Orders by NoticeBean's natural ordering, so school messages and each new
                        // page are interleaved with the existing rows rather than appended.
                        Collections.sort(noticeList);
                        // The first load may have failed, so the adapter may not exist yet.
                        if(sAdapter==null){
                            sAdapter = new NoticeAdapter(noticeList);
                            sAdapter.setHasStableIds(true);
                            mRecycler.setAdapter(sAdapter);
                        }
                        // The first else below belongs to the inner if and the second to the outer
                        // if. Page 0 on first load installs a new adapter, page 0 on refresh
                        // updates the existing one and ends the refresh, and any later page
                        // updates it, ends load-more and may set isLast.
                        if(pageNum==0)
                        if(!isAllRefresh){

                            // The initial load creates a fresh adapter. Refresh and load-more
                            // reuse it.
                            sAdapter = new NoticeAdapter(noticeList);
                                sAdapter.setHasStableIds(true);
                            mRecycler.setAdapter(sAdapter);
                        }else{
                            sAdapter.setData(noticeList);
                            sAdapter.notifyDataSetChanged();
                            Toast.makeText(NoticeActivity.this.getBaseContext(),"数据已刷新",Toast.LENGTH_SHORT).show();
                            notice_refreshLayout.finishRefresh(true);
                        }
                        else{
                                sAdapter.setData(noticeList);
                                sAdapter.notifyDataSetChanged();
                                notice_refreshLayout.finishLoadMore(true);
                            if(p_res_notice.isLast()){
                                isLast=true;
                                Toast.makeText(NoticeActivity.this.getBaseContext(),"已经是最后一页",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void fail(int errCode, String msg) {
                        Log.e(TAG, "getNotify err:" + msg);
                        Toast.makeText(NoticeActivity.this.getBaseContext(),msg,Toast.LENGTH_SHORT).show();
                        // Steps the page counter back so the next load-more asks for the failed
                        // page again. For page 0 there is nothing to roll back.
                        if(pageNum>0) currentPageNum=pageNum-1;
                        // Both spinners are closed because this callback cannot tell whether a
                        // refresh or a load-more started the request.
                        notice_refreshLayout.finishRefresh(false);
                        notice_refreshLayout.finishLoadMore(false);
                    }
                });
    }
}
