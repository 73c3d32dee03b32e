/*
 * Carries one record made of an id, a status code and several time and URL strings. The accessors
 * do no parsing, so every time stays a raw string until a caller converts it. Instances are listed
 * inside P_Model_InfoData.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_InfoItem {

    int id;
    int status;
    String inTime;
    String inUrl;
    String outTime;
    String outUrl;
    String specificDate;

    public String getHomeTime() {
        return homeTime;
    }

    public void setHomeTime(String homeTime) {
        this.homeTime = homeTime;
    }

    /**
     * homeTime sits between the accessors but is an ordinary field; like every String field here,
     * it stays null until its setter runs.
     */
    String homeTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getInUrl() {
        return inUrl;
    }

    public void setInUrl(String inUrl) {
        this.inUrl = inUrl;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getSpecificDate() {
        return specificDate;
    }

    public void setSpecificDate(String specificDate) {
        this.specificDate = specificDate;
    }

    public String getOutTimeStamp() {
        return outTimeStamp;
    }

    public void setOutTimeStamp(String outTimeStamp) {
        this.outTimeStamp = outTimeStamp;
    }

    /**
     * outTimeStamp is a String as well, so no numeric conversion happens in this class.
     */
    String outTimeStamp;


}
