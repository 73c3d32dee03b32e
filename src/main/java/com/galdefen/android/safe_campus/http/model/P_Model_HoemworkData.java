/*
 * Holds a createTime string and the list of P_Model_homework entries grouped under it, both
 * exposed only through getters.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class P_Model_HoemworkData {

    private String createTime;
    private List<P_Model_homework> list;

    public String getCreateTime() {
        return createTime;
    }

    public List<P_Model_homework> getList() {
        return list;
    }
}
