/*
 * Summarises attendance as six int counters and six lists of T_attendetails, all private with
 * plain accessors. Nothing in the class ties a counter to the size of a list, because each is set
 * on its own; a caller that shows both must not assume they agree. Every counter starts at 0 and
 * every list at null.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_attend {

    /**
     * The counters are independent ints, so any total must be summed by the caller; for example,
     * inSchool 30 plus lateSchool 2 gives 32, but that sum is stored nowhere.
     */
    private int inSchool;
    private int lateSchool;
    private int applyNum;
    private int noSchool;
    private int outSchool;
    private int inHome;
    /**
     * Lists are stored as passed in, so a caller who changes a list after setting it also changes
     * this object's data.
     */
    private List<T_attendetails> noArray;
    private List<T_attendetails> inArray;
    private List<T_attendetails> lateArray;
    private List<T_attendetails> outArray;
    private List<T_attendetails> inHomeArray;
    /**
     * A list left unset, such as leaveArray before setLeaveArray runs, is null, so a caller must
     * check it before iterating.
     */
    private List<T_attendetails> leaveArray;

    public int getInSchool() {
        return inSchool;
    }

    public void setInSchool(int inSchool) {
        this.inSchool = inSchool;
    }

    public int getLateSchool() {
        return lateSchool;
    }

    public void setLateSchool(int lateSchool) {
        this.lateSchool = lateSchool;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getNoSchool() {
        return noSchool;
    }

    public void setNoSchool(int noSchool) {
        this.noSchool = noSchool;
    }

    public int getOutSchool() {
        return outSchool;
    }

    public void setOutSchool(int outSchool) {
        this.outSchool = outSchool;
    }

    public int getInHome() {
        return inHome;
    }

    public void setInHome(int inHome) {
        this.inHome = inHome;
    }

    public List<T_attendetails> getNoArray() {
        return noArray;
    }

    public void setNoArray(List<T_attendetails> noArray) {
        this.noArray = noArray;
    }

    public List<T_attendetails> getInArray() {
        return inArray;
    }

    public void setInArray(List<T_attendetails> inArray) {
        this.inArray = inArray;
    }

    public List<T_attendetails> getLateArray() {
        return lateArray;
    }

    public void setLateArray(List<T_attendetails> lateArray) {
        this.lateArray = lateArray;
    }

    public List<T_attendetails> getOutArray() {
        return outArray;
    }

    public void setOutArray(List<T_attendetails> outArray) {
        this.outArray = outArray;
    }

    public List<T_attendetails> getInHomeArray() {
        return inHomeArray;
    }

    public void setInHomeArray(List<T_attendetails> inHomeArray) {
        this.inHomeArray = inHomeArray;
    }

    public List<T_attendetails> getLeaveArray() {
        return leaveArray;
    }

    public void setLeaveArray(List<T_attendetails> leaveArray) {
        this.leaveArray = leaveArray;
    }

}
