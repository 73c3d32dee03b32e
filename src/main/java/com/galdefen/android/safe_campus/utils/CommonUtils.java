/*
 * matches() needs the whole string to fit: 11 digits, the first 1, the second 3 to 9.
 */
package com.galdefen.android.safe_campus.utils;

import android.text.TextUtils;

public class CommonUtils {

    /*手机号：1 开头的 11 位数字*/
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
