/*
 * One class entry with class and school ids; class, teacher and school names; city, area and
 * location text; and class_num. Every field is read-only except isShow.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_TeacherDetails {

    private int classId;
    private int schoolId;
    private String class_name;
    private String teacher_name;
    private String school_name;
    private String city_name;
    private String area_name;
    private String location;
    private int class_num;
    private boolean isShow;

    public int getClassId() {
        return classId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getLocation() {
        return location;
    }

    public int getClass_num() {
        return class_num;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * isShow is the only field that can change after creation; as a Java boolean, it starts false
     * unless something sets it.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
