/*
 * Lists the selected child's leave records page by page, ten per request. Pull-to-refresh reloads
 * page 0, and load-more fetches the page after currentPageNum. Every load goes through setData,
 * which asks RxHttp for one page. On success it clears mlist first for page 0, appends the records
 * as LeaveBeans, toggles the empty view and ends the refresh or load-more animation. mlist is
 * shown by a LeaveAdapter that posts OpenLeaveDialogEvent on a row tap, and the handler here opens
 * DetailActivity with the record's fields. With no selected child (mKid null) no request is made
 * and the empty view shows.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.galdefen.android.safe_campus.http.model.P_Model_LeaveRecord;
import com.galdefen.android.safe_campus.http.model.P_Res_LeaveRecord;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.fragments.Mine.beans.LeaveBean;
import com.galdefen.android.safe_campus.parent.fragments.Mine.event.OpenLeaveDialogEvent;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveListActivity extends BaseActivity {
    private static final String TAG = "LeaveListActivity";
    RecyclerView recyclerView;
    private Context mContext;
    LeaveAdapter leaveAdapter;
    RefreshLayout leave_list_refreshLayout;
    /**
     * Rows shown by the adapter. setData changes this list in place and then notifies or replaces
     * the adapter.
     */
    List<LeaveBean> mlist = new ArrayList<>();


    /**
     * Zero-based index of the page last loaded.
     */
    private int currentPageNum = 0;
    /**
     * Set only when a page after the first reports itself as last. A loaded page 0 resets it.
     */
    private boolean isLast = false;
    private LinearLayout nodata_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        mContext = this;
        setStatusBar(getWindow(), true);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    void initView() {
        findViewById(R.id.leave_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata_ll = findViewById(R.id.nodata_ll);
        recyclerView = findViewById(R.id.leave_list_recycler);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first load runs before leave_list_refreshLayout is looked up, which is why it passes
        // false. setData touches the refresh layout only when showTaost is true, and for page 0
        // with false it installs a new adapter instead.
        setData(0,false);

        leave_list_refreshLayout = findViewById(R.id.leave_list_refreshLayout);
        leave_list_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Success appends to mlist; a loaded page 0 clears it first.
                setData(0, true);
            }
        });
        leave_list_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Example: with pages 0 and 1 loaded, currentPageNum is 1 and this asks for page
                // 2. Once a later page reports isLast, further load-more gestures only end the
                // animation and show a toast.
                if (!isLast) {
                    setData(currentPageNum + 1, true);
                } else {
                    leave_list_refreshLayout.finishLoadMore(true);
                    Toast.makeText(getBaseContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenLeaveDialogEvent(OpenLeaveDialogEvent event) {
        // Passes the tapped record's fields to DetailActivity under the detail_ keys, together
        // with the leave-detail page title and a fixed tag image.
        Intent intent = new Intent(getBaseContext(), DetailActivity.class);

        intent.putExtra("detail_contant", event.getContent());
        intent.putExtra("detail_page_title",getString(R.string.leavedetail));
        intent.putExtra("detail_title", event.getTitle());
        intent.putExtra("detail_foot", event.getFooter());
        intent.putExtra("detail_time", event.getTime());
        intent.putExtra("detail_page_tag", R.mipmap.mine16);
        startActivity(intent);
    }

    /**
     * pageNum从0开始
     */
    void setData(final int pageNum, final boolean showTaost) {

        // mKid is the selected child; without it there is no student id to request records for.
        if (mKid == null) {
            nodata_ll.setVisibility(View.VISIBLE);
            LogUtil.e(TAG,"setData  mKid == null return");
            // No request will end the refresh or load-more that called this.
            if (showTaost) {
                leave_list_refreshLayout.finishRefresh(false);
                leave_list_refreshLayout.finishLoadMore(false);
            }
            return;
        }
        nodata_ll.setVisibility(View.GONE);

        // The arguments are the student id, the zero-based page and a page size of 10.
        RxHttp.getInstance().leaveRecord(mKid.getStudentId(),
                pageNum, 10, new rxApiCallBack<P_Res_LeaveRecord>() {

                    @Override
                    public void success(P_Res_LeaveRecord record) {
                        // Set once the page has come, so a failed page is asked for again by the
                        // next load-more.
                        currentPageNum = pageNum;
                        // Page 0 starts the list over. Until it comes, the old rows stay.
                        if (pageNum == 0) {
                            mlist.clear();
                            isLast = false;
                        }
                        // Each record becomes one row: the reason as content, the creation time as
                        // date, and the start and end joined as "start -- end".
                        for (P_Model_LeaveRecord leavs : record.getContent()) {

                            LeaveBean be = new LeaveBean();
                            be.setType(leavs.getType());
                            be.setContent(leavs.getReason());
                            be.setDatetime(leavs.getCreateTime());
                            be.setLeaveTime(leavs.getStartTime() + " -- " + leavs.getEndTime());
                            mlist.add(be);
                        }

                        // Checked after appending, so a later page that returns no rows does not
                        // bring up the empty view while earlier rows remain.
                        if (mlist.size() == 0) {
                            nodata_ll.setVisibility(View.VISIBLE);
                        } else {
                            nodata_ll.setVisibility(View.GONE);
                        }
                        // the first load may have failed, so the adapter may not exist yet
                        if (leaveAdapter == null) {
                            leaveAdapter = new LeaveAdapter(mlist);
                            leaveAdapter.setHasStableIds(true);
                        }
                        if (pageNum == 0) {
                            // The initial load (showTaost false) gets a fresh adapter over mlist.
                            // A refresh reuses the existing adapter and ends the refresh
                            // animation.
                            if (!showTaost) {
                                leaveAdapter = new LeaveAdapter(mlist);
                                leaveAdapter.setHasStableIds(true);
                                recyclerView.setAdapter(leaveAdapter);
                            } else {
                                recyclerView.setAdapter(leaveAdapter);
                                leaveAdapter.notifyDataSetChanged();
                                leave_list_refreshLayout.finishRefresh(true);
                            }
                        } else {
                            // Later pages are appended to the same list, so notifying the adapter
                            // redraws every row. The load-more animation is ended before isLast is
                            // checked.
                            recyclerView.setAdapter(leaveAdapter);
                            leaveAdapter.notifyDataSetChanged();
                            leave_list_refreshLayout.finishLoadMore(true);
                            if (record.isLast()) {
                                isLast = true;
                                Toast.makeText(getBaseContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String err) {
                        // The list and the empty view keep their current state; the refresh or
                        // load-more animation ends.
                        Log.e(TAG, "leaveRecord err:" + err);
                        if (pageNum == 0) {
                            leave_list_refreshLayout.finishRefresh(false);
                        } else {
                            leave_list_refreshLayout.finishLoadMore(false);
                        }
                    }
                });


    }
}
