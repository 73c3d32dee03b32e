/*
 * Date picker that reuses BirthDayDatePicker as it is, adding a setter for the inherited model
 * field and a ResultHandler subtype with no extra methods.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.widget;

import android.content.Context;

import com.galdefen.android.safe_campus.parent.activitys.addKid.widget.BirthDayDatePicker;

/**
 * 请假时间选择器：与生日选择器相同，确定时交给 ResultHandler 的是最后一次 setType 的值。
 */
public class LeaveDatePicker extends BirthDayDatePicker {

    /**
     * Adds nothing, so any implementation also satisfies the parent's handler type, which the
     * constructor passes on.
     */
    public interface ResultHandler extends BirthDayDatePicker.ResultHandler {
    }

    public LeaveDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }

    /**
     * 结果回调时带上的类型，在用户点确定时读取
     */
    public void setType(int type) {
        model = type;
    }
}
