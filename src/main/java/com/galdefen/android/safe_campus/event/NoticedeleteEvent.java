package com.galdefen.android.safe_campus.event;

/**
 * @desc: 推送删除后的事件
 */
public class NoticedeleteEvent {}
