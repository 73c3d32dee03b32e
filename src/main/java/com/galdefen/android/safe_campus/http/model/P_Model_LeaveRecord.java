/*
 * Read-only leave record with an int type, a reason, and createTime, startTime and endTime. The
 * three times are kept as strings, so the code that reads them must do any date parsing or
 * comparison.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_LeaveRecord {

    private int type;
    private String reason;
    private String createTime;
    private String startTime;
    private String endTime;

    public int getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
