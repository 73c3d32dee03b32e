/*
 * Checks a password-change form and sends the change for the stored user. The constructor sets up
 * the view at once, so creating the presenter prepares the screen. authentication stops at the
 * first failed check, showing a toast and clearing the fields. Only when every check passes does
 * it call pwdChanged, which sends the request if a user ID is stored.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.text.TextUtils;
import android.util.Log;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.view.t_changpwdView;

public class t_changepwdCompl implements t_changepwdPresenter {
    /**
     * Held as a strong reference, unlike the weak references in the notice and task presenters.
     */
    private t_changpwdView mchangeview;
    private String TAG = "t_changepwdCompl";

    public t_changepwdCompl(t_changpwdView changeView) {
        this.mchangeview = changeView;
        mchangeview.InitView();
    }


    /**
     * 验证原密码
     */
    @Override
    public void authentication(String oldPwd, String newPwd,String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            mchangeview.Toast("原密码不能为空");
            //清空一下
            mchangeview.ClearText();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mchangeview.Toast("新密码不能为空");
            mchangeview.ClearText();
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            mchangeview.Toast("确认密码不能为空");
            mchangeview.ClearText();
            return;
        }
        // Checking both fields rejects an old password that equals either new entry before the
        // mismatch check; e.g. old "abc123", new "abc123", confirm "x" gets this message rather
        // than the mismatch one.
        if (oldPwd.equals(newPwd)
                ||oldPwd.equals(confirmPwd)) {
            mchangeview.Toast("新密码不能与旧密码一致");
            mchangeview.ClearText();
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            mchangeview.Toast("两次输入的密码不一致");
            mchangeview.ClearText();
            return;
        }
        // confirmPwd is passed as the new password; after the check above it equals newPwd.
        pwdChanged(oldPwd,confirmPwd);


    }

    /**
     * 密码修改
     */
    private void pwdChanged(String oldPwd, String newPwd) {
        // When the stored ID is -1, nothing is sent and the view gets no feedback.
        if(DPDB.getTUserID() != -1) {
            // The numeric user ID is turned into a string by concatenation with an empty string.
            RxHttp.getInstance().changePwd("" + DPDB.getTUserID(), oldPwd,newPwd,
                new rxApiCallBack<JsonResult>() {
                @Override
                public void success(JsonResult result) {
                    Log.e(TAG, "######var1 =" + result);
                    mchangeview.Toast("修改密码成功");
                    mchangeview.JumpToActivity();
                }

                @Override
                public void fail(int errorCode, String errorMsg) {
                    // The server's errorCode and errorMsg are not shown; the user sees one fixed
                    // message.
                    mchangeview.Toast("修改失败!");
                    mchangeview.ClearText();
                }
            });
        }
    }

}
