/*
 * Stateless date, phone-format and dial helpers reached through one shared instance.
 */
package com.galdefen.android.safe_campus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GeneralUtils {

    private static final GeneralUtils ins = new GeneralUtils();

    public static GeneralUtils getIns() {
        return ins;
    }

    /*按格式取当前时间*/
    public String GetSysTime(String pattern) {
        // A new SimpleDateFormat per call, in the default locale and time zone, avoids sharing a
        // formatter that is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /*1 年，2 月（从 1 开始），3 日*/
    public int getDate(int field) {
        Calendar c = Calendar.getInstance();
        switch (field) {
            case 1:
                return c.get(Calendar.YEAR);
            case 2:
                // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3; any field other than 1
                // or 2 returns the day.
                return c.get(Calendar.MONTH) + 1;
            default:
                return c.get(Calendar.DAY_OF_MONTH);
        }
    }

    /*今天是周几："一" … "日"*/
    public String getWeek() {
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gives index 0, "日".
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public boolean isPhone2(String phone) {
        return CommonUtils.isMobileNO(phone);
    }

    /*打开拨号界面*/
    public void JumpToCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
