/*
 * Contract other code uses to set up, flag, close and toast a screen.
 */
package com.galdefen.android.safe_campus.view;

/**
 * 教师发布作业界面
 */
public interface t_taskview {
    void InitUi();

    void setFlag(boolean flag);

    void Finish();

    void Toast(String msg);
}
