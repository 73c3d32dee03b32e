/*
 * Lists homework for the teacher's current class and opens the screen for posting new homework.
 * getHttptask fetches via RxHttp.getAllHomework for DPDB's class id, replaces tasks with the
 * response content, binds a fresh taskrecy_adpter and toggles the empty-state layout. It runs from
 * initUI, onResume, onHiddenChanged when shown, RefreshData and a TaskdeleteEvent. The post button
 * uses plain startActivity with no result, so a new task appears only through one of these
 * reloads, such as onResume on returning.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.TaskdeleteEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_task;
import com.galdefen.android.safe_campus.http.model.T_tasklist;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.teacher.activitys.activity_taskpost;
import com.galdefen.android.safe_campus.teacher.adpter.taskrecy_adpter;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_task extends T_Fragment {
    private static final String TAG = "Fragment_task";
    private RecyclerView taskrecycleview;
    private LinearLayoutManager layoutManager;
    private TextView post_work_tv;
    /**
     * Starts empty so initUI can bind an adapter before any response; later replaced by the
     * response's own list.
     */
    private List<T_tasklist> tasks = new ArrayList<>();
    private taskrecy_adpter adpter;
    private LinearLayout nodata_ll;

    public Fragment_task() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment always gets an empty argument bundle.
     */
    public static Fragment_task newInstance(String param1, String param2) {

        Fragment_task fragment = new Fragment_task();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_task, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHttptask();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void RefreshData() {
        getHttptask();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getHttptask();
        }
    }

    /**
     * Shows the empty state when TempSave has no teacher list; with a list but class id -1,
     * nothing is fetched and the screen keeps its previous state.
     */
    private void getHttptask() {
        Log.i(TAG, "getHttptask");
        if (TempSave.get().getTlist() != null){
            int tclassID = DPDB.getTclassID();
            if (tclassID != -1){//判断是否绑定有班级
                RxHttp.getInstance().getAllHomework(tclassID, 0, 10, new rxApiCallBack<T_task>() {
                    @Override
                    public void success(T_task task) {
                        // tasks now refers to the response's list, and the adapter below is built
                        // on that same list.
                        tasks = task.getContent();
                        adpter = new taskrecy_adpter(tasks, getActivity());
                        taskrecycleview.setAdapter(adpter);

                        // Schedules a second notifyDataSetChanged 300 ms later on the Looper of
                        // the thread running this callback, since the no-argument Handler binds to
                        // the current thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                adpter.notifyDataSetChanged();

                            }
                        }, 300);

                        // The empty-state layout is toggled both ways here, so a later non-empty
                        // load hides it again.
                        if (tasks.size() == 0){
                            nodata_ll.setVisibility(View.VISIBLE);
                        }else {
                            nodata_ll.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failure shows the empty state without clearing the last bound list.
                        nodata_ll.setVisibility(View.VISIBLE);
                    }
                });
            }
        }else {
            nodata_ll.setVisibility(View.VISIBLE);
        }
    }


    private void initUI(View view) {
        nodata_ll = view.findViewById(R.id.nodata_ll);
        post_work_tv = view.findViewById(R.id.post_work_tv);
        post_work_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), activity_taskpost.class));
            }
        });
        taskrecycleview = view.findViewById(R.id.taskrecycleview);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        taskrecycleview.setLayoutManager(layoutManager);
        // Binds an adapter on the still-empty list so the RecyclerView has one before the first
        // response.
        adpter = new taskrecy_adpter(tasks, getActivity());
        taskrecycleview.setAdapter(adpter);
        getHttptask();
    }

    /**
     * Reloads the list after a TaskdeleteEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//接收

    public void onTaskdeleteEvent(TaskdeleteEvent event){

        Log.e("####", "########TaskdeleteEvent");
        getHttptask();
    }



}
