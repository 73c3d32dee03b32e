/*
 * Runs the phone-and-SMS-code login screen for parents and teachers. onCreate resets the login
 * status and draws under a transparent status bar. When stored credentials are complete, it opens
 * IndexAcivity and finishes. The get-code label requests an SMS code, then a background thread
 * counts down on it each second via runOnUiThread; the shared runCountDown flag keeps that loop
 * going and is cleared when the countdown ends, on login success or on back. Login sends phone,
 * code and the JPush registration ID; on success the returned phone, user ID, token and role go to
 * DPDB, an ExitMainActivityEvent is posted and the screen finishes.
 */
package com.galdefen.android.safe_campus.parent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdefen.android.safe_campus.IndexAcivity;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.ExitMainActivityEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Res_Login;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.CommonUtils;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.greenrobot.eventbus.EventBus;

public class p_loginActivity extends BaseActivity {

    private Button login_btn;
    private EditText phoneEdit, codeEdit;
    private TextView p_login_gettext, back_tv;


    private static final String TAG = "p_loginActivity";
    private Context mContext;
    private long lastTapTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_plogin);
        mContext = this;
        // The login status is reset to 0 on every creation, before the stored-credential check.
        DPDB.setLoginstatus(0);
        // From API 21 the layout extends under a transparent status bar, and LAYOUT_STABLE keeps
        // the insets fixed; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        // Logs only whether a token is stored, masking its value as "***".
        Log.e(TAG, "ptoken:" + (DPDB.getPAccessToken() == null || DPDB.getPAccessToken().isEmpty() ? "" : "***"));
        // Auto-login needs all four: a stored phone, a stored token, a user ID other than -1, and
        // role 0 or 3.
        boolean hasPhone = !DPDB.getPPhone().equals("");
        boolean haveTicket = !DPDB.getPAccessToken().equals("");
        boolean isPID = DPDB.getPUserID() != -1;
        // role 0 is a parent, role 3 a teacher
        boolean isRole = (DPDB.getUserRole() == 0 || DPDB.getUserRole() == 3);
        // finish() does not leave onCreate, so initUi still runs after IndexAcivity is started.
        if (hasPhone && haveTicket && isPID && isRole) {
            startActivity(new Intent().setClass(mContext, IndexAcivity.class));
            DPDB.setHasLogin(true);
            finish();
        }
        initUi();
    }

    private void initUi() {
        login_btn = findViewById(R.id.p_login_btn);
        p_login_gettext = findViewById(R.id.p_login_gettext);
        back_tv = findViewById(R.id.back_tv);
        phoneEdit = findViewById(R.id.p_login_phone_edit);
        codeEdit = findViewById(R.id.p_login_code_edit);

        p_login_gettext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEdit.getText().toString().trim();
                if (CommonUtils.isMobileNO(phone)) {
                    // Taps within 2000 ms of the last accepted one are ignored; taps at t and
                    // t+1500 send one request. lastTapTime starts at 0, so the first tap always passes.
                    long t = System.currentTimeMillis();
                    if ((t - lastTapTime) < 2000) {
                        return;
                    }
                    lastTapTime = t;


                    // The label stays disabled while the request runs; a failure re-enables it at
                    // once, and a success leaves it disabled until the countdown reaches zero.
                    p_login_gettext.setEnabled(false);
                    RxHttp.getInstance().sendVerificationCode(phone, new rxApiCallBack() {
                        @Override
                        public void success(Object vo) {
                            // The flag must be true before the thread starts, or its loop exits
                            // without running.
                            runCountDown = true;
                            showToast("短信已发送");
                            // With a fresh count of 30, the label first reads "30重试".
                            String repeat = count + "重试";
                            p_login_gettext.setText(repeat);
                            p_login_gettext.setTextColor(Color.parseColor("#555555"));
                            new Thread(startCountDownRunnable).start();
                        }

                        @Override
                        public void fail(int resultCode, String errStr) {
                            Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
                            p_login_gettext.setEnabled(true);
                            Log.e(TAG, "acceptGoHome err:" + errStr);
                        }
                    });
                } else {
                    showToast("请输入正确的手机号");
                }
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (CommonUtils.isMobileNO(phone)) {
                    String code = codeEdit.getText().toString().trim();
                    // The code must be exactly six characters after trimming: "12345" or "1234567"
                    // gets the format toast and no request.
                    if (code.length() == 6) {
                        // The device's JPush registration ID is sent along with the login.
                        String registrationID = JPushInterface.getRegistrationID(getBaseContext());
                        RxHttp.getInstance().pLogin(phone, 1, code, registrationID, new rxApiCallBack<P_Res_Login>() {
                            @Override
                            public void success(P_Res_Login vo) {
                                startActivity(new Intent().setClass(mContext, IndexAcivity.class));
                                DPDB.setHasLogin(true);
                                // Clearing the flag lets a running countdown thread leave its
                                // loop.
                                runCountDown = false;
                                DPDB.setPPhone(vo.getUserPhone());
                                DPDB.setPUserID(vo.getUserId());
                                DPDB.setPAccessToken(vo.getAccessToken());
                                // Role 0 is written first and replaced by 3 for teachers, matching
                                // the roles the auto-login check in onCreate accepts.
                                DPDB.setUserRole(0);
                                if (vo.isTeacher()) {
                                    DPDB.setUserRole(3);
                                }
                                EventBus.getDefault().post(new ExitMainActivityEvent());
                                finish();
                            }

                            @Override
                            public void fail(int resultCode, String errStr) {
                                Log.e(TAG, "pLogin err:" + errStr);
                                Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        showToast("验证码格式不正确");
                    }
                } else {
                    showToast("请输入正确的手机号");
                }
            }
        });


        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag ends the countdown loop at its next check, after at most one
                // more sleep and label update.
                runCountDown = false;
                finish();
            }
        });

    }

    //倒计时方法
    boolean runCountDown = false;
    /**
     * Seconds left in the countdown. The countdown thread decrements it and resets it to 30 on
     * reaching zero; runCountDown above is the flag that keeps that loop running.
     */
    int count = 30;

    /**
     * Each pass sleeps one second, posts the current count to the label and then decrements it.
     * Starting from 30, the label shows 30, 29, ... 1 over about 30 seconds. After the pass that
     * shows 1, the count hits 0 and the label is restored. An interrupted sleep is printed and the
     * pass still runs.
     */
    private Runnable startCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (runCountDown) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // View updates are posted to the UI thread because this loop runs on a background
                // thread. The count is taken before it is decremented, so the value posted is shown.
                final int shown = count;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String repeat = shown + "重试";
                        p_login_gettext.setText(repeat);
                    }
                });
                count--;
                // At zero the flag ends the loop, and the label gets back its blue color, enabled
                // state and original text on the UI thread. count returns to 30 for the next
                // request.
                if (count <= 0) {
                    runCountDown = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            p_login_gettext.setTextColor(Color.parseColor("#5da4ff"));
                            p_login_gettext.setEnabled(true);
                            p_login_gettext.setText(R.string.getmsg);
                        }
                    });
                    count = 30;
                }
            }
        }
    };


    private void showToast(String tips) {
        Toast.makeText(getBaseContext(), tips, Toast.LENGTH_SHORT).show();
    }

}
