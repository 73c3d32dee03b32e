/*
 * Teacher login screen. It records login status 1 in DPDB when created and passes the trimmed
 * credentials to the t_loginCompl presenter. Through the t_LoginView callbacks, the presenter can
 * set up the widgets, show a toast, open the index screen or close this screen.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.IndexAcivity;
import com.galdefen.android.safe_campus.Presenter.t_loginCompl;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.ExitMainActivityEvent;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.view.t_LoginView;

import org.greenrobot.eventbus.EventBus;

/**
 * Teacher登录页面
 */

public class activity_tlogin_activity extends BaseActivity implements t_LoginView {
    private TextView back_tv;
    private Button t_login_btn;
    private EditText tlogin_user_edt ,t_login_userpwdedt ;
    private String userName ,userPwd ;
    private t_loginCompl loginCompl ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_login);
        // Writes the status before the presenter is built, so the presenter already sees it.
        DPDB.setLoginstatus(1);
        loginCompl = new t_loginCompl(this);
    }

    @Override
    public void InitView() {
        back_tv = findViewById(R.id.back_tv);
        t_login_btn = findViewById(R.id.t_login_btn);
        tlogin_user_edt = findViewById(R.id.tlogin_user_edt);
        t_login_userpwdedt =findViewById(R.id.t_login_userpwdedt);
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        t_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so surrounding spaces never reach authentication.
                userName=  tlogin_user_edt.getText().toString().trim() ;
                userPwd = t_login_userpwdedt.getText().toString().trim();
                loginCompl.authentication(userName,userPwd);
            }
        });

    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void Toast(String msg) {
        Toast.makeText(this , msg ,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void JumpToActivity() {
        // Starts IndexAcivity and then posts ExitMainActivityEvent. This method does not finish
        // this screen; closeActivity does.
        startActivity(new Intent().setClass(this, IndexAcivity.class));
        EventBus.getDefault().post(new ExitMainActivityEvent());
    }
}
