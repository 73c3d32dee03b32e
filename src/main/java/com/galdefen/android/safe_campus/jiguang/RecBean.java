/*
 * Carries the type string that Gson reads from a push message's extra JSON.
 */
package com.galdefen.android.safe_campus.jiguang;

public class RecBean {

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
