/*
 * Holds two P_Model_SchoolContact values, schoolContact and classed, plus a list of
 * P_Model_TeachContact entries. The two single fields share one type, so only the field used tells
 * them apart. Each field stays null until it is set.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class P_Res_Contact {
    P_Model_SchoolContact schoolContact;
    P_Model_SchoolContact classed;

    public P_Model_SchoolContact getSchoolContact() {
        return schoolContact;
    }

    public void setSchoolContact(P_Model_SchoolContact schoolContact) {
        this.schoolContact = schoolContact;
    }

    public P_Model_SchoolContact getClassed() {
        return classed;
    }

    public void setClassed(P_Model_SchoolContact classed) {
        this.classed = classed;
    }

    public List<P_Model_TeachContact> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<P_Model_TeachContact> teacherList) {
        this.teacherList = teacherList;
    }

    List<P_Model_TeachContact> teacherList;
}
