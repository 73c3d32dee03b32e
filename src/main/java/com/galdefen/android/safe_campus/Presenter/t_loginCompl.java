/*
 * Checks login form input and, if it passes, logs the user in through RxHttp and saves the session
 * in DPDB. The constructor calls the view's InitView at once. authentication runs a length check
 * and then the isPhone2 check, showing a toast and stopping at the first failure. On success the
 * session data is stored before the view is told to move on and close; on failure the server's
 * message is shown unchanged.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.text.TextUtils;
import android.util.Log;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_userLogin;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.GeneralUtils;
import com.galdefen.android.safe_campus.view.t_LoginView;

public class t_loginCompl implements t_loginPresenter {
    private t_LoginView mloginView;

    private String TAG = "t_loginCompl";

    public t_loginCompl(t_LoginView loginView) {
        this.mloginView = loginView;

        mloginView.InitView();
    }

    @Override
    public void authentication(String username, String pwd) {
                // && binds before ||, so this rejects a non-empty username shorter than 11
                // characters, and a password shorter than 6. An empty username falls through to
                // the isPhone2 check.
                if (!TextUtils.isEmpty(username) && username.length() < 11|| TextUtils.isEmpty(pwd) || pwd.length() <= 5) {
                    mloginView.Toast("账号或者密码格式不正确!");
                    return;
                }else if (!GeneralUtils.getIns().isPhone2(username)) {
                    mloginView.Toast("请输入手机号码!");
                    return;
                }
        userlogin(username,pwd);
    }

    /**
     * 登陆接口
     */
    private void userlogin(String userName,String Pwd) {
        Log.e("TAG", "userName="+userName);
        RxHttp.getInstance().TuserLogin(userName,0,Pwd,new rxApiCallBack<T_userLogin>() {
            @Override
            public void success(T_userLogin login) {
                Log.e("TAG", "###success" + login + " var1 =" + login);
                //设置登陆状态
                DPDB.setHasLogin(true);
                // Phone, token and user ID are all stored before JumpToActivity, so the session is
                // in place when the view moves on.
                DPDB.setTPhone(login.getUserPhone());
                DPDB.setTAccessToken(login.getAccessToken());
                DPDB.setTUserID(login.getUserId());
                // The role is set, to 3, only when isParents() is true; otherwise the stored role
                // is left as it was.
                if (login.isParents())
                    DPDB.setUserRole(3);
                mloginView.JumpToActivity();
                mloginView.closeActivity();
            }
            @Override
            public void fail(int errorCode, String errormsg) {
                Log.e("TAG", "###fail !errcode=" + errorCode +" errmsg ="+errormsg);
                // The server's message is shown directly; errorCode only goes to the log.
                mloginView.Toast(errormsg);
            }
        });
    }
}
