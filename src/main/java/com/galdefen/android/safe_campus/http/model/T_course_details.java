/*
 * One scheduled course: id, course_name, a sections number, class_time and out_of_class strings,
 * and teacher_name. MDialog compares getSections with the typed section to refuse a duplicate.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_course_details {

    private int id;
    private String course_name;
    private int sections;
    private String class_time;
    private String out_of_class;
    private String teacher_name;
    private boolean edit;

    public int getId() {
        return id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getSections() {
        return sections;
    }

    public String getClass_time() {
        return class_time;
    }

    public String getOut_of_class() {
        return out_of_class;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * edit is the only writable field, and it starts false.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
