/*
 * Shows a class's attendance for one day as a three-column grid, with a date label, a weekday
 * label and the class total above it. Every load goes through getHttpData: an empty date means
 * today, the class comes from DPDB.getTclassID(), and the reply fills the adapter while three
 * views switch between the list and the no-data state. Becoming unhidden, RefreshData, the refresh
 * event and InitView all reload today, while pull-to-refresh and the date picker reload a chosen
 * date. Tapping a grid cell opens a detail screen carrying the date and weekday labels currently
 * shown. A roll-call event posts a refresh event once the server accepts the call.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.T_frattend_refresh_event;
import com.galdefen.android.safe_campus.event.T_frattendbottom_refresh_event;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.http.model.T_attend;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.teacher.activitys.activity_attend_details;
import com.galdefen.android.safe_campus.teacher.adpter.t_attend_gridRecyAdapter;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.DatePickerTheme;
import com.galdefen.android.safe_campus.utils.GeneralUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_attendance extends T_Fragment {

    private static final String TAG = "Fragment_attendance";
    private RecyclerView recycleview;
    private t_attend_gridRecyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * datetime_tv holds the yyyy-MM-dd date of the last request; pull-to-refresh reads it back as
     * the date to reload, and the detail screen receives it joined by a space with week_tv's
     * weekday text.
     */
    private TextView datetime_tv, week_tv;
    private LinearLayout datepicker_ll;
    private TextView attend_totalNum;
    /**
     * nodata_ll, datepicker_ll and attend_srl are switched together: either nodata_ll alone is
     * visible, or the other two are.
     */
    private LinearLayout nodata_ll;
    private SwipeRefreshLayout attend_srl;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden reloads today, so any earlier picked date
        // is dropped.
        if (!hidden) {
            getHttpData("");
        }
    }

    @Override
    public void RefreshData() {
        getHttpData("");
    }

    public Fragment_attendance() {
        // Required empty public constructor
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("###", "###Fragment_attendance.onCreateView");
        View view = inflater.inflate(R.layout.t_fragment_attendance, container, false);
        InitView(view);
        return view;
    }

    public static Fragment_attendance newInstance(String param1, String param2) {
        Fragment_attendance fragment = new Fragment_attendance();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("###", "###Fragment_attendance.onCreate");
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only becoming visible calls setStatusBar; becoming invisible leaves the window as it is.
        if (isVisibleToUser) {
            setStatusBar(getActivity().getWindow(),true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("CheckResult")
    public void InitView(View view) {

        attend_totalNum = view.findViewById(R.id.attend_totalNum);

        datetime_tv = view.findViewById(R.id.datetime_tv);
        week_tv = view.findViewById(R.id.week_tv);
        nodata_ll = view.findViewById(R.id.nodata_ll);
        datepicker_ll = view.findViewById(R.id.datepicker_ll);

        recycleview = view.findViewById(R.id.recycleview);
        attend_srl = view.findViewById(R.id.attend_srl);

        // Three columns, so each attendance cell from the adapter takes a third of the row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recycleview.setLayoutManager(layoutManager);


        adapter = new t_attend_gridRecyAdapter(getActivity());

        adapter.setItemClikListener(new t_attend_gridRecyAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(String data, String status,int statusNum) {
                Log.i(TAG, "go activity_attend_details:" + data);
                Intent intent = new Intent(getActivity(), activity_attend_details.class);
                intent.putExtra("data", data);
                intent.putExtra("date", datetime_tv.getText().toString() + " " + week_tv.getText().toString());
                intent.putExtra("status", status);
                intent.putExtra("statusNum",statusNum);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.datepicker_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatepicker(GeneralUtils.getIns().getDate(1), GeneralUtils.getIns().getDate(2));
            }
        });


        // Unlike the other reload paths, a pull refresh keeps the date on screen instead of
        // returning to today.
        attend_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新获取数据
                getHttpData(datetime_tv.getText().toString());
            }
        });

        recycleview.setAdapter(adapter);

        //获取当前日期数据
        getHttpData("");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onT_frattend_refresh_event(T_frattend_refresh_event event) {
        getHttpData("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onT_frattendbottom_refresh_event(T_frattendbottom_refresh_event event) {
        Log.e(TAG, "###T_frattendbottom_refresh_event");
        int studentId = event.getStudentId();
        // On success the list reloads for today, not for the date shown, and so does an open
        // absent list. On failure the list is left as it was and the server's message is shown.
        RxHttp.getInstance().callTheRoll(studentId, new rxApiCallBack<JsonResult>() {
            @Override
            public void success(JsonResult jsonResult) {
                EventBus.getDefault().post(new T_frattend_refresh_event());
            }

            @Override
            public void fail(int code, String errorMsg) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a single-date picker in a centered dialog; the dialog is shown before its content is
     * set, and the theme is installed on DPTManager before the DatePicker is built.
     */
    public void showDatepicker(int year, int month) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();

        DPTManager.getInstance().initCalendar(new DatePickerTheme());
        DatePicker picker = new DatePicker(getContext());
        picker.setDate(year, month);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // Parsing and then formatting with yyyy-MM-dd gives a zero-padded date whatever
                // digit widths the picked string uses, matching what getHttpData sends and
                // displays.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                //获取日期格式的日期
                Date seletedDate = StringDatetoDate(date);
                //转换为String
                String s = format.format(seletedDate);

                // The parsed date is midnight of the picked day, so today is never later than now
                // and is accepted, while any later day is refused and the dialog stays open for
                // another pick.
                if (seletedDate.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(getContext(), "不能大于当前日期", Toast.LENGTH_SHORT).show();
                } else {
                    getHttpData(s);
                    dialog.dismiss();
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(picker, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * Loads attendance for one yyyy-MM-dd day; a null or empty date is replaced by today's date in
     * the same format.
     */
    private void getHttpData(String date) {
        if (TextUtils.isEmpty(date)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.format(new Date());
        }

        int tclassID = DPDB.getTclassID();

        // -1 means no class is selected: the no-data view is shown, no request is made, and the
        // labels keep their previous text.
        if (tclassID == -1) {
            //暂无数据
            nodata_ll.setVisibility(View.VISIBLE);
            datepicker_ll.setVisibility(View.GONE);
            attend_srl.setVisibility(View.GONE);
        } else {
            // The labels are set before the request, so they show the requested date even when the
            // request fails.
            datetime_tv.setText(date);
            week_tv.setText(getWeek(date));
            RxHttp.getInstance().getAttend(tclassID, date, new rxApiCallBack<T_attend>() {
                @Override
                public void success(T_attend t_attend) {
                    adapter.setData(t_attend);
                    // The redraw is posted 300 ms later through runnable; after a pull refresh the
                    // adapter is also notified at once below.
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 300);

                    //从全局变量中获取班级总人数
                    if (TempSave.get().getTlist() != null) {
                        // The total comes from the cached teacher list, not from the reply: each
                        // entry whose classId equals the current class sets the text, so with
                        // duplicates the last match wins, and with no match the label keeps its
                        // previous text.
                        int tclassID = DPDB.getTclassID();
                        if (tclassID != -1) {
                            for (T_TeacherDetails details : TempSave.get().getTlist()) {
                                if (tclassID == details.getClassId()) {
                                    attend_totalNum.setText("(总人数：" + details.getClass_num() + ")");
                                }
                            }
                        }
                    }

                    // A load started by a pull has the spinner running; here the grid is redrawn
                    // immediately and the spinner is stopped.
                    if (attend_srl.isRefreshing()) {
                        adapter.notifyDataSetChanged();
                        attend_srl.setRefreshing(false);
                    }
                    nodata_ll.setVisibility(View.GONE);
                    datepicker_ll.setVisibility(View.VISIBLE);
                    attend_srl.setVisibility(View.VISIBLE);
                }

                @Override
                public void fail(int code, String errorMsg) {
                    // tclassID in the check below is the class the request was sent for, captured
                    // from the enclosing method, so it is compared against whatever class DPDB
                    // holds now.
                    Log.e(TAG, "getAttend:" + errorMsg);
                    attend_srl.setRefreshing(false);

                    // A pull-to-refresh spinner stops. Only code 501 with exactly this message,
                    // for the class still current, switches to the no-data view; any other failure
                    // leaves the screen otherwise unchanged.
                    if (code == 501 && errorMsg.equals("该班级没有学生") && tclassID == DPDB.getTclassID()) {
                        //暂无数据
                        nodata_ll.setVisibility(View.VISIBLE);
                        datepicker_ll.setVisibility(View.GONE);
                        attend_srl.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Shared redraw task posted by each successful load; it tells the adapter to rebind every
     * cell.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a weekday character and
     * prefixes 周; a Monday gives 2, hence 周一. An unparseable string is read as the current time,
     * so it yields today's weekday.
     */
    public static String getWeek(String s) {
        Date date = StringDatetoDate(s);
        String weekStr = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        cal.setTime(date);
        int num = cal.get(Calendar.DAY_OF_WEEK);
        weekStr = String.valueOf(num);
        if ("1".equals(weekStr)) {
            weekStr = "日";
        } else if ("2".equals(weekStr)) {
            weekStr = "一";
        } else if ("3".equals(weekStr)) {
            weekStr = "二";
        } else if ("4".equals(weekStr)) {
            weekStr = "三";
        } else if ("5".equals(weekStr)) {
            weekStr = "四";
        } else if ("6".equals(weekStr)) {
            weekStr = "五";
        } else if ("7".equals(weekStr)) {
            weekStr = "六";
        }
        return "周" + weekStr;
    }

    /**
     * Parses yyyy-MM-dd as midnight in the default time zone; on a ParseException it prints the
     * stack trace and returns the current time instead of failing.
     */
    private static Date StringDatetoDate(String str) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(str);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
