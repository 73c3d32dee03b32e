/*
 * Collects a leave request for the bound child and posts it to the server. The leave type comes
 * from a bottom popup menu whose choice arrives as a bus event, both times come from one shared
 * date picker tagged as start or end, and the reason is typed into a text box. Every input change
 * runs checkfill, which recolors the send button and sets checkok, and the send handler only reads
 * that flag, so checkfill must have run after the last edit. Start and end are also kept as
 * numbers beside their text so that an end at or before the start can be refused.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.addKid.BottomUpPopupWindow;
import com.galdefen.android.safe_campus.parent.activitys.addKid.event.SelectFromMenuEvent;
import com.galdefen.android.safe_campus.parent.fragments.Mine.widget.LeaveDatePicker;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.EditTextUtils;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeLeaveActivity extends BaseActivity{

    private static final String TAG = "TakeLeaveActivity";
    /**
     * LEAVE_TYPE_SELECTION and LEAVE_START_DATE share the value 0 without clashing, because the
     * first tags popup menu events and the others tag picker results, which travel through
     * separate channels.
     */
    private static final int LEAVE_TYPE_SELECTION  = 0x00;
    private static final int LEAVE_START_DATE  = 0x00;
    private static final int LEAVE_END_DATE  = 0x01;
    EditText leave_content;
    TextView leave_type_text,leave_startTime_text,leave_endTime_text;
    Button leave_send_btn ;
    private LeaveDatePicker customDatePicker;
    private Context mContext;
    private BottomUpPopupWindow menuWindow;
    /**
     * Selected times as the picker reports them; -1 means not chosen yet, and the order check only
     * runs when both sides are set.
     */
    long startTime = -1,endTime = -1;
    /**
     * Result of the last checkfill call; the send button refuses to submit while it is false.
     */
    boolean  checkok = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_leave);
        setStatusBar(getWindow(), true);
        mContext = this ;
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("CheckResult")
    void initView(){
        leave_content = findViewById(R.id.leave_content);
        EditTextUtils.setEditTextInhibitInputSpaChat(leave_content,50);
        leave_send_btn = findViewById(R.id.leave_send_btn);
        leave_type_text = findViewById(R.id.leave_type_text);
        leave_startTime_text = findViewById(R.id.leave_startTime_text);
        leave_endTime_text = findViewById(R.id.leave_endTime_text);
        // Taken once when the view is built, so every later opening of the picker starts at this
        // moment, not at the time of the click.
        final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // One picker serves both time fields; the type handed to handle tells which field the
        // chosen time belongs to.
        customDatePicker = new LeaveDatePicker(this, new LeaveDatePicker.ResultHandler() {
            @Override
            public void handle(String time,int type,long SelectedTime)  {

                switch (type){
                    case LEAVE_START_DATE:
                        // A start at or after the end is rejected, like an end at or before the
                        // start.
                        if(SelectedTime != -1 && endTime !=-1 ){
                            if(endTime <= SelectedTime){
                                Toast.makeText(mContext, getString(R.string.selectTimeErr), Toast.LENGTH_SHORT).show();
                                // Neither the time field nor the text changes. The toast is the
                                // only sign of rejection.
                                break;
                            }
                        }
                        startTime = SelectedTime;
                        leave_startTime_text.setText(time);
                        break;
                    case LEAVE_END_DATE:
                        // Mirror of the start check: with the start at 08:00, picking 08:00 or
                        // 07:30 as the end shows the error and keeps the previous end.
                        if(startTime != -1 && SelectedTime !=-1 ){
                            if(SelectedTime <= startTime ){
                                Toast.makeText(mContext, getString(R.string.selectTimeErr), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        endTime = SelectedTime;
                        leave_endTime_text.setText(time);
                        break;
                }
                // Also runs after a rejected choice, where it just recomputes the unchanged state.
                checkfill();
            }
        }, "2018-01-01 00:00","2286-11-21 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动

        findViewById(R.id.leave_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(getString(R.string.ill));
                names.add(getString(R.string.things));
                // The popup is built on the first tap and reused afterwards, with setData
                // refilling it with the same two-entry list.
                if(menuWindow == null){
                    menuWindow = new BottomUpPopupWindow(mContext, names, LEAVE_TYPE_SELECTION);
                }else{
                    menuWindow.setData(names,TakeLeaveActivity.LEAVE_TYPE_SELECTION);
                }
                menuWindow.showAtLocation((View) findViewById(R.id.leave_send_btn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        findViewById(R.id.leave_startTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker.show(now);
                // The type is set right after opening, before any choice can be confirmed, so
                // handle sees the field that was tapped.
                customDatePicker.setType(LEAVE_START_DATE);
            }
        });
        findViewById(R.id.leave_endTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker.show(now);
                customDatePicker.setType(LEAVE_END_DATE);
            }
        });

        findViewById(R.id.leave_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notice toasts only the first empty field, checked in the order type, start, end,
                // reason; it does not touch checkok, which alone decides whether sending goes on.
                notice();
                if(!checkok){
                    Log.e(TAG, "leave_send_btn onClick checkok:"+checkok);
                    return;
                }
                // mKid is not declared in this class; without a bound child nothing is sent.
                if(mKid == null){
                    Toast.makeText(mContext, "您未绑定小孩", Toast.LENGTH_SHORT).show();
                    LogUtil.e(TAG, "leave_send_btn  mKid == null return");
                    return;
                }
                final int  kidId = mKid.getStudentId();
                // The picker text has minute precision, so seconds are appended: 2018-05-02 08:30
                // becomes 2018-05-02 08:30:00.
                final String starttime = leave_startTime_text.getText().toString()+":00";
                final String endtime = leave_endTime_text.getText().toString()+":00";
                final int  parentid =DPDB.getPUserID();
                // The type id is chosen by comparing the shown label: the first menu entry, the
                // R.string.ill text, maps to 2, and anything else, here the second entry, maps to
                // 1.
                final int  typeid = leave_type_text.getText().toString().equals(getString(R.string.ill)) ? 2:1;
                final String  leave_content_str = leave_content.getText().toString();


                RxHttp.getInstance().
                    leaveApply(kidId, starttime,endtime,parentid,typeid,leave_content_str,new rxApiCallBack() {
                    @Override
                    public void success(Object obj) {
                        // Result code 200 lets the calling screen see that the request went
                        // through before this one closes; on failure the screen stays open and
                        // shows the server message.
                        setResult(200);
                        finish();
                    }
                    @Override
                    public void fail(int code, String msg) {
                        Log.e(TAG, "leaveApply fail :"+msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        findViewById(R.id.leave_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.leave_golist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,LeaveListActivity.class));
            }
        });
        leave_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rechecks the form so the button color and checkok follow the
                // reason text.
                checkfill();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * Runs on the main thread because it changes views; an event of any type closes the popup, but
     * only a leave type event changes the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFromMenuEvent(SelectFromMenuEvent event) {
        if(event.getType() == LEAVE_TYPE_SELECTION){
            leave_type_text.setText(event.getData());
            checkfill();
        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    /**
     * All four fields must be non-empty, with the reason measured after trimming, so a reason of
     * only spaces keeps the button grey and checkok false. Times are judged by their text alone,
     * since their order is already enforced in the picker handler.
     */
    void checkfill() {
        checkok = false;
        if(leave_type_text.getText().length()>0 && leave_startTime_text.getText().length()>0 &&
                leave_endTime_text.getText().length()>0 &&
                leave_content.getText().toString().trim().length()>0) {
            leave_send_btn.setBackgroundResource(R.drawable.mine_selector1);
            checkok = true;
        } else {
            leave_send_btn.setBackgroundResource(R.drawable.greybtn_bg);
            checkok = false;
        }
    }
    void notice(){
        if( leave_type_text.getText().length() == 0 ){
            Toast.makeText(mContext,"请选择请假类型",Toast.LENGTH_SHORT).show();
        }else if( leave_startTime_text.getText().length() == 0 ){
            Toast.makeText(mContext,"请选择请假起始时间",Toast.LENGTH_SHORT).show();
        }else if( leave_endTime_text.getText().length() == 0 ){
            Toast.makeText(mContext,"请选择请假结束时间",Toast.LENGTH_SHORT).show();
        }else if( leave_content.getText().toString().trim().length() == 0 ){
            Toast.makeText(mContext,"请填写请假详细信息",Toast.LENGTH_SHORT).show();
        }
    }
}
