/*
 * Carries an integer type code through an event bus for the home-page messenger button.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.event;

/**
 * 首页信使按钮获取推送事件
 */

public class JiPushEvent {
    int type;

    public JiPushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
