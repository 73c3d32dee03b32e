/*
 * Operations other code invokes on a screen: set up, finish, toast, set a flag.
 */
package com.galdefen.android.safe_campus.view;

/**
 * 教师发布通知界面
 */
public interface noticeview {
    void InitUi();

    void Finish();

    void Toast(String msg);

    void setFlag(boolean flag);
}
