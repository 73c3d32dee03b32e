/*
 * Holds an order number and one more string; getS and setS read and write the field named string.
 */
package com.galdefen.android.safe_campus.http.model;

public class PayResult {

    String orderNo;
    String string;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getS() {
        return string;
    }

    public void setS(String string) {
        this.string = string;
    }
}
