/*
 * Bottom-sheet picker with five NumberPicker columns, for year, month, day, hour and minute, kept
 * inside the start and end times given to the constructor. Every value change calls updateRanges,
 * which recomputes each column's range from the columns before it. show sets the columns one at a
 * time from a given time, refreshing the ranges between steps. The OK button turns the five values
 * back into a formatted string and a millisecond count for the ResultHandler.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择器：底部弹出，年月日（可选时分），只能选起止范围内的时间。
 * 时间字符串一律为 "yyyy-MM-dd HH:mm"。确定时把结果交给 ResultHandler。
 */
public class BirthDayDatePicker {
    private static final String TAG = "BirthDayDatePicker";

    public interface ResultHandler {
        /**
         * @param time  选中的时间 "yyyy-MM-dd HH:mm"
         * @param model 1 显示时分，0 只选日期
         * @param ts    选中时间的毫秒数
         */
        void handle(String time, int model, long ts);
    }

    private ResultHandler handler;
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Dialog dialog;
    private NumberPicker year, month, day, hour, minute;
    private View timeLayout;
    private boolean loop = true;
    /**
     * This is 1 while the time columns are shown and 0 after showSpecificTime(false); it is passed
     * unchanged to ResultHandler.handle.
     */
    protected int model = 1;

    public BirthDayDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        parse(startDate, startCalendar);
        parse(endDate, endCalendar);
        // Both calendars must be parsed before initDialog, which reads them to set the year range
        // and the first ranges of the other columns.
        initDialog(context);
    }

    private void parse(String time, Calendar calendar) {
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            LogUtil.e(TAG, "时间格式错误:" + time);
        }
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context);
        // The title feature is removed before setContentView, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.p_date_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        year = dialog.findViewById(R.id.date_picker_year);
        month = dialog.findViewById(R.id.date_picker_month);
        day = dialog.findViewById(R.id.date_picker_day);
        hour = dialog.findViewById(R.id.date_picker_hour);
        minute = dialog.findViewById(R.id.date_picker_minute);
        timeLayout = dialog.findViewById(R.id.date_picker_time);

        // Pads the month, day, hour and minute columns to two digits, so 5 shows as 05; the year
        // column keeps plain numbers.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any column change recomputes every range, because a new year or month can change
                // the month's last day and which bounds apply.
                updateRanges();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            // Keeps the pickers' inner text field from taking focus, so values change by scrolling
            // and no soft keyboard opens.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(changeListener);
            if (picker != year) {
                picker.setFormatter(twoDigits);
            }
        }
        // Only the year range is fixed here; the other four columns depend on the current
        // selection and get their first ranges from the updateRanges call that follows.
        setRange(year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        updateRanges();

        dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                // clear() zeroes the milliseconds left over from getInstance, so ts falls exactly
                // on the chosen minute.
                selected.clear();
                // The month column counts from 1 and Calendar months count from 0, hence the minus
                // one. Hour and minute are read even when the time columns are hidden, so they
                // still enter the result.
                selected.set(year.getValue(), month.getValue() - 1, day.getValue(),
                        hour.getValue(), minute.getValue(), 0);
                handler.handle(format.format(selected.getTime()), model, selected.getTimeInMillis());
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置范围时保证任何时候最小值都不大于最大值
     */
    private void setRange(NumberPicker picker, int min, int max) {
        // The order keeps min no greater than max after each call. For example, moving from 1..12
        // to 15..20 raises max to 20 before min becomes 15. Moving from 1..12 to 3..5 sets min to
        // 3 first and then lowers max.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // Wrapping is reapplied after every range change, because changing a NumberPicker's bounds
        // can change its wrap setting.
        picker.setWrapSelectorWheel(loop);
    }

    /**
     * 按当前选中的年月日时，把后面各列限制在起止时间之内
     */
    private void updateRanges() {
        int y = year.getValue();
        // A later column uses a bound only when every earlier column sits on that same bound.
        // Otherwise, the column gets its full range of 1 to 12, 1 to the month's end, 0 to 23, or
        // 0 to 59.
        boolean startY = y == startCalendar.get(Calendar.YEAR);
        boolean endY = y == endCalendar.get(Calendar.YEAR);
        setRange(month, startY ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                endY ? endCalendar.get(Calendar.MONTH) + 1 : 12);

        int m = month.getValue();
        boolean startM = startY && m == startCalendar.get(Calendar.MONTH) + 1;
        boolean endM = endY && m == endCalendar.get(Calendar.MONTH) + 1;
        // A cleared calendar on the first of the chosen month gives getActualMaximum the month's
        // real length, for example 29 for February of a leap year and 28 otherwise.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(y, m - 1, 1);
        // Example: with the start bound at day 20 of month 3 and the wheel on that year and month,
        // days run from 20 to 31; moving to month 4 gives 1 to 30.
        setRange(day, startM ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                endM ? endCalendar.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The day value is read after setRange, so it is the value NumberPicker kept after its
        // bounds moved, not the one seen before.
        int d = day.getValue();
        boolean startD = startM && d == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endD = endM && d == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(hour, startD ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                endD ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23);

        int h = hour.getValue();
        boolean startH = startD && h == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endH = endD && h == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(minute, startH ? startCalendar.get(Calendar.MINUTE) : 0,
                endH ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    /**
     * true 时显示时和分，false 时只选日期
     */
    public void showSpecificTime(boolean show) {
        model = show ? 1 : 0;
        timeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        // Updates all five columns at once, and later setRange calls reuse the same loop value.
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /**
     * 以给定时间（"yyyy-MM-dd HH:mm"）为初始值弹出
     */
    public void show(String time) {
        // The columns are set one at a time with updateRanges in between, so each column's range
        // matches the earlier columns before its own value is set. For example, the day is checked
        // against the new month's length rather than the old one.
        Calendar calendar = Calendar.getInstance();
        parse(time, calendar);
        year.setValue(calendar.get(Calendar.YEAR));
        updateRanges();
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        updateRanges();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        minute.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }
}
