/*
 * Hosts the teacher home screen: a class name header and four tabs (attendance, course, notice,
 * task) shown as child fragments in one container. Each tab click first highlights one background
 * through BgSelector. switchFragment then builds a transaction that adds the tab on first use, or
 * otherwise hides the current tab and shows the target, and the click commits it. currentFragment
 * is the state shared between switches: every transaction hides it and then points it at the
 * target. Checkinfo fills the class name when the view is built, on RefreshData and on a
 * T_indexDataEvent.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.custdialog.CDialog;
import com.galdefen.android.safe_campus.event.T_indexDataEvent;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师端主页面
 */

public class t_indexfragment extends T_Fragment {

    private LinearLayout  t_main_rightll,t_main_bottomright_ll,t_notice_ll,
                          t_task_ll,t_kaoleft_ll,t_bottomleft_ll,t_class_ll, t_kaoqin_ll;
    private TextView classname_tv;
    private String TAG = "t_indexfragment";
    /**
     * Placeholder that is never added to the container. It only gives the first switch a current
     * fragment to hide, unless onCreate found a restored tab showing.
     */
    private Fragment currentFragment = new Fragment();//声明一个 Fragment
    /**
     * The four tab fragments are built once together with this fragment, or taken back from the
     * child manager after a restore, and reused by every switch.
     */
    private Fragment_attendance attendance = Fragment_attendance.newInstance("attendance", "attendance2");//声明一个 考勤Fragment
    private Fragment_course course = Fragment_course.newInstance("course", "course2");//声明一个课程Fragment
    private Fragment_notice notice = Fragment_notice.newInstance("T_notice", "notice2");//声明一个通知Fragment
    private Fragment_task task = Fragment_task.newInstance("task", "task2");//声明一个任务Fragment
    private FrameLayout t_fragment_container; //容器

    public static t_indexfragment newInstance(String param1, String param2) {
        t_indexfragment fragment = new t_indexfragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public t_indexfragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the child manager already holds the tabs added before: reuse them, and
        // take the one left showing as current, so that the first switch hides it.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            // Matching by type maps each restored child back to its tab field. Any other child
            // only takes part in the visibility check below.
            if (f instanceof Fragment_attendance) attendance = (Fragment_attendance) f;
            else if (f instanceof Fragment_course) course = (Fragment_course) f;
            else if (f instanceof Fragment_notice) notice = (Fragment_notice) f;
            else if (f instanceof Fragment_task) task = (Fragment_task) f;
            if (!f.isHidden()) currentFragment = f;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the status bar only when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_activity_main,container,false);
        Log.e("t_index","###t_indexfragment.initUI");
        initUI(view);
        return view;
    }

    /**
     * Called through T_Fragment, and here it only re-reads the class name.
     */
    @Override
    public void RefreshData() {
        Log.e(TAG,"###RefreshData");
        Checkinfo();
    }

    /**
     * 初始化UI
     */
    private void initUI(View view) {
        // Sets the status bar again when the view is created. Then binds the header, the
        // container, the four highlight backgrounds and the four tab buttons, and wires the
        // clicks. It also shows attendance as the default tab without calling BgSelector, and
        // fills the class name.
        setStatusBar(getActivity().getWindow(), true);
        classname_tv =  view.findViewById(R.id.classname_tv);                  //班级
        t_fragment_container = view.findViewById(R.id.t_fragment_container); //容器
        t_kaoleft_ll        = view.findViewById(R.id.t_kaoleft_ll);        //考勤白色背景
        t_bottomleft_ll     = view.findViewById(R.id.t_bottomleft_ll);     //课程白色背景
        t_main_rightll      = view.findViewById(R.id.t_main_rightll);      //任务白色背景
        t_main_bottomright_ll = view.findViewById(R.id.t_main_bottomright_ll); //通知白色背景

        t_kaoqin_ll         = view.findViewById(R.id.t_kaoqin_ll);
        t_task_ll           = view.findViewById(R.id.t_task_ll);
        t_class_ll          = view.findViewById(R.id.t_class_ll);
        t_notice_ll         = view.findViewById(R.id.t_notice_ll);
        /**考勤点击*/
        t_kaoqin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlight indexes are 0 attendance, 1 course, 2 notice and 3 task. Each click
                // sets the background before committing the switch.
                BgSelector(0);
                switchFragment(attendance).commit();
            }
        });
        /**课程点击*/
        t_class_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BgSelector(1);
                switchFragment(course).commit();
            }
        });
        /**通知点击*/
        t_notice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BgSelector(2);
                switchFragment(notice).commit();
            }
        });
        /**任务点击*/
        t_task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BgSelector(3);
                switchFragment(task).commit();
            }
        });


        //设置默认显示
        switchFragment(attendance).commit();
        /**班级*/
        classname_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class dialog opens only when a class id is stored. A value of -1 means none,
                // and the tap then does nothing.
                if(DPDB.getTclassID() != -1){
                    new CDialog().show(getActivity(), TempSave.get().getTlist());
                }
            }
        });
        Checkinfo();
    }

    /**
     * 接收通知设置班级信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onT_indexDataEvent(T_indexDataEvent event){
        // EventBus delivers this on the main thread, so the header view can be updated directly.
        Checkinfo();
    }

    /**
     * 初始化班级、学校信息
     */
    private void Checkinfo() {

        // With a null teacher list nothing is changed. With class id -1 the header shows the
        // no-data text. Otherwise each teacher whose class id matches sets the header and is
        // marked shown.
        if(TempSave.get().getTlist() != null){
            int id = DPDB.getTclassID();
            if(id != -1){
                for (T_TeacherDetails teacher : TempSave.get().getTlist()) {
                    if(id == teacher.getClassId()){

                        classname_tv.setText(teacher.getClass_name());
                        // Only matching entries are set to true here, and other entries keep
                        // whatever show value they had.
                        teacher.setShow(true);
                    }
                }
            }else{
                classname_tv.setText("暂无数据");
            }
        }
    }

    /**
     * 替换fragment
     * @param fragment
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        // Each call starts a fresh transaction and returns it uncommitted. The caller must commit
        // it, or the switch never happens.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // hide, add and show.
        transaction.setCustomAnimations(//先在FragmentTransaction中调用setCustomAnimations再添加或是替换Fragment
                R.anim.slide_left_in, R.anim.slide_right_out);
        // After a restore, onCreate has already set attendance to the restored instance. The
        // default switch therefore finds it added and takes the hide-and-show branch instead of
        // adding a second copy. On a fresh start, the placeholder is passed to hide and attendance
        // is added.
        if (!fragment.isAdded()) {    // 先判断是否被add过
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }
            // The tag is the class name, so each tab type has its own tag in the child manager.
            transaction.add(R.id.t_fragment_container, fragment, fragment.getClass().getName()); // 添加目标Fragment
        } else {
            // If the target is already current, it is hidden and shown in the same transaction and
            // so stays visible.
            transaction.hide(currentFragment).show(fragment); // 隐藏当前Fragment，显示目标Fragment
        }
        // Updated before the caller commits, so the next switch hides this target.
        currentFragment = fragment;

        return transaction;
    }

    /**
     * 控制背景选择器
     * @param position
     */
    private void BgSelector(int position) {
        // Exactly one background is VISIBLE per case, and the others are INVISIBLE, which keeps
        // their layout space. Values outside 0 to 3 change nothing.
        switch (position){
            case 0:
                t_kaoleft_ll.setVisibility(View.VISIBLE);
                t_bottomleft_ll.setVisibility(View.INVISIBLE);
                t_main_rightll.setVisibility(View.INVISIBLE);
                t_main_bottomright_ll.setVisibility(View.INVISIBLE);
                break;
            case 1:
                t_kaoleft_ll.setVisibility(View.INVISIBLE);
                t_bottomleft_ll.setVisibility(View.VISIBLE);
                t_main_rightll.setVisibility(View.INVISIBLE);
                t_main_bottomright_ll.setVisibility(View.INVISIBLE);
                break;
            case 2:
                t_kaoleft_ll.setVisibility(View.INVISIBLE);
                t_bottomleft_ll.setVisibility(View.INVISIBLE);
                t_main_rightll.setVisibility(View.INVISIBLE);
                t_main_bottomright_ll.setVisibility(View.VISIBLE);
                break;
            case 3:
                t_kaoleft_ll.setVisibility(View.INVISIBLE);
                t_bottomleft_ll.setVisibility(View.INVISIBLE);
                t_main_rightll.setVisibility(View.VISIBLE);
                t_main_bottomright_ll.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Fixed values returned to T_Fragment: 640 dp, with isBaseOnWidth false.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
