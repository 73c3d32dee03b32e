package com.galdefen.android.safe_campus.parent.activitys.information.event;

/**
 * 接口返回回家成功
 */

public class GetHomeEvent {
}
