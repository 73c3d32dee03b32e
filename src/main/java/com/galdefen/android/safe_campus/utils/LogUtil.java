/*
 * Static wrappers over android.util.Log at error, info and warn level; String.valueOf logs a null
 * message as the text "null".
 */
package com.galdefen.android.safe_campus.utils;

import android.util.Log;

/**
 * 日志封装：msg 可以为 null。
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
