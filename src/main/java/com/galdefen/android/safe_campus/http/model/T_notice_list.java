/*
 * Groups T_notice_details entries under one CreateTime and adds an isShow flag, which is the only
 * writable field. The field name starts with a capital C, while its getter is getCreateTime.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_notice_list {

    private String CreateTime;
    private List<T_notice_details> list;
    private boolean isShow;

    public String getCreateTime() {
        return CreateTime;
    }

    public List<T_notice_details> getList() {
        return list;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
