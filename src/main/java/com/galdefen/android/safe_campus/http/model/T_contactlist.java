/*
 * Read-only pair of a studentName and a phone number kept as a string.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_contactlist {

    private String phone;
    private String studentName;

    public String getPhone() {
        return phone;
    }

    public String getStudentName() {
        return studentName;
    }
}
