/*
 * Contract through which other code sets up, toasts, closes and forwards a screen.
 */
package com.galdefen.android.safe_campus.view;

/**
 * 教师登录界面
 */
public interface t_LoginView {
    void InitView();

    void Toast(String msg);

    void closeActivity();

    void JumpToActivity();
}
