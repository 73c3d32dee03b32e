/*
 * Lets a teacher write a task with a title of up to 20 characters and content of up to 200, each
 * with a live counter. Sending is handed to the t_taskpostCompl presenter. Through the t_taskview
 * methods, the presenter can show a toast, finish the screen or reset the send guard. The mflag
 * guard lets only one send run at a time.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Presenter.t_taskpostCompl;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.EditTextUtils;
import com.galdefen.android.safe_campus.view.t_taskview;

public class activity_taskpost extends BaseActivity implements t_taskview {

    private t_taskpostCompl taskCompl;
    private EditText task_tile_tv ,task_content_edt;

    private LinearLayout attend_back_btn ;
    private Button taskpost_btn ;
    private TextView titleCount , contentCount;
    /**
     * Send guard: true while a post is pending. Only setFlag and onDestroy clear it.
     */
    private boolean mflag =false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_task_post);
        taskCompl = new t_taskpostCompl(this);
        taskCompl.Init();
    }

    @Override
    public void InitUi() {

        task_tile_tv = findViewById(R.id.task_tile_tv);
        titleCount =findViewById(R.id.task_title_count);
        contentCount =findViewById(R.id.task_content_count);
        taskpost_btn =findViewById(R.id.taskpost_btn);
        task_content_edt = findViewById(R.id.task_content_edt);
        attend_back_btn = findViewById(R.id.attend_back_btn);
        attend_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The limits 20 and 200 must stay equal to the "/20" and "/200" counter texts.
        EditTextUtils.setEditTextInhibitInputSpaChat(task_tile_tv,20);
        EditTextUtils.setEditTextInhibitInputSpaChat(task_content_edt,200);

        taskpost_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Further taps are ignored until the presenter calls setFlag(false). If it never
                // does, the button stays dead for the life of this screen.
                if(!mflag){
                    mflag =true ;
                    // The title is passed as typed, but the content is trimmed, so leading and
                    // trailing spaces count against the limit only in the title.
                    taskCompl.postMsg(task_tile_tv.getText().toString(),task_content_edt.getText().toString().trim());
                }
            }
        });


        task_tile_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length over the limit; 5 characters gives "5/20".
                titleCount.setText(task_tile_tv.getText().length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        task_content_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                contentCount.setText(task_content_edt.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void setFlag(boolean flag) {
        // The presenter's way to release the guard, for example after a failed post, so the button
        // works again.
        mflag =  flag ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mflag =false ;
    }

    @Override
    public void Finish() {
        finish();
    }

    @Override
    public void Toast(String msg) {
        Toast.makeText(this ,msg , Toast.LENGTH_SHORT).show();
    }
}
