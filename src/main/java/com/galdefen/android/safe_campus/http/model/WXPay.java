/*
 * Read-only set of six strings: appId, mch_id, prepayid, nonceStr, timeStamp and paySign. Each
 * getter returns its field unchanged, and timeStamp is held as a string, not a number.
 */
package com.galdefen.android.safe_campus.http.model;

public class WXPay {

    private String appId;
    private String mch_id;
    private String prepayid;
    private String nonceStr;
    private String timeStamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
