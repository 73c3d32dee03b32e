package com.galdefen.android.safe_campus.event;

/*
 * @desc: 教师应到未到刷新事件
 */
public class T_frattend_refresh_event {}
