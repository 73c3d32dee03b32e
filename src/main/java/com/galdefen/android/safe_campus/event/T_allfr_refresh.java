/*
 * Event payload holding a single int count, written through setCount; the class defines no getter.
 */
package com.galdefen.android.safe_campus.event;

/**
 * 切换班级后刷新教师端所有fragment
 */
public class T_allfr_refresh {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
