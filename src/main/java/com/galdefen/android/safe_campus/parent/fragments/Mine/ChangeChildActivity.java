/*
 * Shows the parent's children as a three-column grid of tiles, with the selected child marked and
 * an extra "add" tile at the end. The kid list is read from TempSave on creation, and setData
 * turns each kid record into a ChildBean in childList, the list the adapter shows. An AddKidEvent
 * opens the binding screen for a result. On an OK result the kid list is fetched again, the stored
 * selection index is brought back into range, and the grid is rebuilt in place. A ChangeKidEvent
 * closes the screen, and so does the back button, after first posting UpdateInfoEvent.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.AddKidEvent;
import com.galdefen.android.safe_campus.event.ChangeKidEvent;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.addKid.kidBindataActivity;
import com.galdefen.android.safe_campus.parent.fragments.Mine.beans.ChildBean;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeChildActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangeChileActivity";
    RecyclerView recyclerView;
    MineChildAdapter mca;
    /**
     * Kid records as held by TempSave; they are read again after each successful fetch so that
     * setData sees the new list.
     */
    List<P_Model_KidStatus> kidData;
    /**
     * Backing list handed to the adapter. Starting from empty, setData fills it with one tile per
     * kid plus the trailing add tile, so it holds kidData.size() + 1 entries.
     */
    List<ChildBean> childList = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setData below, which iterates over this list.
        kidData = TempSave.get().getKidList();
        setStatusBar(getWindow(), true);
        setContentView(R.layout.p_activity_change_child);
        findViewById(R.id.mine_child_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.mine_child_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        setData();
        // The adapter is built after setData, so its first layout already has every tile.
        mca = new MineChildAdapter(childList);
        mca.setHasStableIds(true);
        recyclerView.setAdapter(mca);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so the two subscriber methods stop receiving events once the
        // screen is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeKidEvent(ChangeKidEvent event) {
        // Once the selected child has changed, this screen has nothing left to do.
        finish();
    }


    private static final int BIND_KID_REQUEST = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddKidEvent(AddKidEvent event) {

        // The request code lets onActivityResult recognise the reply from the binding screen.
        startActivityForResult(new Intent(getBaseContext(), kidBindataActivity.class), BIND_KID_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        // Only an OK reply from the binding screen triggers a refresh; any other result leaves the
        // grid as it is.
        if (requestCode == BIND_KID_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                RxHttp.getInstance().getKidData(DPDB.getPUserID(), new rxApiCallBack<P_Res_KidData>() {
                    @Override
                    public void success(P_Res_KidData kidDataRes) {
                        LogUtil.i(TAG, "#######P_Res_KidData var1 =" + kidDataRes);
                        ArrayList<P_Model_KidStatus> kids = kidDataRes.getKidList();
                        TempSave.get().setKidList(kids);
                        // With no kids the selection is stored as -1, setData then marks no tile,
                        // and mKid is left unchanged.
                        if (kids.size() == 0) {
                            DPDB.setPSelecedKid(-1);
                        } else {
                            // Resets an unset or out-of-range index to the first kid. For example,
                            // a stored index of 3 with 2 kids gives 3 + 1 = 4 > 2, so the index
                            // becomes 0. mKid then points at the selected kid's record.
                            if (DPDB.getPSelecedKid() == -1 || DPDB.getPSelecedKid() + 1 > kids.size()) {
                                DPDB.setPSelecedKid(0);
                            }
                            mKid = TempSave.get().getKidList().get(DPDB.getPSelecedKid()).getKids();
                        }
                        kidData = TempSave.get().getKidList();
                        // setData only appends, so the old tiles must be cleared first or they
                        // would appear twice.
                        childList.clear();
                        setData();
                        mca.setData(childList);
                        mca.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errorCode, String err) {
                        // On failure the grid keeps showing the old list.
                        Log.e(TAG, "getKidData err:" + err);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_child_back:
                // Lets listeners refresh their info before this screen closes.
                EventBus.getDefault().post(new UpdateInfoEvent());
                finish();
                break;
            default:
                break;
        }
    }

    void setData() {
        // Example: 3 kids with stored index 1 give 4 tiles, with the second marked selected and
        // the fourth being the add tile. An index of -1 marks no tile.
        for (int i = 0; i < kidData.size(); i++) {
            P_Model_KidStatus p_model_kidStatus = kidData.get(i);
            ChildBean cb = new ChildBean();
            cb.setName(p_model_kidStatus.getKids().getStudent_name());
            cb.setSex(p_model_kidStatus.getKids().getStudent_sex());
            if (i == DPDB.getPSelecedKid()) {
                cb.setSelected(true);
            }
            childList.add(cb);
        }
        //添加添加孩子的数据
        ChildBean cb = new ChildBean();
        // The add tile is told apart by its url "add" and its empty name, and it is never marked
        // selected.
        cb.setName("");
        cb.setUrl("add");
        cb.setSelected(false);
        childList.add(cb);
    }
}
