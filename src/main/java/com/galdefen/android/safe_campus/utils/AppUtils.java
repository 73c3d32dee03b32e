/*
 * Resource and asset access through BaseApplication's static context, for code without its own
 * Context; that context must be set first.
 */
package com.galdefen.android.safe_campus.utils;

import android.content.res.AssetManager;

import com.galdefen.android.safe_campus.Application.BaseApplication;

public class AppUtils {

    public static String getString(int resId) {
        return BaseApplication.mContext.getString(resId);
    }

    public static AssetManager getAssets() {
        return BaseApplication.mContext.getAssets();
    }
}
