/*
 * Shows one student's attendance record in a dialog, picking a layout and filling it by the
 * record's status code. The constructor copies the status out of the record. onCreate then sets
 * the matching layout and calls Init, which finds that layout's views and fills them. The
 * parent-contact row, the face photo and the manual sign-in button each get their own click
 * handler. setDate can then hide the sign-in button when the day shown is not today. It needs
 * handcheck_btn, so it only works after onCreate has run.
 */
package com.galdefen.android.safe_campus.custdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.T_frattendbottom_refresh_event;
import com.galdefen.android.safe_campus.http.model.T_attendetails;
import com.galdefen.android.safe_campus.utils.GeneralUtils;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class BottomDialog extends custdialog {
    /**
     * Held weakly so the dialog does not keep the Context from being garbage-collected; every use
     * goes through get().
     */
    private WeakReference<Context> mContext;
    private static final String TAG = "BottomDialog";
    private T_attendetails att;
    /**
     * Copied from att.getStuStatus() once in the constructor: 0 and 2 mean entered school, 1
     * manual sign-in, 3 leave, 4 left school, 5 arrived home, per the branch comments in Init.
     */
    private int mStatus;
    private ImageView faceimg;
    private TextView studentName_tv;
    private TextView goschooltime_tv;
    private Button handcheck_btn;
    private TextView leave_startTime;//请假开始
    private TextView leave_endTime;//请假结束
    private TextView qingjia_reason;//请假原因
    private TextView school_titletv;
    private TextView school_timetv;
    /**
     * Start of the current day in epoch milliseconds, worked out by setDate; it stays 0 until
     * setDate runs with status 1.
     */
    private long today;
    private LinearLayout parentcall_ll;//家长联系方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each status gets its own layout, except 4 and 5, which share one layout and are told
        // apart in Init by title text and image visibility.
        if (mStatus == 1) {
            setContentView(R.layout.t_attend_outschool);
        } else if (mStatus == 0 || mStatus == 2) {
            // An entry with no face photo URL gets the plain entry layout; one with a URL gets the
            // layout holding faceimg, and Init applies the same test.
            if (TextUtils.isEmpty(att.getInUrl())) {
                setContentView(R.layout.t_attend_inschool);
            } else {
                setContentView(R.layout.t_attend_openbyfacepop);
            }
        } else if (mStatus == 3) {
            setContentView(R.layout.t_attend_qingjia);
        } else if (mStatus == 4) {
            setContentView(R.layout.t_attend_leaveschoolpop);
        } else if (mStatus == 5) {
            setContentView(R.layout.t_attend_leaveschoolpop);
        }
        // Must follow setContentView, because Init's findViewById calls search the layout just
        // set.
        Init(mStatus);
    }


    private void Init(int status) {
        // Every branch below reads att, so with no record the views keep their layout defaults.
        if (att == null) return;
        studentName_tv = findViewById(R.id.studentName_tv);
        parentcall_ll = findViewById(R.id.parentcall_ll);
        studentName_tv.setText(att.getStudentName());
        // Every layout must contain studentName_tv and parentcall_ll, since they are looked up
        // before the status switch.
        parentcall_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.w(TAG,"parentcall_ll getPhone:"+att.getPhone());
                GeneralUtils.getIns().JumpToCall(mContext.get(), att.getPhone());
            }
        });
        switch (status) {
            case 0:
            case 2:
                //入校
                goschooltime_tv = findViewById(R.id.goschooltime_tv);
                goschooltime_tv.setText(att.getInTime());//入校时间
                // Same empty-URL test as onCreate, so faceimg is only looked up when the photo
                // layout was chosen.
                if (!TextUtils.isEmpty(att.getInUrl())) {
                    faceimg = findViewById(R.id.faceimg);
                    // Copied into a final local so the click listener can capture it and open it
                    // full-size in PhotoDialog.
                    final String url = att.getInUrl();
                    Glide.with(mContext.get())
                            .load(att.getInUrl())
                            .transition(new DrawableTransitionOptions().crossFade(500))                 //渐变动画
                            .apply(new RequestOptions().fitCenter().placeholder(com.galdefen.android.safe_campus.R.mipmap.zwtimg))
                            .into(faceimg);

                    faceimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PhotoDialog(mContext.get(),url).show();
                        }
                    });
                }
                break;
            case 1:
                //手动签到
                handcheck_btn = findViewById(R.id.handcheck_btn);
                handcheck_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog does not sign in itself; it posts the student id for a
                        // subscriber to act on, then closes.
                        EventBus.getDefault().post(new T_frattendbottom_refresh_event(att.getStudentId()));
                        dismiss();
                    }
                });
                break;
            case 3:
                //请假
                qingjia_reason = findViewById(R.id.qingjia_reason);
                leave_startTime = findViewById(R.id.leave_startTime);
                leave_endTime = findViewById(R.id.leave_endTime);
                qingjia_reason.setText(att.getReason());//请假原因
                leave_startTime.setText(att.getStartTime());//开始
                leave_endTime.setText(att.getEndTime());//结束
                break;
            case 4:
                //离校
                faceimg = findViewById(R.id.faceimg);
                school_titletv = findViewById(R.id.school_titletv);
                school_timetv = findViewById(R.id.school_timetv);
                school_titletv.setText("离校时间：");
                // The URL comes from getOutUrl, but whether it loads depends on getOutTime being
                // non-empty.
                final String url = att.getOutUrl();
                String time = att.getOutTime();
                 school_timetv.setText(time);
                // With no leave time, the time field is left empty and faceimg keeps its layout
                // default with no click handler.
                if (!TextUtils.isEmpty(time)){
                    Glide.with(mContext.get())
                            .load(url)
                            .transition(new DrawableTransitionOptions().crossFade(500))                 //渐变动画
                            .apply(new RequestOptions()
                                    .placeholder(com.galdefen.android.safe_campus.R.mipmap.zwtimg))
                            .into(faceimg);

                    faceimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PhotoDialog(mContext.get(),url).show();
                        }
                    });

                }

                break;
            case 5:
                //到家
                faceimg = findViewById(R.id.faceimg);
                school_titletv = findViewById(R.id.school_titletv);
                school_timetv = findViewById(R.id.school_timetv);
                // Hidden because the arrival record has no image to load into the shared
                // leave-school layout.
                faceimg.setVisibility(View.GONE);//没有图片
                school_titletv.setText("到家时间：");
                school_timetv.setText(att.getHomeTime());//到家时间
                break;
            default:
                break;
        }
    }

    /**
     * Hides the manual sign-in button unless time equals the start of today. For example, run at
     * 14:30, today becomes 00:00 of the same day, so only that exact millisecond value keeps the
     * button.
     */
    public void setDate(long time){
        if(mStatus == 1){
            long now =  new Date().getTime();
            // The pattern has no hour or minute fields, so formatting and parsing it back drops
            // the time of day, giving local midnight.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd E");
            String format = sdformat.format(now);
            try {
                today = sdformat.parse(format).getTime();
            } catch (ParseException e) {
                // If parsing fails, today keeps its previous value, 0 on first use.
                e.printStackTrace();
            }
            LogUtil.i("date","date"+today);
            // Exact match: any time-of-day part in the argument makes the values differ and hides
            // the button.
            if(today != time){
                handcheck_btn.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Reads the status here, before onCreate, because onCreate picks the layout from mStatus.
     */
    public BottomDialog(Context context,T_attendetails attendetails) {
        super(context);
        mContext = new WeakReference<>(context);
        att = attendetails;
        mStatus = att.getStuStatus();
    }
}
