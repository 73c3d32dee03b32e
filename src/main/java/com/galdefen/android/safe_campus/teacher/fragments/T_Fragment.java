package com.galdefen.android.safe_campus.teacher.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdefen.android.safe_campus.Presenter.refreshcallback;
import com.galdefen.android.safe_campus.event.T_allfr_refresh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师端fragment基类
 * Registered with EventBus from onCreate to onDestroy, so a fragment keeps its events while a
 * screen it opened is on top. A class change (T_allfr_refresh) reloads it through RefreshData.
 */
public abstract class T_Fragment extends Fragment implements refreshcallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 切换班级后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onT_allfr_refresh(T_allfr_refresh event) {
        RefreshData();
    }

    protected void setStatusBar(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winparm = window.getAttributes();
            winparm.flags = winparm.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    public abstract void RefreshData();

    public abstract float getSizeInDp();

    public abstract boolean isBaseOnWidth();
}
