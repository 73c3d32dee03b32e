package com.galdefen.android.safe_campus.event;

/**
 * @desc: 添加孩子事件
 */
public class AddKidEvent {}
