/*
 * Lets the user search schools by name and pick one. Each text change sends the whole box text to
 * likeBySchoolName. A successful answer fills SchoolAdapter and shows the list, and empty text
 * hides it. A tapped row posts SelectedSchoolEvent. onSelectedSchoolEvent turns it into a
 * RESULT_OK intent holding "itemName" and "schoolId", then finishes. The cancel button finishes
 * with RESULT_CANCELED and no data.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Res_FindSchool;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.addKid.adapter.SchoolAdapter;
import com.galdefen.android.safe_campus.parent.activitys.addKid.event.SelectedSchoolEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class kidSchoolActivity extends BaseActivity {

    private static final String TAG = "kidSchoolActivity";
    private EditText findSchool_edit;
    private RecyclerView findSchool_Recycler;
    private SchoolAdapter schoolAdapter;


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.p_activity_kids);
        setStatusBar(getWindow(), true);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it sets the activity result and finishes. The name and id
     * travel back under the extras keys "itemName" and "schoolId".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedSchoolEvent(SelectedSchoolEvent se) {

        Intent intent = new Intent();
        intent.putExtra("itemName", se.getNeme());
        intent.putExtra("schoolId", se.getSchoolId());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Must run after setContentView, because every view here is found in that layout.
     */
    private void initUI() {
        findSchool_Recycler = findViewById(R.id.findSchool_Recycler);
        findSchool_edit = findViewById(R.id.findSchool_edit);
        findViewById(R.id.findSchool_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }

        });


        findSchool_Recycler = findViewById(R.id.findSchool_Recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        findSchool_Recycler.setLayoutManager(linearLayoutManager);
        // Stays hidden until a search succeeds, so nothing shows for an empty box.
        findSchool_Recycler.setVisibility(View.GONE);

        // A null list makes getItemCount 0 until the first search result arrives through setData.
        schoolAdapter = new SchoolAdapter(null);
        findSchool_Recycler.setAdapter(schoolAdapter);
        findSchool_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the box only hides the list. The adapter keeps the last results, and
                // they show again only after the next successful search.
                if (s.toString().equals("")) {
                    findSchool_Recycler.setVisibility(View.GONE);
                    schoolAdapter.notifyDataSetChanged();
                } else {

                    // A request goes out on every keystroke with the full current text. An answer
                    // for text that is no longer in the box is dropped.
                    final String query = s.toString();
                    RxHttp.getInstance().likeBySchoolName(query, new rxApiCallBack<P_Res_FindSchool>() {
                        @Override
                        public void success(P_Res_FindSchool p_res_findSchool) {
                            // For example, typing "a" and then "ab" sends two requests. If the
                            // answer for "a" arrives while the box holds "ab", it is ignored, so
                            // it cannot overwrite the newer results.
                            if (!query.equals(findSchool_edit.getText().toString())) return;
                            findSchool_Recycler.setVisibility(View.VISIBLE);
                            // The list is replaced, not merged, so the rows always match one
                            // query.
                            schoolAdapter.setData(p_res_findSchool.getSchoolList());
                            schoolAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int statuCode, String err) {
                            // Every failure is logged, even a stale one. Only a failure for the
                            // current text hides the list and shows a toast.
                            Log.e(TAG, "likeBySchoolName err:" + err);
                            if (!query.equals(findSchool_edit.getText().toString())) return;
                            findSchool_Recycler.setVisibility(View.GONE);
                            Toast.makeText(kidSchoolActivity.this, err, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });


    }
}
