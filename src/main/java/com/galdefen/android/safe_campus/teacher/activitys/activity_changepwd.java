/*
 * Password-change screen, driven by the t_changepwdCompl presenter through the t_changpwdView
 * callbacks. InitView finds the three password fields, applies EditTextUtils' input filter with a
 * value of 12 to each, and wires the change button to the presenter's authentication call.
 * Clicking the button sends the trimmed old, new and repeated passwords. JumpToActivity waits two
 * seconds, then posts a SessionInvalidEvent with the exit flag set, for whatever subscribes to it.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Presenter.t_changepwdCompl;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.SessionInvalidEvent;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.EditTextUtils;
import com.galdefen.android.safe_campus.view.t_changpwdView;

import org.greenrobot.eventbus.EventBus;

public class activity_changepwd extends BaseActivity implements t_changpwdView{
    private EditText oldpwd_edt, newpwd_edt, newpwd_agin_edt;
    private LinearLayout attend_back_btn;
    private Button change_btn;
    private t_changepwdCompl tCompl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_mine_changepwd);
        // The fields are found only in InitView, which this class never calls itself. ClearText
        // and the button wiring therefore need InitView to have run first.
        tCompl=new t_changepwdCompl(this);
    }

    @Override
    public void ClearText() {
        oldpwd_edt.setText("");
        newpwd_edt.setText("");
        newpwd_agin_edt.setText("");
    }

    @Override
    public void Toast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void InitView() {
        oldpwd_edt = findViewById(R.id.oldpwd_edt);
        newpwd_edt = findViewById(R.id.newpwd_edt);
        newpwd_agin_edt = findViewById(R.id.newpwd_agin_edt);
        attend_back_btn = findViewById(R.id.attend_back_btn);
        change_btn = findViewById(R.id.change_btn);
        EditTextUtils.setEditTextInhibitInputSpaChat2(oldpwd_edt, 12);
        EditTextUtils.setEditTextInhibitInputSpaChat2(newpwd_edt, 12);
        EditTextUtils.setEditTextInhibitInputSpaChat2(newpwd_agin_edt, 12);
        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading or trailing spaces never reach the password check.
                tCompl.authentication(oldpwd_edt.getText().toString().trim()
                        , newpwd_edt.getText().toString().trim(), newpwd_agin_edt.getText().toString().trim());
            }
        });
        attend_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void JumpToActivity() {
        // A Handler built without arguments binds to the calling thread's looper. JumpToActivity
        // must therefore run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The exit flag is set before posting, since subscribers may run as soon as post
                // is called.
                SessionInvalidEvent event= new SessionInvalidEvent(3);
                event.setExit(true);
                EventBus.getDefault().post(event);
            }
        },2000);
    }


}
