package com.galdefen.android.safe_campus.event;

/*
* @desc:
* 删除任务后的事件
* */
public class TaskdeleteEvent {}
