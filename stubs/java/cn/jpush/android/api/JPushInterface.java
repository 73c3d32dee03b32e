// Stand-in for the JPush SDK's JPushInterface: the push service can't be had, so nothing is ever registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The registration id; "" as this device never registers. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
