/*
 * Holds arrived, notArrived, classNum and applyNum counts for one specificDate string, plus an
 * isShow flag, with plain accessors.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_attendlist {

    private int arrived;
    private int notArrived;
    private String specificDate;
    private int classNum;
    private int applyNum;
    /**
     * isShow starts false; setShow takes a parameter named show, so the bare isShow inside it is
     * the field.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * No field is derived here: nothing checks that arrived plus notArrived equals classNum.
     */
    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public int getNotArrived() {
        return notArrived;
    }

    public void setNotArrived(int notArrived) {
        this.notArrived = notArrived;
    }

    public String getSpecificDate() {
        return specificDate;
    }

    public void setSpecificDate(String specificDate) {
        this.specificDate = specificDate;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }
}
