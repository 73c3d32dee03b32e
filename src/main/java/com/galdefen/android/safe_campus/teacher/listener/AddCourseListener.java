/*
 * Single callback reporting whether adding a course succeeded.
 */
package com.galdefen.android.safe_campus.teacher.listener;

/**
 * 添加课程结果回调
 */
public interface AddCourseListener {
    void isSuccess(boolean success);
}
