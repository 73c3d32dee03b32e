/*
 * Role-choice screen: the user taps the parent or teacher frame, which shows that frame's check
 * image and stores the role in flag, and the next button opens the matching login activity.
 * onCreate registers with EventBus, makes the status bar transparent on API 21 and above, wires
 * the views and asks for runtime permissions; onDestroy unregisters. onResume can skip the choice:
 * when DPDB's go-login flag is set, it clears the flag and opens the login screen for the stored
 * login status. An ExitMainActivityEvent finishes this screen.
 */
package com.galdefen.android.safe_campus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.event.ExitMainActivityEvent;
import com.galdefen.android.safe_campus.parent.p_loginActivity;
import com.galdefen.android.safe_campus.teacher.activitys.activity_tlogin_activity;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private TextView parent_tv;
    private TextView teacher_tv;
    private TextView choose_tv;
    private Button next_btn;
    /**
     * Stays -1 until a role is picked, so the next button does nothing. 0 means parent and 1 means
     * teacher, matching the values onResume reads from DPDB's login status.
     */
    private int flag = -1;
    private FrameLayout role_parnet_fl;
    private FrameLayout role_teacher_fl;
    private ImageView role_parent_img;
    private ImageView role_teacher_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here lets ExitMainActivityEvent reach this screen. It is undone in onDestroy
        // so the bus no longer holds this activity.
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // Lets the layout draw behind the now transparent status bar while keeping the insets
            // stable.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        init();

        requestPermissions();


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        role_parnet_fl = findViewById(R.id.role_parnet_fl);
        role_teacher_fl = findViewById(R.id.role_teacher_fl);
        role_parent_img = findViewById(R.id.role_parent_img);
        role_teacher_img = findViewById(R.id.role_teacher_img);
        next_btn = findViewById(R.id.next_btn);
        parent_tv = findViewById(R.id.parent_tv);
        teacher_tv = findViewById(R.id.teacher_tv);
        choose_tv = findViewById(R.id.choose_tv);

        parent_tv.setTypeface(BaseApplication.fontFace);
        teacher_tv.setTypeface(BaseApplication.fontFace);
        choose_tv.setTypeface(BaseApplication.fontFace);
        next_btn.setTypeface(BaseApplication.fontFace);


        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the teacher frame calls roleImagechanged(1), which sets flag to
                // 1, so this opens activity_tlogin_activity. With flag still -1, nothing starts.
                if (flag == 1) {
                    startActivity(new Intent().setClass(MainActivity.this, activity_tlogin_activity.class));
                } else if (flag == 0) {
                    startActivity(new Intent().setClass(MainActivity.this, p_loginActivity.class));
                }
            }
        });

        role_parnet_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleImagechanged(0);
            }
        });

        role_teacher_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleImagechanged(1);
            }
        });

    }

    /**
     * Delivered on the main thread, so finish() runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitMainActivityEvent(ExitMainActivityEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int status = DPDB.getLoginstatus();
        LogUtil.i(TAG, "getIntent().getIntExtra status:" + status);
        // The check runs on every resume, but only a set go-login flag triggers the redirect.
        if (!DPDB.getGoLogin()) {
            return;
        }
        // Cleared before login starts, so resuming here again, for example after backing out of
        // the login screen, does not reopen it.
        DPDB.setGoLogin(false);
        // A status other than 0 or 1 matches no case, so the flag is consumed and nothing opens.
        switch (status) {
            case 0:
                //家长
                role_teacher_img.setVisibility(View.GONE);
                role_parent_img.setVisibility(View.VISIBLE);
                flag = 0;
                startActivity(new Intent().setClass(MainActivity.this, p_loginActivity.class));
                break;
            case 1:
                //教师
                role_parent_img.setVisibility(View.GONE);
                role_teacher_img.setVisibility(View.VISIBLE);
                flag = 1;
                startActivity(new Intent().setClass(MainActivity.this, activity_tlogin_activity.class));
                break;
        }

    }

    /**
     * role_type
     * 0 parent
     * 1 teacher
     */
    private void roleImagechanged(int roleFlag) {
        // Shows only the chosen role's image and records the role in flag; a value other than 0 or
        // 1 changes nothing.
        Log.e("main", "####int roleflag =" + roleFlag);
        if (roleFlag == 1) {
            role_parent_img.setVisibility(View.GONE);
            role_teacher_img.setVisibility(View.VISIBLE);
            flag = 1;
        } else if (roleFlag == 0) {
            role_teacher_img.setVisibility(View.GONE);
            role_parent_img.setVisibility(View.VISIBLE);
            flag = 0;
        }
    }

    private void requestPermissions(){
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one Permission per name in the list. The consumer only logs each
        // outcome, so the screen carries on whether or not access is granted.
        rxPermissions.requestEach(
                "android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_CONTACTS",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // There are three outcomes: granted; denied with the system still able to
                        // ask again; or denied with no further prompt allowed, which only the
                        // system settings can change.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }
}
