/*
 * Screen hooks to set up, toast, clear the input fields and move on.
 */
package com.galdefen.android.safe_campus.view;

/**
 * 教师修改密码界面
 */
public interface t_changpwdView {
    void InitView();

    void Toast(String msg);

    void ClearText();

    void JumpToActivity();
}
