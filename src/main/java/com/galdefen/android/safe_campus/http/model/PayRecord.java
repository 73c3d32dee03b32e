/*
 * Read-only payment record: orderTime as a string, vipType and payType as int codes, and money as
 * a double amount.
 */
package com.galdefen.android.safe_campus.http.model;

public class PayRecord {

    private String orderTime;
    private int vipType;
    private double money;
    private int payType;

    public String getOrderTime() {
        return orderTime;
    }

    public int getVipType() {
        return vipType;
    }

    public double getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }
}
