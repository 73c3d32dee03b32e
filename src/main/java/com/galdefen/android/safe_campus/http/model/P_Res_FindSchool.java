/*
 * Wraps a list of P_Model_School; getSchoolList returns the stored list itself, not a copy.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.ArrayList;

public class P_Res_FindSchool {

    ArrayList<P_Model_School> schoolList;

    public ArrayList<P_Model_School> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(ArrayList<P_Model_School> schoolList) {
        this.schoolList = schoolList;
    }
}
