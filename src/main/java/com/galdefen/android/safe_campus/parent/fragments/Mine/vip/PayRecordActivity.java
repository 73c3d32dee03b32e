/*
 * Shows the signed-in parent's payment history as a vertical list, fetched once when the screen is
 * created. The list given to the adapter is the same object the callback later fills, so addAll
 * followed by notifyDataSetChanged is what makes rows appear.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.PayRecord;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rvPay;
    private List<PayRecord> payRecords;
    private PayRecordAdapter recordAdapter;
    private LinearLayout nodata_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        rvPay = findViewById(R.id.rv_payrecord);
        findViewById(R.id.power_back).setOnClickListener(this);
        nodata_ll = findViewById(R.id.nodata_ll);
        // Created before the adapter so the adapter is bound to a real, empty list from the start.
        payRecords = new ArrayList<>();
        recordAdapter = new PayRecordAdapter(this,payRecords);
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        rvPay.setAdapter(recordAdapter);
        RxHttp.getInstance().getRecord(DPDB.getPUserID(), new rxApiCallBack<List<PayRecord>>() {
            @Override
            public void success(List<PayRecord> data) {
                // An empty reply and a failed request end the same way, by showing the no-data
                // panel; records are only appended, since the fetch runs once per creation.
                if(data.size() != 0){
                    payRecords.addAll(data);
                    recordAdapter.notifyDataSetChanged();
                }else {
                    nodata_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String msg) {
                nodata_ll.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.power_back:
                finish();
                break;
        }
    }
}
