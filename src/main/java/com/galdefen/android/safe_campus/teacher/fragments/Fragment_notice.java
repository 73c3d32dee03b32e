/*
 * Shows a teacher the notices for their current class and lets them post new ones. getNoticeList
 * looks up the school and teacher ids from TempSave's teacher list using DPDB's class id, then
 * fetches notices. It merges school messages and pushed notices into noticeList, sorts it and
 * binds a fresh NoticeAdapter. The list reloads when the fragment is unhidden, on RefreshData, on
 * a NoticedeleteEvent and after a successful post from the compose screen. A tap arrives as a
 * ShowNoticeDialogEvent whose position indexes the same sorted noticeList, and opens
 * DetailActivity either from local data or after a detail request, with activityStarted blocking
 * repeated launches meanwhile.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.NoticedeleteEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.P_Model_SchoolMessage;
import com.galdefen.android.safe_campus.http.model.P_Res_NoticeDetail;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.http.model.T_notice;
import com.galdefen.android.safe_campus.http.model.T_notice_details;
import com.galdefen.android.safe_campus.http.model.T_notice_list;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.notice.bean.NoticeBean;
import com.galdefen.android.safe_campus.parent.activitys.notice.event.ShowNoticeDialogEvent;
import com.galdefen.android.safe_campus.teacher.activitys.activity_noticepost;
import com.galdefen.android.safe_campus.teacher.adpter.NoticeAdapter;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_notice extends T_Fragment{
    private static final String TAG = "Fragment_notice";
    private RecyclerView noticerecycleview;
    private LinearLayoutManager layoutManager;
    private List<T_notice> notices;
    private NoticeAdapter sAdapter;
    /**
     * Single backing list for the adapter, cleared and refilled on each successful load; positions
     * from ShowNoticeDialogEvent index into it, so its order must match what the adapter displays.
     */
    private ArrayList<NoticeBean> noticeList = new ArrayList<>();
    private TextView post_notice_tv;
    List<T_notice_list> notice_lists;
    private LinearLayout nodata_ll;
    private boolean activityStarted = false;//获取通知时,避免多次点击触发多次跳转

    /**
     * Both parameters are ignored; the fragment always gets an empty argument bundle.
     */
    public static Fragment_notice newInstance(String param1, String param2) {

        Fragment_notice fragment = new Fragment_notice();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_notice() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; activity_noticepost, started with
        // request code 0, must put the title in "msgtitle" and the body in "msgconten".
        if (resultCode == Activity.RESULT_OK){
            int tclassId = DPDB.getTclassID();
            String contentTitle = data.getStringExtra("msgtitle");
            String content = data.getStringExtra("msgconten");

            // If no teacher entry has the current class, schoolId and teacherId stay -1 and t_name
            // stays empty. With several matches the last one wins.
            String t_name = "";
            int schoolId = -1;
            int teacherId = -1;
            for (T_TeacherDetails teacher: TempSave.get().getTlist()){
                if (tclassId == teacher.getClassId()){
                    schoolId = teacher.getSchoolId();
                    t_name = teacher.getTeacher_name();
                    teacherId = DPDB.getTUserID();
                }
            }

            // Posts using the class id from DPDB together with the school id, teacher id and name
            // resolved above, so an unmatched class sends -1 ids and an empty name.
            RxHttp.getInstance().postMsg(schoolId,
                    tclassId,
                    teacherId,
                    contentTitle,
                    content,
                    3,
                    t_name,
                    new rxApiCallBack<JsonResult>() {
                        @Override
                        public void success(JsonResult jsonResult) {
                            Log.e("###", "###postMsg success");
                            Toast.makeText(getContext(), "发布成功!", Toast.LENGTH_SHORT).show();
                            // Reload so the new notice appears. On failure the list stays as it
                            // was and the teacher is told.
                            getNoticeList();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.e(TAG, "postMsg err:" + msg);
                            Toast.makeText(getContext(), "发布失败!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.t_fragment_msg, container, false);

        initUI(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again after being hidden, the list is fetched
        // afresh.
        if (!hidden){
            getNoticeList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser){
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void RefreshData() {
        Log.e("####", "####RefreshData通知");
        getNoticeList();
    }

    /**
     * Shows the empty-state layout at once when TempSave has no teacher list; with a list present
     * but class id -1, nothing is fetched and the screen keeps its previous state. The teacher id
     * is set only when some teacher entry matches the class, otherwise both ids are sent as -1.
     */
    private void getNoticeList(){
        Log.e("###", "###getNoticeList");
        int classId = DPDB.getTclassID();
        if (TempSave.get().getTlist() != null){
            if (classId != -1){
                int schoolId = -1;
                int teacherId = -1;
                for (T_TeacherDetails teacher: TempSave.get().getTlist()){
                    if (classId == teacher.getClassId()){
                        schoolId = teacher.getSchoolId();
                        teacherId = DPDB.getTUserID();
                    }
                }
                // Hidden before the request so it only reappears on an empty result or a failure.
                nodata_ll.setVisibility(View.GONE);
                RxHttp.getInstance().getTnotify(schoolId, classId, teacherId, 10, 0, new rxApiCallBack<T_notice>() {
                    @Override
                    public void success(T_notice notice) {
                        // Clearing inside the callback keeps the old items on screen until a
                        // response arrives.
                        noticeList.clear();

                        for (P_Model_SchoolMessage msg: notice.getSchoolmessage()){
                            NoticeBean bean = new NoticeBean();
                            // Type 10 marks school messages; onShowNoticeDialogEvent opens these
                            // straight from the bean without a detail request.
                            bean.setType(10);   //暂定直接显示
                            bean.setTitle(msg.getMessage_title());
                            // Keeps the first 16 characters of the creation date string, so the
                            // server value needs at least 16 characters.
                            bean.setTime(msg.getMessage_create_date().substring(0, 16));
                            bean.setMessageId(msg.getId());
                            bean.setContent(msg.getMessage_content());
                            // School messages are always shown as read.
                            bean.setReaded(1);
                            bean.setRole(msg.getMessage_create_role());
                            bean.setImgUrl(msg.getMessage_Img_url());
                            noticeList.add(bean);
                        }

                        // Pushed notices come grouped in lists; each detail is flattened into its
                        // own bean carrying its push type and read state.
                        for (T_notice_list noti_list: notice.getContent()){
                            for (T_notice_details notice_details :noti_list.getList()){
                                NoticeBean bean = new NoticeBean();
                                bean.setType(notice_details.getPush_type());
                                bean.setTitle(notice_details.getTitle());
                                bean.setTime(notice_details.getCreate_time());
                                bean.setMessageId(notice_details.getId());
                                String content = notice_details.getContent();
                                // Null or empty content leaves the bean's content unset; longer
                                // text is cut to a 15-character preview, so a 40-character body
                                // keeps only its first 15 characters.
                                if (content != null && content.length() > 0){
                                    if (content.length() > 15){
                                        content = content.substring(0, 15);
                                    }
                                    bean.setContent(content);
                                }
                                bean.setReaded(notice_details.getHasRead());    //界面是否为已读
                                noticeList.add(bean);
                            }
                        }

                        // Uses NoticeBean's natural ordering, which interleaves both sources into
                        // one sequence.
                        Collections.sort(noticeList);

                        // A new adapter is built on every load instead of notifying the previous
                        // one.
                        sAdapter = new NoticeAdapter(noticeList, getActivity());
                        noticerecycleview.setAdapter(sAdapter);
                        if (noticeList.size() == 0){    //如果无数据,显示提示
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void fail(int code, String msg) {
                        // Failure shows the empty state but leaves any previously bound list in
                        // place.
                        nodata_ll.setVisibility(View.VISIBLE);
                    }
                });
            }
        }else {
            nodata_ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The post button starts activity_noticepost for a result, so a confirmed post returns to
     * onActivityResult; the layout manager is set before the first load binds an adapter.
     */
    private void initUI(View view) {
        noticerecycleview = view.findViewById(R.id.noticerecycleview);
        post_notice_tv = view.findViewById(R.id.post_notice_tv);
        nodata_ll = view.findViewById(R.id.nodata_ll);
        post_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent()
                        .setClass(getActivity(), activity_noticepost.class), 0);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        noticerecycleview.setLayoutManager(layoutManager);
        getNoticeList();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticedeleteEvent(NoticedeleteEvent event){
        getNoticeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNoticeDialogEvent(ShowNoticeDialogEvent event){
        Log.e("Fragment_notice", "showDialogEvent");
        if (!activityStarted){
            activityStarted = true;
            // Type 10 items, the school messages, already hold full content locally.
            if (noticeList.get(event.getPosition()).getType() == 10) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("detail_contant", noticeList.get(event.getPosition()).getContent());
                intent.putExtra("detail_page_title", getString(R.string.noticedetail));
                intent.putExtra("detail_title", noticeList.get(event.getPosition()).getTitle());

                // The footer names the sender by role: 1 system notice, 2 school, 3 head teacher,
                // 5 education bureau; any other role adds no footer extra.
                if (noticeList.get(event.getPosition()).getRole() == 1){
                    intent.putExtra("detail_foot", "系统通知");
                }else if (noticeList.get(event.getPosition()).getRole() == 2){
                    intent.putExtra("detail_foot", "校方");
                }else if (noticeList.get(event.getPosition()).getRole() == 3){
                    intent.putExtra("detail_foot", "班主任");
                }else if (noticeList.get(event.getPosition()).getRole() == 5){
                    intent.putExtra("detail_foot", "教育局");
                }
                intent.putExtra("detail_img", noticeList.get(event.getPosition()).getImgUrl());
                intent.putExtra("detail_time", noticeList.get(event.getPosition()).getTime());
                intent.putExtra("detail_page_tag", R.mipmap.notice2);
                startActivity(intent);
                // Reset straight away because no request is pending on this path.
                activityStarted = false;
            }else {
                // Other notice types fetch their detail by message id with the teacher's user id
                // and the event's read flag; the flag is reset in both callbacks, so a failed
                // request does not block later taps.
                RxHttp.getInstance().notifyDetail(event.getMessageId(),
                        DPDB.getTUserID(), event.getHasRead(), new rxApiCallBack<P_Res_NoticeDetail>() {
                            @Override
                            public void success(P_Res_NoticeDetail detail) {

                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("detail_contant", detail.getContent());
                                intent.putExtra("detail_page_title", getString(R.string.noticedetail));
                                intent.putExtra("detail_title", detail.getTitle());
                                intent.putExtra("detail_foot", detail.getNotifier());
                                intent.putExtra("detail_time", detail.getCreate_time());
                                intent.putExtra("detail_page_tag", R.mipmap.notice2);
                                startActivity(intent);
                                activityStarted = false;
                            }

                            @Override
                            public void fail(int code, String msg) {
                                Log.e(TAG, "notifyDetail err:" + msg);
                                activityStarted = false;
                            }
                        });
            }
        }
    }

}
