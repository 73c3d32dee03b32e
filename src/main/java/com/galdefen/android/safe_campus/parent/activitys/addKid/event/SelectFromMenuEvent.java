/*
 * Carries a string and an int type from the constructor; the fields are package-private rather
 * than private.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid.event;

/**
 * 底部菜单选中事件：选中的文字和菜单类型
 */
public class SelectFromMenuEvent {
    String data;
    int type;

    public SelectFromMenuEvent(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
