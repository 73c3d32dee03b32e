/*
 * Shows a child's weekly class timetable. onCreate tints today's weekday header blue, then setData
 * requests the course table for the class of the inherited mKid and turns the reply into rows for
 * SyllabusAdapter, one row per period with seven weekday cells. Tapping a filled cell makes the
 * adapter post a ShowSyllbausDialogEvent, which onShowSyllbausDialogEvent turns into a
 * SyllabusDialog on the main thread. The static dialog and mContext fields tie that handler to the
 * latest created activity and keep at most one dialog open.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_Class;
import com.galdefen.android.safe_campus.http.model.P_Res_Course;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.bean.ClassBean;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.bean.WeekBean;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.event.ShowSyllbausDialogEvent;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyllabusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SyllabusActivity";
    private RecyclerView mRecycler;
    /**
     * Holds the open dialog, if any. While it is non-null, further show events are ignored. Only
     * the dismiss listener clears it; onDestroy dismisses a dialog still open.
     */
    private static SyllabusDialog dialog;
    /**
     * Weekday headers in Monday-to-Sunday order: setWeekColor maps MONDAY to textWeek1 and SUNDAY
     * to textWeek7.
     */
    TextView textWeek1;
    TextView textWeek2;
    TextView textWeek3;
    TextView textWeek4;
    TextView textWeek5;
    TextView textWeek6;
    TextView textWeek7;


    /**
     * Rows for the adapter, one per period; success appends to it and nothing clears it.
     */
    private List<WeekBean> classList = new ArrayList<>();
    /**
     * Static so the event handler can build the dialog; set in onCreate and cleared in onDestroy
     * only by the instance that set it.
     */
    private static Context mContext;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_syllabus);
        mContext = this;
        setStatusBar(getWindow(), true);
        findViewById(R.id.syllabus_back).setOnClickListener(this);

        mRecycler = findViewById(R.id.syllabus_recycler);
        textWeek1 = findViewById(R.id.syllabus_week1);
        textWeek2 = findViewById(R.id.syllabus_week2);
        textWeek3 = findViewById(R.id.syllabus_week3);
        textWeek4 = findViewById(R.id.syllabus_week4);
        textWeek5 = findViewById(R.id.syllabus_week5);
        textWeek6 = findViewById(R.id.syllabus_week6);
        textWeek7 = findViewById(R.id.syllabus_week7);

        // The header views must be looked up before this call, since it colours them directly.
        setWeekColor();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);

        // The layout manager is attached first; the adapter is only set later, when the request
        // succeeds.
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing runs the dismiss listener, which resets the static dialog to null so a later
        // activity can open one again.
        if (dialog != null) dialog.dismiss();
        // The check keeps a newer instance, created before this one is destroyed, from losing its
        // context.
        if (mContext == this) mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSyllbausDialogEvent(final ShowSyllbausDialogEvent event) {
        // A second tap while a dialog is open is ignored rather than stacking dialogs.
        if(dialog==null) {
            dialog = new SyllabusDialog(mContext, event.getSubject(), event.getContent(), event.getTime(), event.getName());
            dialog.show();
            // The listener is attached after show, which still works because it only fires when
            // the dialog is dismissed later.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    dialog = null;
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.syllabus_back:
                finish();
                break;
        }
    }

    void setData() {
        // Without a kid there is no class id to ask for, so the list is hidden and no request is
        // made.
        if (mKid == null) {
            mRecycler.setVisibility(View.GONE);
            LogUtil.e(TAG, "setData mKid == null return");
            return;
        } else {
            mRecycler.setVisibility(View.VISIBLE);
        }
        RxHttp.getInstance().getCourse(mKid.getClassId(),new rxApiCallBack<P_Res_Course>(){

            @Override
            public void success(P_Res_Course p_res_course) {
                Log.e(TAG,"getCourse ");
                // Each outer list is one period row; a null entry still adds an empty WeekBean so
                // later rows keep their period numbers.
                for (List<P_Model_Class> entry : p_res_course.getClassList()) {
                    if (entry != null) {
                        WeekBean bean = new WeekBean();
                        List<ClassBean> beanList = new ArrayList<>();
                        // A null class adds a blank ClassBean to keep column positions, so index j
                        // still means weekday j+1; the adapter skips cells whose name is null.
                        for (P_Model_Class klass : entry) {
                            if (klass != null) {
                                ClassBean klassbean = new ClassBean();
                                klassbean.setName(klass.getCourse_name());
                                klassbean.setTeacher(klass.getTeacher_name());
                                // Joins start and end, e.g. "8:00" and "8:45" give "8:00 - 8:45".
                                klassbean.setTime(klass.getClass_time() + " - " + klass.getOut_of_class());
                                beanList.add(klassbean);
                            } else {
                                beanList.add(new ClassBean());
                            }
                        }
                        // The adapter reads indexes 0 to 6 of this list, so each row needs at
                        // least seven entries.
                        bean.setWeeks(beanList);
                        classList.add(bean);
                    } else {
                        WeekBean bean = new WeekBean();
                        classList.add(bean);
                    }
                }

                // Built only after every row is added; stable ids are set before setAdapter, as
                // RecyclerView rejects the change once observers are registered.
                SyllabusAdapter syllabusAdapter = new SyllabusAdapter(classList);
                syllabusAdapter.setHasStableIds(true);
                mRecycler.setAdapter(syllabusAdapter);
            }

            @Override
            public void fail(int code, String errContent) {
                // On failure the error is only logged; the list stays visible with no adapter.
                Log.e(TAG,"getCourse err:"+errContent);

            }
        });
    }


    /**
     * Resets every header to grey, then colours only today's one blue.
     */
    void setWeekColor() {
        textWeek1.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek2.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek3.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek4.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek5.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek6.setTextColor(Color.parseColor("#b3b3b3"));
        textWeek7.setTextColor(Color.parseColor("#b3b3b3"));

        //获取中国日历对象
        Calendar instance = Calendar.getInstance();
        // Setting the zone makes the next get recompute the day in GMT+8, so the highlight follows
        // that zone, not the device's.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //获取是一周的第几天  周日是1
        int i = instance.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, e.g. a Wednesday gives 4 and lights textWeek3.
        switch (i) {
            case Calendar.SUNDAY:
                textWeek7.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.MONDAY:
                textWeek1.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.TUESDAY:
                textWeek2.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.WEDNESDAY:
                textWeek3.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.THURSDAY:
                textWeek4.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.FRIDAY:
                textWeek5.setTextColor(Color.parseColor("#5898ff"));
                break;
            case Calendar.SATURDAY:
                textWeek6.setTextColor(Color.parseColor("#5898ff"));
                break;
        }
    }

    /**
     * Draws an index from 1 to 5 of the six-name array, e.g. Math.random() 0.5 gives 3.5, cast to
     * 3.
     */
    String radomClass() {
        //1-5
        int i = (int) (Math.random() * 5 + 1);
        String[] str = {"语文", "数学", "英语", "自然", "地理", "政治"};
        return str[i];
    }

    /**
     * Maps a period index 0 to 4 to a fixed time range; any other value returns the empty initial
     * string.
     */
    String getTime(int i) {
        String str = "";
        switch (i) {
            case 0:
                str = "8:00 - 8:20";
                break;
            case 1:
                str = "8:30 - 9:50";
                break;
            case 2:
                str = "10:00 - 11:30";
                break;
            case 3:
                str = "14:00 - 15:30";
                break;
            case 4:
                str = "15:40 - 17:00";
                break;
        }
        return str;

    }

}
