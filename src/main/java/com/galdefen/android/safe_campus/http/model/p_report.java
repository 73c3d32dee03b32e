/*
 * Holds a list of strings and a separate list1 of Float values, both read-only.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class p_report {

    private List<String> list;
    private List<Float> list1;

    public List<String> getList() {
        return list;
    }

    public List<Float> getList1() {
        return list1;
    }
}
