/*
 * Read-only teacher contact: teacherName and a phone number kept as a string.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_TeachContact {

    private String teacherName;
    private String phone;

    public String getTeacherName() {
        return teacherName;
    }

    public String getPhone() {
        return phone;
    }
}
