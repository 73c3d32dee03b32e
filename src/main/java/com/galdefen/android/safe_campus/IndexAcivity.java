/*
 * Hosts the bottom-tab home screen after login and acts as the indexView that indexCompl is built
 * with. onCreate sets the layout and hands control to indexCompl.Init(). InitView picks the parent
 * or teacher fragment trio from DPDB's login status, builds three tab entities from the parallel
 * title and icon arrays, and lets CommonTabLayout switch fragments inside R.id.main_fl. The back
 * key is intercepted so that a first press only warns and a second press within two seconds
 * finishes and ends the process; isExit and handler share that state.
 */
package com.galdefen.android.safe_campus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Presenter.indexCompl;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.entity.TabEntity;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.ContactFragment;
import com.galdefen.android.safe_campus.parent.fragments.Index.IndexFragment;
import com.galdefen.android.safe_campus.parent.fragments.Mine.MineFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_ContactFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_MineFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_indexfragment;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.view.indexView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class IndexAcivity extends BaseActivity implements indexView {

    private static final String TAG = "indexAcivity";
    /**
     * Runs on the thread that created the activity. The delayed message sent by exit() lands here
     * after 2000 ms and clears isExit, which closes the window for a second back press.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;

        }
    };
    private CommonTabLayout mTabLayout;
    private String[] mTitles = {"首页", "通讯录", "我的"};
    private String[] mTitles1 = {"首页", "成绩单", "通讯录", "我的"};
    /**
     * Filled once in InitView. Its order is the tab order, so the position of a tab selection
     * indexes this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.index20, R.mipmap.index10,
            R.mipmap.index7};
    private int[] mIconSelectIds = {
            R.mipmap.index19, R.mipmap.index11,
            R.mipmap.index8};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private IndexFragment indexFragment = IndexFragment.newInstance("index1","index2");
    private ContactFragment contactFragment = ContactFragment.newInstance("contact1","contact2");
    private MineFragment mineFragment = MineFragment.newInstance("mine1","mine2");
    private t_indexfragment tindexfragment = t_indexfragment.newInstance("t_index","t_index2");
    private t_ContactFragment tContactFragment = t_ContactFragment.newInstance("t_contact","t_contact2");
    private t_MineFragment tMineFragment = t_MineFragment.newInstance("t_mine","t_mine2");
    /**
     * Static, so the pending-exit state belongs to the class rather than to one instance.
     */
    private static boolean isExit;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_index);
       new indexCompl(this).Init();
    }

    @Override
    public void InitView() {
        // Status 0 selects the parent fragments; any other value selects the teacher fragments.
        if(DPDB.getLoginstatus()==0){
            mFragments.add(indexFragment);
            mFragments.add(contactFragment);
            mFragments.add(mineFragment);

        }else {
            mFragments.add(tindexfragment);
            mFragments.add(tContactFragment);
            mFragments.add(tMineFragment);
        }
        // The loop bound is mTitles.length, so mTitles, mIconSelectIds and mIconUnselectIds must
        // stay the same length. Entry i pairs title i with its selected and unselected icons.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout = findViewById(R.id.main_tl);
        // The fragment list must already be filled here, since the tab layout is given it to show
        // one fragment per tab.
        mTabLayout.setTabData(mTabEntities,
                this, R.id.main_fl, mFragments);
        mTabLayout
                .setOnTabSelectListener(new OnTabSelectListener() {

                    @Override
                    public void onTabSelect(int position) {

                        // Marks the newly selected fragment visible on each selection; reselecting
                        // the current tab does nothing.
                        mFragments.get(position).setUserVisibleHint(true);
                    }

                    @Override
                    public void onTabReselect(int position) {


                    }
                });


    }



    /**
     * 报错信息
     *
     * @param message
     */
    @Override
    public void Toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void JumptoActivity() {
        startActivity(new Intent(getBaseContext(), MainActivity.class));
    }

    @Override
    public void Finish() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 888, whatever its resultCode, returns the tab bar to its
        // first tab.
        if (requestCode == 888) {
            mTabLayout.setCurrentTab(0);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is answered here without calling super, so the default back handling does not close
        // the screen; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }


    /*
     * 判断是否退出
     */
    private void exit() {
        // Example: a first press at time t sets isExit and schedules the reset for t + 2000 ms. A
        // second press before then finds isExit true and exits; a later press starts the cycle
        // again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // System.exit(0) ends the whole process after this activity finishes, not only this
            // screen.
            System.exit(0);
        }
    }



}
