package com.galdefen.android.safe_campus.teacher.fragments;

import android.os.Bundle;

import com.galdefen.android.safe_campus.Presenter.refreshcallback;
import com.galdefen.android.safe_campus.event.T_allfr_refresh;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师端fragment基类
 * Registered with EventBus from onCreate to onDestroy, so a fragment keeps its events while a
 * screen it opened is on top. A class change (T_allfr_refresh) reloads it through RefreshData.
 */
public abstract class T_Fragment extends BaseFragment implements refreshcallback {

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

    @Override
    public abstract void RefreshData();
}
