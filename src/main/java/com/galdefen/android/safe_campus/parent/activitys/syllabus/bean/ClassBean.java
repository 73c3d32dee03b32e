/*
 * Plain holder for one timetable cell: course name, teacher and time, each set through setters,
 * possibly left null, and read back unchanged.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus.bean;

/**
 * 课程表中的一节课。空的格子 name 为 null。
 */
public class ClassBean {
    String name;
    String teacher;
    String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
