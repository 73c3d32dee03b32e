/*
 * Shows a short toast through the application context held in BaseApplication.mContext, so callers
 * need no Context.
 */
package com.galdefen.android.safe_campus.utils;

import android.widget.Toast;

import com.galdefen.android.safe_campus.Application.BaseApplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
