/*
 * Shows a kid's class homework, ten items per page, from getAllHomeworkByClassId. onCreate loads
 * page 0, pull-to-refresh clears the list and loads page 0 again, and load-more asks for the page
 * after currentPageNum until isLast is set. Each answer flattens its groups into HomeworkBean
 * items appended to homeworkList. HomeworkAdapter shares that same list object, so the adapter
 * sees a change once it is notified. A tapped row arrives back here as an OpenDialogEvent and
 * opens DetailActivity with that item's text.
 */
package com.galdefen.android.safe_campus.parent.activitys.homework;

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
import com.galdefen.android.safe_campus.http.model.P_Model_HoemworkData;
import com.galdefen.android.safe_campus.http.model.P_Model_homework;
import com.galdefen.android.safe_campus.http.model.P_Res_Homework;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.homework.bean.HomeworkBean;
import com.galdefen.android.safe_campus.parent.activitys.homework.event.OpenDialogEvent;
import com.galdefen.android.safe_campus.utils.GeneralUtils;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HomeworkActivity";
    /**
     * The one list that every page appends to. Only the refresh listener empties it.
     */
    private ArrayList<HomeworkBean> homeworkList = new ArrayList<>();
    private RecyclerView mRecycler;
    private LinearLayout nodata_ll;
    RefreshLayout homework_refreshLayout;
    /**
     * Null until the first successful answer creates it.
     */
    private HomeworkAdapter sAdapter;
    /**
     * Zero-based number of the page last requested.
     */
    private int currentPageNum = 0;
    /**
     * Only a load-more answer marked as last sets this, and only refresh clears it.
     */
    private boolean isLast = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getWindow(), true);
        setContentView(R.layout.p_activity_homework);

        findViewById(R.id.homework_back).setOnClickListener(this);

        mRecycler = findViewById(R.id.homework_recycler);
        nodata_ll = findViewById(R.id.nodata_ll);
        homework_refreshLayout = findViewById(R.id.homework_refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);

        // finish=false marks the first load, which has no refresh indicator to close.
        setData(0, false);

        homework_refreshLayout = findViewById(R.id.homework_refreshLayout);
        homework_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The list is emptied and isLast is reset before page 0 is requested again.
                // Without this, refreshed items would append after the old ones. The adapter is
                // told at once, as it shows this same list.
                homeworkList.clear();
                if (sAdapter != null) sAdapter.notifyDataSetChanged();
                isLast = false;
                setData(0, true);
            }
        });
        homework_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!isLast) {
                    // With currentPageNum at 2, this requests page 3.
                    setData(currentPageNum + 1, true);
                } else {
                    // Closes the load-more indicator without a request, since no further page
                    // exists.
                    homework_refreshLayout.finishLoadMore(true);
                    Toast.makeText(getBaseContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the tapped item's content, title, footer and time into detail_* extras. It adds the
     * homeworkdetail page title and the homework4 image resource id as detail_page_tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenDialogEvent(OpenDialogEvent event) {

        Intent intent = new Intent(getBaseContext(), DetailActivity.class);
        intent.putExtra("detail_contant", event.getContent());
        intent.putExtra("detail_page_title", getString(R.string.homeworkdetail));
        intent.putExtra("detail_title", event.getTitle());
        intent.putExtra("detail_foot", event.getFooter());
        intent.putExtra("detail_time", event.getTime());
        intent.putExtra("detail_page_tag", R.mipmap.homework4);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_back:
                HomeworkActivity.this.finish();
                break;
        }
    }


    /**
     * pageNum is zero-based. finish is true when the call comes from the refresh layout, whose
     * indicator the answer must close.
     */
    void setData(final int pageNum, final boolean finish) {
        // Without a kid there is no class id to ask for, so the no-data view is shown and no
        // request is sent.
        if (mKid == null) {
            nodata_ll.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "setData mKid == null return");
            return;
        }
        nodata_ll.setVisibility(View.GONE);
        // Recorded before the request, so the next load-more counts from the page just asked for.
        // A failed load-more puts it back, so that page is asked for again.
        currentPageNum = pageNum;
        int pageSize = 10;
        RxHttp.getInstance().getAllHomeworkByClassId(mKid.getClassId(), pageNum, pageSize, new rxApiCallBack<P_Res_Homework>() {
            @Override
            public void success(P_Res_Homework p_res_homework) {

                // Each group holds several items. All items of a group get the same finish flag,
                // taken from the group's createTime.
                for (P_Model_HoemworkData p_model_hoemworkData : p_res_homework.getContent()) {

                    for (P_Model_homework p_model_homework : p_model_hoemworkData.getList()) {

                        HomeworkBean homeworkBean = new HomeworkBean();
                        homeworkBean.setTitle(p_model_homework.getTitle());
                        String today = GeneralUtils.getIns().GetSysTime("yyyy-MM-dd");

                        // A group whose createTime equals today's date, formatted yyyy-MM-dd, is
                        // not finished. Any other date, or a differently formatted string, counts
                        // as finished.
                        if (today.equals(p_model_hoemworkData.getCreateTime())) {
                            homeworkBean.setfinish(false);
                        } else {
                            homeworkBean.setfinish(true);
                        }
                        // Both time and createTime come from the item's create_time. The adapter
                        // shows the first, and its click event sends the second.
                        homeworkBean.setTime(p_model_homework.getCreate_time());
                        homeworkBean.setContent(p_model_homework.getContent());
                        homeworkBean.setCreateTime(p_model_homework.getCreate_time());

                        homeworkList.add(homeworkBean);
                    }

                }
                // Tests the whole accumulated list, so an empty later page still leaves earlier
                // rows on view.
                if (homeworkList.size() == 0) {
                    nodata_ll.setVisibility(View.VISIBLE);
                } else {
                    nodata_ll.setVisibility(View.GONE);

                }

                // The first load may have failed, so the adapter may not exist yet.
                if (sAdapter == null) {
                    sAdapter = new HomeworkAdapter(homeworkList);
                    sAdapter.setHasStableIds(true);
                }
                // Page 0 with finish=false builds a fresh adapter. Refreshes and later pages
                // reuse sAdapter and notify it.
                if (pageNum == 0) {
                    if (!finish) {
                        sAdapter = new HomeworkAdapter(homeworkList);
                        sAdapter.setHasStableIds(true);
                        mRecycler.setAdapter(sAdapter);
                    } else {
                        mRecycler.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        homework_refreshLayout.finishRefresh(true);
                    }
                } else {
                    // A later page reuses the adapter over the same list, so notifying it shows
                    // the appended rows.
                    mRecycler.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                    homework_refreshLayout.finishLoadMore(true);
                    //加载更多
                    if (p_res_homework.isLast()) {
                        isLast = true;
                        Toast.makeText(getBaseContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void fail(int statuCode, String err) {
                Log.e(TAG, "getAllHomeworkByClassId err:" + err);
                Toast.makeText(getBaseContext(), err, Toast.LENGTH_SHORT).show();
                if (pageNum > 0) currentPageNum = pageNum - 1;
                // Both indicators are closed as failed because either a refresh or a load-more may
                // have started this request.
                homework_refreshLayout.finishRefresh(false);
                homework_refreshLayout.finishLoadMore(false);
            }
        });

    }

}
