/*
 * Immutable event carrying one student id, set once in the constructor and only read afterward.
 */
package com.galdefen.android.safe_campus.event;

public class T_frattendbottom_refresh_event {
    private int studentId;

    public int getStudentId() {
        return studentId;
    }

    public T_frattendbottom_refresh_event(int studentId) {

        this.studentId = studentId;
    }
}
