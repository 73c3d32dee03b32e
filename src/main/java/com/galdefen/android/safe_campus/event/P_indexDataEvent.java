package com.galdefen.android.safe_campus.event;

/**
 * @desc: 家长端发更新首页数据事件 用于刷新home界面数据
 */
public class P_indexDataEvent {}
