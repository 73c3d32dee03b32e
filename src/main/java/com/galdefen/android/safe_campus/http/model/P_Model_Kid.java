/*
 * Read-only record of one child: student, class and school ids, school and student names, and
 * student_sex as an int. The ids use camelCase and the text fields use snake_case, so renaming any
 * field changes which incoming key fills it under name-based mapping.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_Kid {

    private int studentId;
    private int classId;
    private int schoolId;
    private String school_name;
    private String student_name;
    private int student_sex;

    public int getStudentId() {
        return studentId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getStudent_sex() {
        return student_sex;
    }
}
