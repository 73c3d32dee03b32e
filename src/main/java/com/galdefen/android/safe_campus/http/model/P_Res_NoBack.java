/*
 * Holds a single back_time value as a long, with a getter only.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_NoBack {

    private long back_time;

    public long getBack_time() {
        return back_time;
    }
}
