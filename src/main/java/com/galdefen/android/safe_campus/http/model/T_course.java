/*
 * Wraps a list of T_course_details and prints that list in toString.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_course {

    private List<T_course_details> course;

    public List<T_course_details> getCourse() {
        return course;
    }

    public void setCourse(List<T_course_details> course) {
        this.course = course;
    }

    @Override
    public String toString() {
        // When course is null this yields T_course{course=null}; otherwise the list's own toString
        // fills the braces.
        return "T_course{" +
                "course=" + course +
                '}';
    }
}
