/*
 * Groups P_Model_Notice entries under one CreateTime string; P_Res_Notice holds a list of these
 * groups.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.ArrayList;

public class P_Model_NoticeDate {
    String CreateTime;

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * The parameter is the lower-case createTime, so the bare name CreateTime here resolves to the
     * field.
     */
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public ArrayList<P_Model_Notice> getList() {
        return list;
    }

    public void setList(ArrayList<P_Model_Notice> list) {
        this.list = list;
    }

    ArrayList<P_Model_Notice> list;
}
