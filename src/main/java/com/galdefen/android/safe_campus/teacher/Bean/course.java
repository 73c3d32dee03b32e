package com.galdefen.android.safe_campus.teacher.Bean;

/**
 * 课程
 */
public class course {
}
