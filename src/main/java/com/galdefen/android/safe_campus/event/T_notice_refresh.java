package com.galdefen.android.safe_campus.event;

/*
* @desc:
* 刷新教师端通知事件
* */
public class T_notice_refresh {}
