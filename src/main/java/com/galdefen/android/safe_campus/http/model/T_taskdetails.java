/*
 * Inherits the title, content and create_time getters from P_Model_homework alongside its own
 * getId.
 */
package com.galdefen.android.safe_campus.http.model;

/**
 * homework/getAllHomeworkByClassId 的一条作业，教师端多读 id。
 */
public class T_taskdetails extends P_Model_homework {

    private int id;

    public int getId() {
        return id;
    }
}
