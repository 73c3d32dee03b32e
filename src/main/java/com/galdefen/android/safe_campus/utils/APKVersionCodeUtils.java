/*
 * Reads the app's own versionName through the static context in BaseApplication, which must be set
 * before the call.
 */
package com.galdefen.android.safe_campus.utils;

import android.content.pm.PackageManager;

import com.galdefen.android.safe_campus.Application.BaseApplication;

public class APKVersionCodeUtils {

    /*当前版本名*/
    public static String getVerName() {
        try {
            return BaseApplication.mContext.getPackageManager()
                    .getPackageInfo(BaseApplication.mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields an empty string instead of throwing.
            return "";
        }
    }
}
