package com.galdefen.android.safe_campus.event;

/**
 * @desc: 更新用户信息事件
 */
public class UpdateInfoEvent {}
