/*
 * Shows one day's attendance list for a class. The student list arrives as JSON in the launching
 * intent and is laid out in a five-column grid, or a no-data panel is shown if the list is missing
 * or empty. Tapping a student opens a BottomDialog for that student, given the day parsed from the
 * date extra. When a refresh event arrives and statusNum is 1, the list is replaced with the
 * server's absent array and redrawn. The static mcontext lets the item listener reach this
 * activity.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.custdialog.BottomDialog;
import com.galdefen.android.safe_campus.event.T_frattend_refresh_event;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_attend;
import com.galdefen.android.safe_campus.http.model.T_attendetails;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.teacher.adpter.t_attend_details_adpter;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class activity_attend_details extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "activity_attend_details";
    private RecyclerView attend_detail_list;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout nodata_ll;
    /**
     * Static so the item listener can build dialogs with it. onDestroy clears it only while it
     * still refers to this instance, so a newer instance's value survives.
     */
    private static Context mcontext;
    private t_attend_details_adpter adapter;
    private List<T_attendetails> list=null;
    /**
     * Read from the intent with a default of 0. Only the value 1 triggers a reload after a roll
     * call.
     */
    private int statusNum = 0;
    private String date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_attend_details);
        setStatusBar(getWindow(), true);
        mcontext = this;
        nodata_ll = findViewById(R.id.nodata_ll);
        attend_detail_list = findViewById(R.id.attend_detail_list);
        ((TextView)findViewById(R.id.attend_detail_status_tv)).setText(getIntent().getStringExtra("status"));
        statusNum = getIntent().getIntExtra("statusNum",0);
        // The same string is shown as is, parsed with "yyyy-MM-dd E" when a student is tapped, and
        // trimmed for the reload, so it must follow that pattern.
        date=getIntent().getStringExtra("date");
        ((TextView)findViewById(R.id.attend_detail_date_tv)).setText(date);
        // Five students per row.
        gridLayoutManager = new GridLayoutManager(this, 5);
        String data = getIntent().getStringExtra("data");
        findViewById(R.id.attend_back_btn).setOnClickListener(this);
        Gson gson = new Gson();
        // Gson returns null for a null or empty data extra, so the check below covers a missing
        // extra as well as an empty array.
        list = gson.fromJson(data, new TypeToken<List<T_attendetails>>() {
        }.getType());
        if (list != null && !list.isEmpty()) {
            // adapter is created only here, so it exists only when the intent carried at least one
            // student.
            adapter = new t_attend_details_adpter(this);
            adapter.setdates(list,statusNum);
            adapter.setItemClikListener(new t_attend_details_adpter.OnItemClikListener() {
                @Override
                public void onItemClik(View view, int position, T_attendetails Attend) {
                    // The dialog is shown before its date is set. If parsing fails, it stays open
                    // without a date and the stack trace is printed.
                    final BottomDialog dialog = new BottomDialog(mcontext, Attend);
                    dialog.show();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd E");
                    long date1 = 0;
                    try {
                        // The pattern has no time part, so getTime gives the milliseconds since
                        // the epoch at local midnight of that day.
                        date1 = format.parse(date).getTime();
                        dialog.setDate(date1);
                        LogUtil.i("date","date"+date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
            attend_detail_list.setLayoutManager(gridLayoutManager);
            attend_detail_list.setAdapter(adapter);
            nodata_ll.setVisibility(View.GONE);
        } else {
            nodata_ll.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reload the absent list once a roll call has landed (Fragment_attendance posts this on its
     * success), so the student signed in has left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onT_frattend_refresh_event(T_frattend_refresh_event event) {
        if (statusNum==1){
            // The date extra loses its last three characters before it is sent. For a string in
            // the "yyyy-MM-dd E" form whose weekday takes two characters, that leaves just the
            // yyyy-MM-dd part.
            RxHttp.getInstance().getAttend(DPDB.getTclassID(), date.substring(0, date.length() - 3),
                    new rxApiCallBack<T_attend>() {
                        @Override
                        public void success(T_attend data) {
                            // Replaces the adapter's rows with the absent array from the fresh
                            // response, keeping the same status, then redraws every cell.
                            adapter.setdates(data.getNoArray(),statusNum);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int errCode, String msg) {
                            Log.e(TAG, "getAttend:" + msg);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mcontext == this) mcontext = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.attend_back_btn){
            this.finish();
        }
    }
}
