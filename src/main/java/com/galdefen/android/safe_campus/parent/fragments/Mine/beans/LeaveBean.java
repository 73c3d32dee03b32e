/*
 * Mutable row for the leave-record list: a leave type, content text, a datetime string and a
 * leave-time string, all set and read through plain accessors.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.beans;

/**
 * 请假记录的一行。type：1 事假，2 病假。
 */
public class LeaveBean {
    /**
     * Values other than 1 and 2 are stored as given; nothing here checks the range.
     */
    int type;
    String content;
    String datetime;
    String leaveTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
}
