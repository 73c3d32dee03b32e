/*
 * Read-only pair of a school's numeric id and its school_name.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_School {

    private int id;
    private String school_name;

    public int getId() {
        return id;
    }

    public String getSchool_name() {
        return school_name;
    }
}
