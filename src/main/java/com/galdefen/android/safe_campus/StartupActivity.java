/*
 * Runs the launch screen. After setting the layout and a transparent status bar, init reads the
 * stored role and login flag from DPDB and posts one of three runnables with a 1.5 second delay. A
 * logged-in role 1 loads the class list through getTData, and a logged-in role 0 loads the kid
 * list through getKidData; both store the result in TempSave and then open IndexAcivity. Without a
 * login, MainActivity opens. A 502 from either request clears the stored login and calls init
 * again, which then takes the no-login path.
 */
package com.galdefen.android.safe_campus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galdefen.android.safe_campus.event.T_frattend_refresh_event;
import com.galdefen.android.safe_campus.event.T_indexDataEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.model.T_TeacherData;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//启动首页
public class StartupActivity extends AppCompatActivity {


    private static final String TAG = "StartupActivity";
    /**
     * Kept so the Toasts inside the callbacks can reach the activity, since this inside an
     * anonymous class refers to the callback.
     */
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);
        mContext = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The system-bar background flag must be set and the translucent flag cleared for
            // setStatusBarColor to apply. The fullscreen and stable layout flags let the content
            // draw behind the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        init();
    }


    private void init() {
        Log.e("startup", "###DPDB.getLoginstatus()");
        // -1 means no stored role. A fresh install and a 502 reset both leave this value.
        int role = DPDB.getLoginstatus();
        if (DPDB.hasLogin() && role != -1) {
            Log.e("startup", "###DPDB.hasLogin() = true//// role =" + role);
            if (role == 1) {//老师已经登陆成功（保持session）
                // Each Handler is created on the main thread, so its runnable runs there after the
                // delay and can start activities.
                new Handler().postDelayed(startTIndexRunnable, 1500);

            } else if (role == 0) {//家长已经登陆成功（保持session）
                new Handler().postDelayed(startPIndexRunnable, 1500);
            }
        } else {
            Log.e("startup", "###DPDB.hasLogin() =false");
            if (role == -1) {//全新安装
                new Handler().postDelayed(startMainActivityRunnable, 1500);
            } else {//已经注销
                // A stored role without a login reaches this branch, so the GoLogin flag is set
                // before the same delayed start of MainActivity.
                DPDB.setGoLogin(true);
                new Handler().postDelayed(startMainActivityRunnable, 1500);

            }
        }


    }

    //进入mainactivity
    Runnable startMainActivityRunnable = new Runnable() {
        public void run() {
            // finish removes the launch screen, so pressing back from the next screen does not
            // return here.
            startActivity(new Intent().setClass(StartupActivity.this, MainActivity.class));
            finish();
        }
    };
    //跳转老师index页面
    Runnable startTIndexRunnable = new Runnable() {
        public void run() {
            // The role is read again when the delay ends, and the class list is requested only if
            // it is still 1.
            int role = DPDB.getLoginstatus();
            if (role == 1) {
                RxHttp.getInstance().getTData(DPDB.getTUserID(), new rxApiCallBack<T_TeacherData>() {
                    @Override
                    public void success(T_TeacherData data) {
                        Log.e("StartupActivity", "###T_TeacherData setclassid =" + data.getClassList());
                        // The list is stored before the events are posted, so subscribers that
                        // read TempSave can see it.
                        TempSave.get().setTlist(data.getClassList());
                        EventBus.getDefault().post(new T_indexDataEvent());
                        EventBus.getDefault().post(new T_frattend_refresh_event());


                        // The saved class is used only when it indexes into the list. Otherwise
                        // the first class is taken, if the list has one.
                        if (DPDB.getTSelecedClass() != -1 && DPDB.getTSelecedClass() < data.getClassList().size()) {
                            // Example: with three classes and a saved index of 2, the third
                            // class's id is stored. With two classes, the same index fails the
                            // size check and the first class is used.
                            DPDB.setTclassID(data.getClassList().get(DPDB.getTSelecedClass()).getClassId());
                        } else if (data.getClassList().size() > 0) {
                            DPDB.setTclassID(data.getClassList().get(0).getClassId());
                        }
                        startActivity(new Intent().setClass(StartupActivity.this, IndexAcivity.class));
                        finish();
                    }

                    @Override
                    public void fail(int code, String message) {
                        Log.e("###", "var1 =" + code + " var2=" + message);
                        // 502 is treated as an expired session. The stored login is wiped, so
                        // init() then sees role -1 and takes the fresh-install path to
                        // MainActivity. Other failures are shown, and the index screen opens and
                        // loads its own data.
                        if (code == 502) {
                            Toast.makeText(mContext, getString(R.string.sessionErr), Toast.LENGTH_SHORT).show();
                            DPDB.setUserRole(-1);
                            DPDB.setLoginstatus(-1);
                            DPDB.setHasLogin(false);
                            DPDB.setPSelecedKid(-1);
                            DPDB.setPAccessToken("");
                            DPDB.setTAccessToken("");
                            init();
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent().setClass(StartupActivity.this, IndexAcivity.class));
                            finish();
                        }
                    }
                });
            }
        }
    };

    //跳转家长index页面
    Runnable startPIndexRunnable = new Runnable() {
        public void run() {
            // Unlike the class-list runnable, this one requests without checking the role again,
            // using the parent user id.
            RxHttp.getInstance().getKidData(DPDB.getPUserID(), new rxApiCallBack<P_Res_KidData>() {
                @Override
                public void success(P_Res_KidData data) {

                    LogUtil.i(TAG, "#######P_Res_KidData var1 =" + data);
                    ArrayList<P_Model_KidStatus> tempList = data.getKidList();
                    // The list is stored in TempSave, where SchoolreportActivity also writes its
                    // refreshed list. Unlike the role-1 path, no selection is made here.
                    TempSave.get().setKidList(tempList);
                    startActivity(new Intent().setClass(StartupActivity.this, IndexAcivity.class));
                    finish();
                }

                @Override
                public void fail(int code, String message) {
                    Log.e(TAG, "getKidData err:" + message);
                    // Same 502 handling as the class-list request: both access tokens and the
                    // selected kid are cleared, then init runs again and posts the MainActivity
                    // start.
                    if (code == 502) {
                        Toast.makeText(mContext, getString(R.string.sessionErr), Toast.LENGTH_SHORT).show();
                        DPDB.setUserRole(-1);
                        DPDB.setLoginstatus(-1);
                        DPDB.setHasLogin(false);
                        DPDB.setPSelecedKid(-1);
                        DPDB.setPAccessToken("");
                        DPDB.setTAccessToken("");
                        init();
                    } else {
                        // Any other failure still opens IndexAcivity, without storing a new kid
                        // list.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent().setClass(StartupActivity.this, IndexAcivity.class));
                        finish();
                    }
                }
            });
        }
    };

}
