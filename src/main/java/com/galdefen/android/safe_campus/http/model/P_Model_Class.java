/*
 * Holds one course entry as four strings and two ints, reached through plain getters and setters
 * that store values as given and derive nothing. The fields have package access, so other classes
 * in this package can also read or write them directly and skip the accessors. P_Res_Course groups
 * instances of this class into nested lists.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_Class {

     String class_time;
     String out_of_class;
     String teacher_name;
     String course_name;

    public String getClass_time() {
        return class_time;
    }

    public void setClass_time(String class_time) {
        this.class_time = class_time;
    }

    public String getOut_of_class() {
        return out_of_class;
    }

    public void setOut_of_class(String out_of_class) {
        this.out_of_class = out_of_class;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSections() {
        return sections;
    }

    public void setSections(int sections) {
        this.sections = sections;
    }

    /**
     * day and sections are declared after the methods, which Java allows; if never set, they read
     * back as 0.
     */
    int day;
     int sections;
}
