package com.galdefen.android.safe_campus.event;

/**
 * @desc: 切换孩子事件
 */
public class ChangeKidEvent {}
