/*
 * Base activity for the app's screens that tracks every live instance in a static list and
 * registers each with the default EventBus. It draws content under a transparent status bar and,
 * when logged in, restores the selected child from the cached kid list. On a SessionInvalidEvent
 * it wipes the stored login state, finishes every tracked activity and opens MainActivity in a new
 * task. The static fields mKid and exitRuned are shared by all instances, and subclasses must call
 * super.onCreate and super.onDestroy so that registration and list membership stay paired.
 */
package com.galdefen.android.safe_campus.parent.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.MainActivity;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.SessionInvalidEvent;
import com.galdefen.android.safe_campus.http.model.P_Model_Kid;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Each instance adds itself in onCreate and leaves in onDestroy. exitAll finishes every entry
     * and then empties the list.
     */
    private static List<BaseActivity> activities = new ArrayList<>();
    /**
     * Child selected for the current session, shared by every screen. It is set in onCreate from
     * the cached list and nulled by exitAll.
     */
    public static P_Model_Kid mKid;
    /**
     * Guard so that only the first registered activity to receive a SessionInvalidEvent runs the
     * logout. Every registered instance receives the event, and the others see true and do
     * nothing.
     */
    public static boolean exitRuned = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-arms the session guard whenever any activity is created, for example on the screen
        // opened after a new login.
        exitRuned = false;
        // Required for onSessionInvalidEvent to be delivered to this instance. It is undone by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the layout extend beneath the status bar, so layouts must
            // leave room for it themselves.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // A child is restored only when an index is stored (not -1) and the login status is 0.
        if (DPDB.getPSelecedKid() != -1 && DPDB.getLoginstatus() == 0) {
            if (DPDB.hasLogin()) {
                // 从缓存的孩子列表中恢复当前选中的孩子
                List<P_Model_KidStatus> list = TempSave.get().getKidList();
                // Bounds check against the cached list. A stored index of 2 with a list of size 2
                // fails (2 > 2 is false), so the index is reset to -1 instead of throwing.
                if (list != null && list.size() > DPDB.getPSelecedKid()) {
                    mKid = TempSave.get().getKidList().get(DPDB.getPSelecedKid()).getKids();
                } else {
                    DPDB.setPSelecedKid(-1);
                }
            }
        }
        // A class id of -1 is normalised to 0.
        if (DPDB.getTclassID() == -1) {
            DPDB.setTclassID(0);
        }


        activities.add(this);//把当前实例添加到list中统一管理。
    }


    /**
     * Delivered on the main thread, so the Toasts, finish calls and startActivity below run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionInvalidEvent(SessionInvalidEvent event) {
        if (!exitRuned) {
            exitRuned = true;
            Log.i(TAG, "SessionInvalidEvent subscribe");
            if (!event.isExit) {
                // Code 503 queues an extra toast ahead of the general session-error toast.
                if (event.getmCode() == 503) {
                    Toast.makeText(this, getString(R.string.usercountErr), Toast.LENGTH_SHORT).show();
                }

                Toast.makeText(this, getString(R.string.sessionErr), Toast.LENGTH_SHORT).show();
                // The two branches differ only in the role written (-1 here, 0 when isExit is set)
                // and in the toasts shown here.
                DPDB.setUserRole(-1);
                DPDB.setLoginstatus(-1);
                DPDB.setHasLogin(false);
                DPDB.setPSelecedKid(-1);
                DPDB.setTSelecedClass(-1);
                DPDB.setPAccessToken("");
                DPDB.setTAccessToken("");
                // Finishes every tracked activity, this one included, before the cached kid and
                // class lists are dropped.
                exitAll();
                TempSave.get().setKidList(null);
                TempSave.get().setTlist(null);
                Intent intent = new Intent(BaseApplication.mContext, MainActivity.class);
                // The intent is started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.mContext.startActivity(intent);
            } else {
                DPDB.setUserRole(0);
                DPDB.setLoginstatus(-1);
                DPDB.setHasLogin(false);
                DPDB.setPSelecedKid(-1);
                DPDB.setTSelecedClass(-1);
                DPDB.setPAccessToken("");
                DPDB.setTAccessToken("");
                exitAll();
                TempSave.get().setKidList(null);
                TempSave.get().setTlist(null);
                Intent intent = new Intent(BaseApplication.mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and leaves the shared list so exitAll no longer finishes a destroyed
        // instance.
        EventBus.getDefault().unregister(this);
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * On Lollipop and later this makes the status bar transparent with content laid out under it,
     * and on KitKat it adds the translucent-status flag instead. On M and later, lightStatusBar
     * true switches the bar to dark icons.
     */
    protected void setStatusBar(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置成全透明状态栏，并不意味着不存在状态栏，而是会延伸到状态栏
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //动态修改状态栏透明度，不受style影响，更加灵活。
            WindowManager.LayoutParams winparm = window.getAttributes();
            winparm.flags = winparm.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //文字颜色变化（黑色）
            if (lightStatusBar) {
                // setSystemUiVisibility replaces the whole value, so the layout flags set above
                // are repeated together with the light-bar flag.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }


    /**
     * finish only schedules destruction, so onDestroy and its activities.remove run after this
     * loop rather than during it. clear then empties the list immediately.
     */
    private void exitAll() {
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }
        // Cleared so the next login does not see the previous session's child.
        mKid = null;
        activities.clear();
    }
}
