/*
 * Lists a student's attendance records, grouped by day and fetched page by page from the server.
 * The records are filtered by a type picked from a fan-out button menu. getRemoteData is the one
 * loading path: the filter buttons, pull-to-refresh, load-more and a push event all clear or
 * extend the shared infoList, then call it with the current type and a page number. Page 0
 * installs a fresh InfoAdapter over infoList, while later pages append to the same list and only
 * notify the adapter. A second EventBus event opens an InfoImageDialog for a tapped record, and a
 * static field keeps it to one open dialog at a time.
 */
package com.galdefen.android.safe_campus.parent.activitys.information;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_InfoData;
import com.galdefen.android.safe_campus.http.model.P_Model_InfoItem;
import com.galdefen.android.safe_campus.http.model.P_Res_InfoData;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.information.bean.InfoBean;
import com.galdefen.android.safe_campus.parent.activitys.information.bean.ItemBean;
import com.galdefen.android.safe_campus.parent.activitys.information.event.JiPushEvent;
import com.galdefen.android.safe_campus.parent.activitys.information.event.ShowInfoDialogEvent;
import com.galdefen.android.safe_campus.parent.activitys.information.tools.InfoAdapter;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考勤
 */

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mask shown while the filter menu is open. Tapping it closes the menu and restores the
     * previous label.
     */
    FrameLayout info_mask;
    LinearLayout info_back;
    RecyclerView infoRecycler;
    /**
     * Day groups the adapter reads. Every adapter is built over this same list object, so resets
     * clear it in place.
     */
    ArrayList<InfoBean> infoList =new ArrayList<>();
    ArrayList<ItemBean> itemList =new ArrayList<>();
    RefreshLayout info_refreshLayout;
    private LinearLayout nodata_ll;
    private static final String TAG = "InformationActivity";
    /**
     * Static reference to the current activity, used when creating the info dialog.
     */
    private static Context mContext;
    /**
     * Label of the toggle button, saved before the toggle switches to "All". Tapping the mask puts
     * this label back.
     */
    String ori;
    private int stay=0;
    /**
     * Index 0 is the toggle that opens and closes the menu and also shows the current filter's
     * name. Indexes 1 to 3 are the buttons that fan out. textViews is filled in this order, so
     * textViews.get(i) is the view for res[i].
     */
    private int res[] ={R.id.info_show_all,R.id.info_show_getHome,R.id.info_show_leftScool,R.id.info_show_getScool};
    private ArrayList<TextView> textViews =new ArrayList<>();
    private FrameLayout buttons;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"onCreate");
        mContext =this;
        setStatusBar(getWindow(), true);
        setContentView(R.layout.p_activity_information);
        nodata_ll = findViewById(R.id.nodata_ll);
        info_mask = findViewById(R.id.info_mask);
        info_mask.setOnClickListener(this);
        info_back = findViewById(R.id.info_back);
        info_back.setOnClickListener(this);
        findViewById(R.id.info_show_all).setOnClickListener(this);
        info_refreshLayout =findViewById(R.id.info_refreshLayout);
        infoRecycler =findViewById(R.id.info_list);
        LinearLayoutManager manager =new LinearLayoutManager(this);
        infoRecycler.setLayoutManager(manager);
        // The first load passes showToast false, so it never calls finishRefresh.
        getRemoteData(AllType,0,false);
        buttons = findViewById(R.id.buttons);
        info_refreshLayout = findViewById(R.id.info_refreshLayout);
        stay =0;

        //刷新数据
        info_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.i(TAG,"onRefreshData type:"+currentType);
                infoList.clear();
                itemList.clear();
                switch (currentType){
                    case AllType:getRemoteData(AllType,0,true); break;
                    case GetSChool:
                    case LeftSChool:
                    case GetHome:
                        getRemoteData(currentType,0,true);
                        break;
                }
            }
        });
        //加载更多
        info_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                  if(currentType == AllType){
                      getRemoteData(AllType,currentPage+1,true);
                  }else
                      getRemoteData(currentType,currentPage+1,true);
            }
        });

        for (int i=0;i<res.length;i++){
            TextView tv =findViewById(res[i]);
            tv.setOnClickListener(this);
            textViews.add(tv);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG,"onDestroy...");
        infoRecycler.setAdapter(null);
        // An open dialog would outlive the screen and keep the next one from opening its own.
        if(dialog != null) dialog.dismiss();
        if(mContext == this) mContext =null;
        super.onDestroy();
    }
    /**
     * Type codes passed as the type argument to showInfoData. AllType (0) covers every record.
     */
    final int AllType =0;
    final int GetSChool =1;
    final int LeftSChool =2;
    final int GetHome =3;
    int currentPage =0;
    boolean isLastPage =false;
    int currentType =AllType;

    /**
     * Static, so an event that arrives while a dialog is open is ignored. The dismiss listener
     * sets the field back to null, which lets the next event open a dialog.
     */
    private static InfoImageDialog dialog;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowInfoDialogEvent(ShowInfoDialogEvent event) {
        if(mKid == null){
            LogUtil.e(TAG,"ShowInfoDialogEvent mKid == null return");
            return;
        }

        if(dialog == null){
            ItemBean ib =event.getIb();
            String url = ib.getType() ==1 ? ib.getInUrl():ib.getOutUrl();
            // A type-1 record with no entry photo gets the teachsign text and dialog type 1, which
            // hides the image. All other records show their own content text and time as type 2.
            // Type 1 uses the entry URL; every other type uses the exit URL.
            if(ib.getType() ==1 && ib.getInUrl() == null){
                dialog = new InfoImageDialog(mContext,mKid.getSchool_name(),getString(R.string.teachsign)+" "+ib.getTime(),url,1);
            }else
            dialog = new InfoImageDialog(mContext,mKid.getSchool_name(),event.getIb().getContant()+" "+ib.getTime(),url,2);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InformationActivity.dialog =null;
                }
            });
        }
    }

    /**
     * A type-1 push reloads page 0 of the current filter, the same way pull-to-refresh does. Other
     * push types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJiPushEvent(JiPushEvent event){
        LogUtil.e(TAG,"极光推送，type："+event.getType());
        if(event.getType() ==1){
            infoList.clear();
            itemList.clear();
            switch (currentType){
                case AllType:getRemoteData(AllType,0,true); break;
                case GetSChool:
                case LeftSChool:
                case GetHome:
                    getRemoteData(currentType,0,true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter button renames the toggle, closes the menu, clears the lists and loads page
        // 0 of its own type, with no refresh indicator to finish.
        switch (v.getId()){
            case R.id.info_show_getHome:
                textViews.get(0).setText("到家");
                showExitAnim(65);
                infoList.clear();
                itemList.clear();
                currentType =GetHome;
                getRemoteData(currentType,0,false);
                break;
            case R.id.info_show_getScool:
                textViews.get(0).setText("到校");
                showExitAnim(65);
                infoList.clear();
                itemList.clear();
                currentType =GetSChool;
                getRemoteData(currentType,0,false);
                break;
            case R.id.info_show_leftScool:
                textViews.get(0).setText("离校");
                showExitAnim(65);
                infoList.clear();
                itemList.clear();
                currentType =LeftSChool;
                getRemoteData(currentType,0,false);
                break;
            case R.id.info_show_all:
                // The toggle opens the menu when it is closed. Tapped again while open, it selects
                // All and reloads. Both paths set the label to All first, after saving the old
                // label for the mask.
                ori =textViews.get(0).getText().toString();
                textViews.get(0).setText("全部");
                if(!mFlag){
                    showEnterAnim(65);
                }else{
                    showExitAnim(65);
                    currentType =AllType;
                    infoList.clear();
                    itemList.clear();
                    getRemoteData(AllType,0,false);
                }
                    break;
            // Closes the menu without changing the filter, so the saved label returns.
            case R.id.info_mask: if(mFlag){
                    textViews.get(0).setText(ori);
                    showExitAnim(65);
                }
                break;
            case R.id.info_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Loads one page of 20 day groups of the given type and turns them into InfoBean and ItemBean
     * rows. With pageNum 0 the caller has already cleared infoList. showToast marks a call from
     * refresh or push, which must finish the refresh indicator.
     */
    void getRemoteData(int type,int pageNum,boolean showToast){
        if(mKid == null){
            nodata_ll.setVisibility(View.VISIBLE);
            LogUtil.e(TAG,"getRemoteData mKid == null return");
            return;
        }else{
            nodata_ll.setVisibility(View.GONE);
        }
        LogUtil.i(TAG,"getAllData type:"+type+" page:"+pageNum);
        // Set when the request is made. Load-more counts from this value; a failed load-more puts
        // it back. Page 0 follows a clear of the shared list, which the rows must follow at once.
        currentPage =pageNum;
        if(pageNum ==0 && infoRecycler.getAdapter() != null) infoRecycler.getAdapter().notifyDataSetChanged();
        // The callback captures pageNum, so it fills the page it asked for even if currentPage has
        // changed by the time it returns.
        RxHttp.getInstance().showInfoData(mKid.getStudentId(), pageNum, 20, type,new rxApiCallBack<P_Res_InfoData>() {
            @Override
            public void success(P_Res_InfoData p_res_infoData) {
                isLastPage =p_res_infoData.isLast();
                for(P_Model_InfoData pmid: p_res_infoData.getContent()){
                    ArrayList<P_Model_InfoItem> pmii =pmid.getList();
                    InfoBean ib =new InfoBean();
                    // Each day group gets a new item list, so every InfoBean keeps its own items.
                    itemList =new ArrayList<>();
                    for(P_Model_InfoItem pmi: pmii){
                        ItemBean itb =new ItemBean();
                        // Status 1 becomes an arrival with the entry time and photo. Status 2
                        // becomes a departure with the exit time and photo. Status 3 becomes a
                        // home-arrival check. Any other status adds an item with default values.
                        switch (pmi.getStatus()){
                            case 1:
                                itb.setType(1);
                                itb.setTime(pmi.getSpecificDate()+" "+pmi.getInTime());
                                itb.setInUrl(pmi.getInUrl());
                                itb.setContant(getString(R.string.getSchool));
                                break;
                            case 2:
                                itb.setType(2);
                                itb.setTime(pmi.getSpecificDate()+" "+pmi.getOutTime());
                                itb.setOutUrl(pmi.getOutUrl());
                                itb.setContant(getString(R.string.LeftSchool));
                                break;
                            case 3:
                                itb.setType(3);
                                if(pmi.getOutTimeStamp()!=null){
                                    itb.setOutTimeStamp(Long.parseLong(pmi.getOutTimeStamp()));
                                }
                                // No home time yet. The item stays unchecked unless the departure
                                // happened before today started, in which case it is marked
                                // checked and shown as a timed-out confirmation.
                                if(pmi.getHomeTime()==null){
                                    itb.setChecked(false);
                                    // Without a leave stamp the record is skipped; the rest of
                                    // the page still shows.
                                    if(itb.getOutTimeStamp() ==null){
                                        Log.e(TAG,"数据出错：itb.getOutTimeStamp()==null");
                                        continue;
                                    }
                                    // The stamp is in seconds, so times 1000 gives milliseconds to
                                    // compare with the start of today. A departure yesterday
                                    // evening falls before that point.
                                    if(itb.getOutTimeStamp()*1000 <getDateStart()) {
                                        itb.setContant("回家确认 超时。");
                                        itb.setChecked(true);
                                    }else{
                                        // Example: a gap of 3725 s gives hours 1, mins 2 and sec
                                        // 5, so the text reads 已离开学校： 1小时 2分钟. Seconds appear only
                                        // when hours and minutes are both zero: 45 s gives 45秒,
                                        // and a gap of 0 leaves only the prefix.
                                        Long timeGap = System.currentTimeMillis()/1000 - itb.getOutTimeStamp();//时间差的秒数
                                        int hours =(int)(timeGap/3600);
                                        int mins =(int)(timeGap%3600)/60;
                                        int sec = (int)(timeGap%3600)%60;
                                        StringBuffer sb =new StringBuffer();
                                        sb.append("已离开学校：");
                                        if(hours > 0)
                                           sb.append(" "+hours+"小时");
                                        if(mins >0)
                                            sb.append(" "+mins+"分钟");
                                        if(hours ==0 && mins ==0 && sec >0)
                                            sb.append(" "+sec+"秒");
                                        itb.setContant(sb.toString());
                                    }
                                }
                                else{
                                    itb.setChecked(true);
                                    // String.replace swaps every space in the getHome text for the
                                    // date and home time, with a space on each side.
                                    itb.setContant(getString(R.string.getHome).replace(" "," "+pmi.getSpecificDate()+" "+pmi.getHomeTime()+" "));
                                }
                                itb.setWait(true);
                                break;
                        }
                        itemList.add(itb);
                    }
                    ib.setDate(pmid.getSpecificDate());
                    ib.setItemList(itemList);
                    infoList.add(ib);
                }
                LogUtil.i(TAG,"infoList-size:"+infoList.size());
                // Page 0 shows or hides the empty view according to the list size, then builds a
                // new adapter over infoList.
                if(pageNum ==0){
                    if(infoList.size()==0)
                        nodata_ll.setVisibility(View.VISIBLE);
                    else
                        nodata_ll.setVisibility(View.GONE);
                    if(infoList.size() > 0){
                        // The first day group is swapped for a copy with show set, kept at index
                        // 0.
                        InfoBean ib0 =infoList.get(0).copy();
                        ib0.setShow(true);
                        infoList.set(0,ib0);
                    }
                    InfoAdapter infoAdapter =new InfoAdapter(getBaseContext(),infoList,mKid);
                    infoAdapter.setHasStableIds(true);
                    infoRecycler.setAdapter(infoAdapter);
                    // Only refresh and push reloads have a running indicator to finish. Filter
                    // taps and the first load pass false.
                    if(showToast)
                        info_refreshLayout.finishRefresh(true);
                }else{
                    // A failed first page left no adapter to notify.
                    if(infoRecycler.getAdapter() == null){
                        InfoAdapter infoAdapter =new InfoAdapter(getBaseContext(),infoList,mKid);
                        infoAdapter.setHasStableIds(true);
                        infoRecycler.setAdapter(infoAdapter);
                    }
                    // The new groups are already in infoList, which the adapter reads, so a full
                    // notify shows them.
                    infoRecycler.getAdapter().notifyDataSetChanged();
                    info_refreshLayout.finishLoadMore(true);
                    if(isLastPage){
                        infoRecycler.getAdapter().notifyDataSetChanged();
                        Toast.makeText(getBaseContext(),"已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
                LogUtil.e(TAG,"showInfoData err:" +errorCode);
                if(pageNum > 0) currentPage =pageNum -1;
                // Both indicators are finished as failed, since this call may have come from
                // either refresh or load-more.
                info_refreshLayout.finishRefresh(false);
                info_refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * True while the menu is open. The toggle and the mask branch on it.
     */
    private boolean mFlag = false;
    /**
     * Moves buttons 1 to 3 out onto a quarter circle to the left and up, with a radius of distance
     * dp. Each button starts at a quarter of its final offset, the starts are staggered by 100 ms,
     * and the mask is then shown.
     */
    private void showEnterAnim(int distance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 1; i < res.length; i++) {
                AnimatorSet animSet = new AnimatorSet();

                // The angle step is 0.5π divided by (res.length - 2), which is π/4 here. At
                // distance 65 and density 2 the radius is 130 px, so button 1 ends at (-130, 0),
                // button 2 near (-92, -92) and button 3 near (0, -130).
                double x = -Math.cos(0.5 / (res.length - 2) * (i - 1) * Math.PI) * dip2px(this, distance);
                double y = -Math.sin(0.5 / (res.length - 2) * (i - 1) * Math.PI) * dip2px(this,distance);

                LogUtil.w(TAG,"enter x:"+x+" y:"+y);

                Animator translationX = ObjectAnimator.ofFloat(textViews.get(i), "translationX", (float) (x * 0.25), (float) x);
                Animator translationY = ObjectAnimator.ofFloat(textViews.get(i), "translationY", (float) (y * 0.25), (float) y);
                // setDuration(500) on the set below overrides each child's duration, so the alpha
                // fade also runs for 500 ms, not 2000.
                Animator alpha = ObjectAnimator.ofFloat(textViews.get(i), "alpha", 0f, 1f).setDuration(2000);
                animSet.playTogether(translationX, translationY, alpha);
                animSet.setInterpolator(new BounceInterpolator());
                animSet.setDuration(500)
                        .setStartDelay(i * 100);
                animSet.start();
            }
        }
        info_mask.setVisibility(View.VISIBLE);
        mFlag = true;
    }
    /**
     * Runs the same offsets in reverse, back to 0, with alpha going to 0. The mask is hidden at
     * once, while the buttons are still moving.
     */
    private void showExitAnim(int distance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 1; i < res.length; i++) {
                AnimatorSet animSet = new AnimatorSet();

                double x = -Math.cos(0.5 / (res.length - 2) * (i - 1) * Math.PI) * dip2px(this, distance);
                double y = -Math.sin(0.5 / (res.length - 2) * (i - 1) * Math.PI) * dip2px(this,distance);

                LogUtil.w(TAG,"enter x:"+x+" y:"+y);

                Animator translationX = ObjectAnimator.ofFloat(textViews.get(i), "translationX", (float) x, 0f);
                Animator translationY = ObjectAnimator.ofFloat(textViews.get(i), "translationY", (float) y, 0f);
                Animator alpha = ObjectAnimator.ofFloat(textViews.get(i), "alpha", 1f, 0f).setDuration(2000);
                animSet.playTogether(translationX, translationY, alpha);
                animSet.setInterpolator(new BounceInterpolator());
                animSet.setDuration(500)
                        .setStartDelay(i * 100);
                animSet.start();
            }
        }
        info_mask.setVisibility(View.GONE);
        mFlag = false;
    }

    /**
     * Scales dp by the screen density and truncates. For example, 65 dp at density 2.75 gives 178
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * 获取当天凌晨0点的时间戳
     * @return
     */
    private long getDateStart(){
        // Returns 00:00:01 today in the default time zone, in milliseconds. The millisecond field
        // is left at the current time's value.
        Calendar calendar =Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND,1);
        return calendar.getTime().getTime();
    }
}
