/*
 * Runs once when the process starts and fills static fields that other code reads through the
 * class: the application context, a typeface loaded from assets, and the two help-page addresses
 * built from R.string.server_url.
 */
package com.galdefen.android.safe_campus.Application;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.utils.DPDB;

/**
 * 应用入口：保存全局上下文、字体和帮助页地址，并打开 DPDB。
 */
public class BaseApplication extends Application {

    public static Context mContext;
    public static Typeface fontFace;
    /*家长端帮助页*/
    public static String P_help;
    /*教师端帮助页*/
    public static String T_help;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        DPDB.InitDPDbRW(this);
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/permission.ttf");
        String server = getString(R.string.server_url);
        // server_url is used as a bare prefix, so it must end with a slash for these paths to join
        // into a valid address.
        P_help = server + "help/parent.html";
        T_help = server + "help/teacher.html";
    }
}
