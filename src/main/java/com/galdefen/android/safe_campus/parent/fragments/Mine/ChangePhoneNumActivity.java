/*
 * Changes the parent's stored phone number by means of an SMS verification code. The old number is
 * read from DPDB and shown read-only. The get-code button checks both numbers and asks the server
 * to send a code to the new one. If that succeeds, the button disables itself while a background
 * thread counts down and updates its label through runOnUiThread. The confirm button sends the
 * code with both numbers; on success the new number is saved in DPDB, UpdateInfoEvent is posted
 * and the screen closes. runCountDown and count are shared between the UI thread and the countdown
 * thread.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.CommonUtils;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneNumActivity extends BaseActivity {
    private static final String TAG = "ChangePhoneNumActivity";
    EditText mine_phone_newP;
    TextView mine_phone_oriP;
    EditText mine_phone_code;
    TextView mine_phone_getText;
    /**
     * Loop flag for the countdown thread. It is set true when the code has been sent, and false
     * when the count runs out or the screen is destroyed.
     */
    boolean runCountDown = false;
    /**
     * Seconds left before the get-code button can be used again; it is put back to 30 when a
     * countdown finishes.
     */
    int count = 30;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getWindow(), true);
        mContext = this;
        setContentView(R.layout.p_activity_change_phone_num);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown thread, which would keep this screen for up to 30 seconds.
        runCountDown = false;
        super.onDestroy();
    }


    void initView() {
        mine_phone_newP = findViewById(R.id.mine_phone_newP);
        mine_phone_oriP = findViewById(R.id.mine_phone_oriP);
        mine_phone_code = findViewById(R.id.mine_phone_code);
        mine_phone_getText = findViewById(R.id.mine_phone_getText);
        // The original number comes from storage, so the original-number checks below validate the
        // value held in DPDB.
        mine_phone_oriP.setText(DPDB.getPPhone());
        findViewById(R.id.mine_phone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mine_phone_getText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = mine_phone_newP.getText().toString().trim();
                String oldPhone = mine_phone_oriP.getText().toString().trim();
                Log.i(TAG,"phone:"+phone+" phone2:"+oldPhone);
                // Only the new number can be typed in empty here, but both numbers must pass
                // CommonUtils.isMobileNO before a code is requested.
                if (TextUtils.isEmpty(phone)){
                    showToast("请输入新手机号");
                    return;
                }
                if (!CommonUtils.isMobileNO(phone)||!CommonUtils.isMobileNO(oldPhone)){
                    showToast("请输入正确的手机号");
                    return;
                }

                RxHttp.getInstance().sendVerificationCode(phone, new rxApiCallBack() {
                    @Override
                    public void success(Object result) {
                        // Set before the thread starts so that its loop runs at least once.
                        runCountDown = true;
                        showToast("短信已发送");
                        mine_phone_getText.setText(count+"重试");
                        mine_phone_getText.setTextColor(Color.parseColor("#555555"));
                        // While the button is disabled it takes no clicks, so a running countdown
                        // cannot be started a second time by tapping.
                        mine_phone_getText.setEnabled(false);
                        new Thread(startCountDownRunnable).start();
                    }
                    @Override
                    public void fail(int errorCode, String err) {
                        Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "acceptGoHome err:" + err);
                    }
                });


            }
        });

        findViewById(R.id.mine_phone_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two numbers are validated below; the code is passed on to changePhone
                // as typed.
                String code = mine_phone_code.getText().toString();
                String oldP = mine_phone_oriP.getText().toString();
                String newP = mine_phone_newP.getText().toString();
                if (TextUtils.isEmpty(oldP)){
                    showToast("请输入原手机号");
                    return;
                }
                if (TextUtils.isEmpty(newP)){
                    showToast("请输入新手机号");
                    return;
                }
                if (!CommonUtils.isMobileNO(oldP)||!CommonUtils.isMobileNO(newP)){
                    showToast("请输入正确的手机号");
                    return;
                }
                RxHttp.getInstance().changePhone(code, oldP, newP, new rxApiCallBack() {

                    @Override
                    public void success(Object result) {
                        // The stored number is updated only after the server accepts the change,
                        // and UpdateInfoEvent lets other screens show the new value.
                        DPDB.setPPhone(newP);
                        EventBus.getDefault().post(new UpdateInfoEvent());
                        finish();
                    }

                    @Override
                    public void fail(int errorCode, String err) {
                        showToast(err);
                    }
                });


            }
        });
    }

    private Runnable startCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the label is set to "30重试" when the code is sent. Each pass sleeps one
            // second, shows count and then decrements it, so the passes show 30, 29, … 1. After
            // the pass that brings count to 0, the button is restored and count is reset to 30.
            while (runCountDown) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the UI runnable runs later, after count has
                // already been decremented below.
                final int shown = count;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mine_phone_getText.setText(shown+"重试");
                    }
                });
                count--;
                // Stops the loop and restores the button's colour, enabled state and text on the
                // UI thread. count is then reset so that the next request starts from 30.
                if (count <= 0) {
                    runCountDown =false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mine_phone_getText.setTextColor(Color.parseColor("#5da4ff"));
                            mine_phone_getText.setEnabled(true);
                            mine_phone_getText.setText(getString(R.string.getmsg));
                        }
                    });
                    count = 30;
                }


            }


        }
    };


    private void showToast(String s) {
        // Both click handlers report validation and server messages through this.
        Toast.makeText(getBaseContext(),s,Toast.LENGTH_SHORT).show();
    }

}
