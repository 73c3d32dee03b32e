/*
 * Holds membership flags and day counts in private fields with plain accessors. The boolean
 * getters are named isIsNew and isIsVip, which doubles the "is" prefix already in the field names
 * isNew and isVip.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_IsMember {

    private int newDay;
    private int vipDay;
    private int vipType;
    private boolean isNew;

    public int getNewDay() {
        return newDay;
    }

    public void setNewDay(int newDay) {
        this.newDay = newDay;
    }

    public int getVipDay() {
        return vipDay;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * isVip is declared last but is an ordinary field; it is false until setIsVip runs.
     */
    private boolean isVip;
}
