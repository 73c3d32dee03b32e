/*
 * Shows one weekday's courses for the selected class, the weekday being the number given through
 * setDay. getHttpData rebuilds courseList from each reply, stamps every item with the current edit
 * flag and passes the list to the adapter. A Tcourseevent switches edit mode on or off, toggles
 * the add-course row and reloads. In edit mode the add row opens MDialog with the day and the
 * current list. A delete request from the adapter asks for confirmation, deletes the course by id
 * and reloads on success.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.custdialog.MDialog;
import com.galdefen.android.safe_campus.event.Tcourseevent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.T_course;
import com.galdefen.android.safe_campus.http.model.T_course_details;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.teacher.adpter.t_course_details_recy;
import com.galdefen.android.safe_campus.teacher.listener.AddCourseListener;
import com.galdefen.android.safe_campus.utils.AppUtils;
import com.galdefen.android.safe_campus.utils.GaldeFenDialog;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_course_base extends T_Fragment {

    private static final String TAG = "Fragment_course_base";
    private RecyclerView course_detail_list;
    /**
     * Null until the first successful load; replaced by a new list on each reply and handed to
     * MDialog when adding.
     */
    private List<T_course_details> courseList;
    /**
     * Day number sent to getCourseByday; it stays 0 unless setDay is called, and it is also
     * appended to the tag of failure logs.
     */
    private int day;
    private LinearLayout nodata_ll;
    t_course_details_recy adapter = null;
    private LinearLayoutManager layoutManager;
    private LinearLayout add_course_ll;
    /**
     * Edit mode set by Tcourseevent; it controls the add row's visibility, each item's edit flag
     * and whether tapping the add row does anything.
     */
    private boolean isedit = false;

    public Fragment_course_base() {

        // Required empty public constructor
    }

    public static Fragment_course_base newInstance() {
        Fragment_course_base fragment = new Fragment_course_base();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initUI loads immediately with the stored day, so a day set after the view is created takes
     * effect only on the next load.
     */
    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTcourseevent(Tcourseevent event) {
        // Needs initUI to have run, since add_course_ll is assigned there; the reload re-stamps
        // every item with the new mode.
        if (event.getStatus()) {
            isedit = true;
            //加载编辑界面加布局
            add_course_ll.setVisibility(View.VISIBLE);
        } else {
            isedit = false;
            add_course_ll.setVisibility(View.GONE);
        }
        getHttpData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursedetails, container, false);
        initUI(view);


        return view;
    }


    private void getHttpData() {
        int tclassID = DPDB.getTclassID();
        // A null cached teacher list shows the no-data view without a request; tclassID -1 sends
        // nothing and keeps the no-data view hidden.
        if (TempSave.get().getTlist() != null) {
            nodata_ll.setVisibility(View.GONE);
            if (tclassID != -1) {

                RxHttp.getInstance().getCourseByday(tclassID, day, new rxApiCallBack<T_course>() {
                    @Override
                    public void success(T_course t_course) {
                        courseList = new ArrayList<>();
                        Log.e("", "###T_course" + t_course);
                        // Every item gets the current mode; for example, after an edit-on event
                        // each item gets setEdit(true).
                        for (T_course_details details : t_course.getCourse()) {
                            if (isedit == false) {
                                details.setEdit(false);
                            } else {
                                details.setEdit(true);
                            }
                            courseList.add(details);
                        }
                        adapter.setData(courseList);
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 300);
                        // nodata_ll follows the reply: shown for zero courses, hidden otherwise.
                        if (courseList.size() == 0) {
                            nodata_ll.setVisibility(View.VISIBLE);
                        } else {
                            nodata_ll.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code, String errorMsg) {
                        // Only logged, with the day appended to the tag, for example
                        // Fragment_course_base3 for day 3; the list on screen is kept.
                        Log.e(TAG + day, errorMsg);
                    }
                });
            }
            // Runs as soon as the request is issued; the success callback decides the final
            // no-data state.
            nodata_ll.setVisibility(View.GONE);
        } else {
            nodata_ll.setVisibility(View.VISIBLE);
        }
    }

    private void initUI(View view) {
        Log.e("Fragmentfri", "###initUI");
        nodata_ll = view.findViewById(R.id.nodata_ll);
        course_detail_list = view.findViewById(R.id.course_detail_list);
        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        course_detail_list.setLayoutManager(layoutManager);
        adapter = new t_course_details_recy(getActivity());
        // courseList may still be null here, before any reply has arrived.
        adapter.setData(courseList);

        course_detail_list.setAdapter(adapter);




        adapter.setOnitemDeleteListner(new t_course_details_recy.OnitemDeleteListner() {
            @Override
            public void ItemDelete(int id) {
                // id is the course id reported by the adapter's row; the delete request is sent
                // only after the yes button is pressed.
                GaldeFenDialog dialog = new GaldeFenDialog(getContext(), true, true, true);
                dialog.setMsg(AppUtils.getString(R.string.dialog_title), AppUtils.getString(R.string.dialog_msg2), AppUtils.getString(R.string.dialog_cancel), AppUtils.getString(R.string.dialog_sure));
                dialog.setOnYesClickListener(new GaldeFenDialog.OnYesClickListener() {
                    @Override
                    public void onDialogYes() {
                        RxHttp.getInstance().deleteCourse(id, new rxApiCallBack<JsonResult>() {
                            @Override
                            public void success(JsonResult result) {
                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                getHttpData();
                            }

                            @Override
                            public void fail(int code, String errorMsg) {
                                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The dialog closes as soon as the delete request starts. Success shows a
                        // toast and reloads; failure shows a toast and keeps the list.
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


        add_course_ll = view.findViewById(R.id.add_course_ll);
        add_course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside edit mode do nothing; the dialog's callback reloads the list
                // whatever success flag it reports.
                if (isedit) {
                    MDialog.getIns().show(getActivity(), getActivity(), day, courseList, new AddCourseListener() {
                        @Override
                        public void isSuccess(boolean success) {
                            getHttpData();
                        }
                    });
                }

            }
        });
        // Together with onResume, this loads twice on first display.
        getHttpData();


    }

    @Override
    public void onResume() {
        super.onResume();
        getHttpData();
    }

    @Override
    public void RefreshData() {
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
