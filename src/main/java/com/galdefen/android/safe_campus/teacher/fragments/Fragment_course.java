/*
 * Shows today's courses for the selected class in a vertical list, under a header with today's
 * date and weekday. getHttpData turns today's weekday character into a day number and requests
 * that day's courses. It then either fills the adapter or, for an empty list, hides the week
 * header and shows the no-data view. It runs from initUI, onResume, becoming unhidden and
 * RefreshData, so the list follows the class held in DPDB each time the screen returns. The edit
 * button opens the course detail screen.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_course;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.teacher.Bean.course;
import com.galdefen.android.safe_campus.teacher.activitys.activity_course_detail;
import com.galdefen.android.safe_campus.teacher.adpter.t_course_recyAdapter;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_course extends T_Fragment {


    private RecyclerView course_recycleview;
    private t_course_recyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout course_ll_week;
    private List<course> courseList = new ArrayList<>();

    public Fragment_course() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_course, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getHttpData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because initUI also loads, the first creation sends two requests: one from initUI and
        // one from onResume.
        getHttpData();
    }

    @Override
    public void RefreshData() {
        Log.e("###", "###Fragment_course.RefreshData");
        getHttpData();
    }

    private TextView course_week;
    private TextView course_date;

    public static Fragment_course newInstance(String param1, String param2) {
        Fragment_course fragment = new Fragment_course();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBar is called once on creation as well as each time the pager reports the
        // fragment visible.
        setStatusBar(getActivity().getWindow(), true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A null cached teacher list shows the no-data view without any request; with a list but
     * tclassID -1, nothing is requested and the no-data view stays hidden.
     */
    private void getHttpData() {
        int tclassID = DPDB.getTclassID();

        if (TempSave.get().getTlist() != null) {
            nodata_ll.setVisibility(View.GONE);
            if (tclassID != -1) {

                // Maps the weekday character to Monday 1 through Sunday 7; an unmatched value
                // leaves day at -1, which is still sent.
                String week = GeneralUtils.getIns().getWeek();
                int day = -1;
                switch (week) {
                    case "日":
                        day = 7;
                        break;
                    case "六":
                        day = 6;
                        break;
                    case "五":
                        day = 5;
                        break;
                    case "四":
                        day = 4;
                        break;
                    case "三":
                        day = 3;
                        break;
                    case "二":
                        day = 2;
                        break;
                    case "一":
                        day = 1;
                        break;
                }

                RxHttp.getInstance().getCourseByday(tclassID, day, new rxApiCallBack<T_course>() {
                    @Override
                    public void success(T_course t_course) {

                        Log.e("", "###T_course" + t_course);
                        // The data is set first and redrawn after 300 ms; the header is shown now
                        // and hidden again below if the day has no courses.
                        adapter.setData(t_course.getCourse());

                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 300);
                        course_ll_week.setVisibility(View.VISIBLE);
                        // An empty day clears the adapter and redraws immediately, so the delayed
                        // redraw later finds no data either.
                        if (t_course.getCourse().size() == 0) {
                            course_ll_week.setVisibility(View.GONE);
                            Log.e("####", "###var1 =" + t_course);
                            adapter.setData(null);
                            adapter.notifyDataSetChanged();
                            nodata_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(int code, String errorMsg) {

                    }
                });
            }
            // This runs right after the request is issued; for an empty day the success callback
            // sets nodata_ll visible again.
            nodata_ll.setVisibility(View.GONE);
        } else {
            //没有加载到数据
            Log.e("course", "###暂无数据");
            nodata_ll.setVisibility(View.VISIBLE);
        }

    }

    private LinearLayout nodata_ll;
    private TextView course_edit_tv;

    private void initUI(View view) {
        nodata_ll = view.findViewById(R.id.nodata_ll);
        course_edit_tv = view.findViewById(R.id.course_edit_tv);
        course_edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), activity_course_detail.class));
            }
        });

        course_recycleview = view.findViewById(R.id.course_recycleview);
        course_date = view.findViewById(R.id.course_date);
        course_week = view.findViewById(R.id.course_week);

        course_ll_week = view.findViewById(R.id.course_ll_week);


        // The header date and weekday are set only here, when the view is built, and are not
        // updated by reloads.
        String date = GeneralUtils.getIns().GetSysTime("yyyy-MM-dd");
        String week = GeneralUtils.getIns().getWeek();
        course_date.setText(date);
        course_week.setText("周" + week);

        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        course_recycleview.setLayoutManager(layoutManager);

        adapter = new t_course_recyAdapter(getActivity());


        course_recycleview.setAdapter(adapter);

        getHttpData();

    }

    /**
     * Redraw task posted 300 ms after each successful load.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
