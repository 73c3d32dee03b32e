/*
 * Bundles three int counters with a P_Model_Kid reference, and P_Res_KidData lists these. Values
 * are stored as given, so negative counts or a null kids reference pass through unchanged.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_KidStatus {
    int homeworkNum;
    int messageNum;
    int attendanceStatus;
    /**
     * This stays null until setKids runs, so callers of getKids must handle null.
     */
    P_Model_Kid kids;

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public void setHomeworkNum(int homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public P_Model_Kid getKids() {
        return kids;
    }

    public void setKids(P_Model_Kid kids) {
        this.kids = kids;
    }
}
