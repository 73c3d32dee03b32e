/*
 * Groups T_taskdetails entries under one createTime with a writable isshow flag. The field named
 * list is read through getTaskdetails, and the flag is accessed through isIsshow and setIsshow.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_tasklist {

    private String createTime;
    private List<T_taskdetails> list;
    private boolean isshow;

    public String getCreateTime() {
        return createTime;
    }

    public List<T_taskdetails> getTaskdetails() {
        return list;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }
}
