/*
 * Read-only contact holding a name and a phone number kept as a string.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_SchoolContact {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
