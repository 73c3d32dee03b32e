/*
 * Parent home tab that shows the selected kid and opens the feature screens. setData first draws
 * any kid list cached in TempSave, then asks the server for fresh data. On success the list is
 * cached again and redrawn by setUI, and if it is not empty, setMarks fetches the report and leave
 * marks. setUI keeps the selected-kid index stored through DPDB within the list and publishes that
 * kid in BaseActivity.mKid. Creating the view, becoming the visible tab and three EventBus events
 * each rerun setData, and every click checks the cached list first.
 */
package com.galdefen.android.safe_campus.parent.fragments.Index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.SchoolreportActivity;
import com.galdefen.android.safe_campus.event.P_indexDataEvent;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.model.p_binkid;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.homework.HomeworkActivity;
import com.galdefen.android.safe_campus.parent.activitys.information.InformationActivity;
import com.galdefen.android.safe_campus.parent.activitys.information.event.JiPushEvent;
import com.galdefen.android.safe_campus.parent.activitys.notice.NoticeActivity;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.SyllabusActivity;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;
import com.galdefen.android.safe_campus.parent.fragments.Mine.TakeLeaveActivity;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长端首页：当前孩子的信息与今日状态，以及考勤、通知、作业、课程表、请假、成绩单入口。
 * 未绑定孩子时点入口弹出 NoKidDialog。
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "IndexFragment";
    /**
     * 成绩单由 activity 打开，IndexAcivity 收到这个请求码的结果后切回首页
     */
    private static final int REPORT_REQUEST = 888;

    private ImageView kidImage;
    private TextView kidName;
    private TextView kidSchool;
    private TextView attendanceStatus;
    private TextView noticeNum;
    private TextView homeworkNum;
    private TextView leaveStatus;
    private TextView reportPoint;

    public IndexFragment() {
    }

    /**
     * 参数不会被使用
     */
    public static IndexFragment newInstance(String param1, String param2) {
        return new IndexFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so refresh events still arrive while a screen
        // opened from here is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_fragment_index, container, false);
        kidImage = view.findViewById(R.id.index_kid_image);
        kidName = view.findViewById(R.id.index_kid_name);
        kidSchool = view.findViewById(R.id.index_kid_school);
        attendanceStatus = view.findViewById(R.id.index_attendance_status);
        noticeNum = view.findViewById(R.id.index_notice_num);
        homeworkNum = view.findViewById(R.id.index_homework_num);
        leaveStatus = view.findViewById(R.id.index_leave_status);
        reportPoint = view.findViewById(R.id.index_report_point);

        view.findViewById(R.id.index_information).setOnClickListener(this);
        view.findViewById(R.id.index_notice).setOnClickListener(this);
        view.findViewById(R.id.index_homework).setOnClickListener(this);
        view.findViewById(R.id.index_syllabus).setOnClickListener(this);
        view.findViewById(R.id.index_leave).setOnClickListener(this);
        view.findViewById(R.id.index_report).setOnClickListener(this);

        // setData runs only after every view field is bound, because setUI writes to those fields
        // straight away when a cached list exists.
        setStatusBar(getActivity().getWindow(), true);
        setData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this when tabs switch; each time this tab becomes visible, the light
        // status bar is set again and the data is reloaded.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setStatusBar(getActivity().getWindow(), true);
            setData();
        }
    }

    /**
     * 看过当天作业或通知后刷新首页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP_indexDataEvent(P_indexDataEvent event) {
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJiPushEvent(JiPushEvent event) {
        setData();
    }

    /**
     * 绑定或切换孩子后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        setData();
    }

    @Override
    public void onClick(View v) {
        // Reads the list that setData cached, so while neither a cache nor a first response
        // exists, every entry shows the no-kid dialog.
        List<P_Model_KidStatus> list = TempSave.get().getKidList();
        if (list == null || list.size() == 0) {
            showNoKidDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.index_information:
                startActivity(new Intent(getContext(), InformationActivity.class));
                break;
            case R.id.index_notice:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case R.id.index_homework:
                startActivity(new Intent(getContext(), HomeworkActivity.class));
                break;
            case R.id.index_syllabus:
                startActivity(new Intent(getContext(), SyllabusActivity.class));
                break;
            case R.id.index_leave:
                startActivity(new Intent(getContext(), TakeLeaveActivity.class));
                break;
            case R.id.index_report:
                // Started from the host activity, so onActivityResult for REPORT_REQUEST goes to
                // the activity rather than to this fragment.
                getActivity().startActivityForResult(new Intent(getContext(), SchoolreportActivity.class), REPORT_REQUEST);
                break;
        }
    }

    /**
     * 先显示缓存的孩子列表，再向服务器取最新的孩子列表和状态
     */
    void setData() {
        List<P_Model_KidStatus> cached = TempSave.get().getKidList();
        // A null cache skips the early draw; an empty cache draws the no-kid state.
        if (cached != null) {
            setUI(cached);
        }
        RxHttp.getInstance().getKidData(DPDB.getPUserID(), new rxApiCallBack<P_Res_KidData>() {
            @Override
            public void success(P_Res_KidData data) {
                List<P_Model_KidStatus> list = data.getKidList();
                // Caching before drawing lets onClick and the next setData see the new list.
                TempSave.get().setKidList(list);
                setUI(list);
                // setMarks only runs for a non-empty list, after setUI has fixed the selected
                // index that setMarks reads.
                if (list.size() > 0) {
                    setMarks();
                }
            }

            @Override
            public void fail(int code, String msg) {
                // A failure only logs, so whatever the cache drew stays on screen.
                LogUtil.e(TAG, "getKidData err:" + msg);
            }
        });
    }

    /**
     * 选中序号为 -1 或超出列表时改为第一个孩子；列表为空时置为 -1
     */
    void setUI(List<P_Model_KidStatus> list) {
        // With no kids, mKid is cleared, a placeholder name and the default avatar are shown, and
        // all four badges are hidden.
        if (list.size() == 0) {
            DPDB.setPSelecedKid(-1);
            BaseActivity.mKid = null;
            kidImage.setImageResource(R.mipmap.mine10);
            kidName.setText("您还未绑定孩子");
            kidSchool.setText("");
            attendanceStatus.setText("");
            noticeNum.setVisibility(View.GONE);
            homeworkNum.setVisibility(View.GONE);
            leaveStatus.setVisibility(View.GONE);
            reportPoint.setVisibility(View.GONE);
            return;
        }
        // With two kids, a stored 3 gives 3+1 > 2 and is reset to 0, while a stored 1 gives 2 > 2,
        // which is false, so it is kept.
        if (DPDB.getPSelecedKid() == -1 || DPDB.getPSelecedKid() + 1 > list.size()) {
            DPDB.setPSelecedKid(0);
        }
        P_Model_KidStatus kid = list.get(DPDB.getPSelecedKid());
        // The field is static and shared across screens; only the empty branch above resets it to
        // null.
        BaseActivity.mKid = kid.getKids();

        kidName.setText(kid.getKids().getStudent_name());
        kidSchool.setText(kid.getKids().getSchool_name());
        // Sex 0 uses mine10, the same image as the no-kid state; any other value uses mine8.
        if (kid.getKids().getStudent_sex() == 0) {//男
            kidImage.setImageResource(R.mipmap.mine10);
        } else {
            kidImage.setImageResource(R.mipmap.mine8);
        }

        // Attendance codes 1, 2 and 3 map to arrived at school, left school and arrived home; any
        // other code shows no attendance.
        switch (kid.getAttendanceStatus()) {
            case 1:
                attendanceStatus.setText("已到校");
                break;
            case 2:
                attendanceStatus.setText("已离校");
                break;
            case 3:
                attendanceStatus.setText("已到家");
                break;
            default:
                attendanceStatus.setText("暂无考勤");
                break;
        }
        // Only the two counts are updated here; the leave and report badges are set by setMarks.
        setNum(noticeNum, kid.getMessageNum());
        setNum(homeworkNum, kid.getHomeworkNum());
    }

    private void setNum(TextView tv, int num) {
        // Zero or a negative count hides the badge; a count of 3 shows the text "3".
        if (num > 0) {
            tv.setText(num + "");
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 当前孩子是否有新成绩、是否在请假
     */
    private void setMarks() {
        RxHttp.getInstance().getbinKid(DPDB.getPUserID(), new rxApiCallBack<p_binkid>() {
            @Override
            public void success(p_binkid binKid) {
                List<p_binkid.KidsListBean> kids = binKid.getKidsList();
                // Uses the same DPDB index as setUI, so it relies on this list being in the same
                // order as the kid list from getKidData.
                p_binkid.KidsListBean kid = kids.get(DPDB.getPSelecedKid());
                // The report dot and the leave badge follow the selected kid's flags and are
                // hidden when a flag is false.
                reportPoint.setVisibility(kid.isIsHaveMark() ? View.VISIBLE : View.GONE);
                leaveStatus.setVisibility(kid.isIsleave() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e(TAG, "getbinKid err:" + msg);
            }
        });
    }

    @Override
    public float getSizeInDp() {
        // Reports 640 dp, measured against height because isBaseOnWidth returns false.
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
