/*
 * One student's attendance entry. It holds the student's id, name, sex code and phone; in and out
 * times, each with a url; homeTime; and a reason with startTime and endTime. All times and urls
 * are strings.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_attendetails {

    private int studentId;
    private String studentName;
    private int studentSex;
    private String phone;
    private String inTime;
    private String inUrl;
    private String outTime;
    private String outUrl;
    private String homeTime;
    private String reason;
    private String startTime;
    private String endTime;
    private int stuStatus;
    private boolean isShow;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getStudentSex() {
        return studentSex;
    }

    public String getPhone() {
        return phone;
    }

    public String getInTime() {
        return inTime;
    }

    public String getInUrl() {
        return inUrl;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getHomeTime() {
        return homeTime;
    }

    public String getReason() {
        return reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStuStatus() {
        return stuStatus;
    }

    /**
     * stuStatus is the only field with a setter, so code holding a list of these can change a
     * student's status in place without building a new object.
     */
    public void setStuStatus(int stuStatus) {
        this.stuStatus = stuStatus;
    }

    public boolean isShow() {
        return isShow;
    }
}
