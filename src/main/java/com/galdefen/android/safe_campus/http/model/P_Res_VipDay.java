/*
 * Holds vipDay as a long and vipType as an int; P_Res_IsMember keeps its own vipDay as an int
 * instead.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_VipDay {
    private long vipDay;
    private int vipType;

    public int getVipType() {
        return this.vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getVipDay() {
        return this.vipDay;
    }

    public void setVipDay(long vipDay) {
        this.vipDay = vipDay;
    }
}
