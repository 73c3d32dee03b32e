package com.galdefen.android.safe_campus.event;

//   用于刷新t_home界面数据
public class T_indexDataEvent {}
