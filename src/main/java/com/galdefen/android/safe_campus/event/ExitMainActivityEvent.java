package com.galdefen.android.safe_campus.event;

/**
 * @desc: 退出mainactivity事件
 */
public class ExitMainActivityEvent {}
