// Stand-in for AigeStudio DatePicker's DatePicker view: a month grid with month arrows; a tapped day is reported as "yyyy-M-d".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final DPCNTheme theme;
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private int year;
    private int month;
    private DPMode mode;
    private String picked;
    private OnDatePickedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        theme = DPTManager.getInstance().getTheme();
        setBackgroundColor(theme.colorBG());

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(theme.colorTitleBG());
        // The title bar has arrows that move one month back or forward, wrapping the year when the
        // month passes 1 or 12. The library's picker has no such arrows and changes month with a
        // swipe instead.
        titleBar.addView(arrow("<", -1), new LayoutParams(0, dp(48), 1));
        title = text();
        title.setTextColor(theme.colorTitle());
        title.setTextSize(18);
        titleBar.addView(title, new LayoutParams(0, dp(48), 5));
        titleBar.addView(arrow(">", 1), new LayoutParams(0, dp(48), 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView label = text();
            label.setText(name);
            label.setTextColor(theme.colorF());
            week.addView(label, new LayoutParams(0, dp(32), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener pick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = (String) v.getTag();
                if (mode == DPMode.SINGLE && date != null) {
                    picked = date;
                    show();
                    if (listener != null) {
                        listener.onDatePicked(date);
                    }
                }
            }
        };
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = text();
                cell.setOnClickListener(pick);
                cells[r * 7 + c] = cell;
                row.addView(cell, new LayoutParams(0, dp(40), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        show();
    }

    /** month counts from 1. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        show();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    private TextView arrow(String sign, final int step) {
        TextView arrow = text();
        arrow.setText(sign);
        arrow.setTextColor(theme.colorTitle());
        arrow.setTextSize(18);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month += step;
                if (month < 1) {
                    month = 12;
                    year--;
                } else if (month > 12) {
                    month = 1;
                    year++;
                }
                show();
            }
        });
        return arrow;
    }

    private TextView text() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void show() {
        title.setText(year + "年" + month + "月");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int first = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - first + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            String date = year + "-" + month + "-" + day;
            // Each cell shows only the day number. No lunar date, festival or holiday text is
            // drawn, and colorHoliday is never read. The library, by contrast, can show festivals
            // and holidays under the day.
            cell.setText(String.valueOf(day));
            cell.setTag(date);
            int column = i % 7;
            if (column == 0 || column == 6) {
                cell.setTextColor(theme.colorWeekend());
            } else {
                cell.setTextColor(theme.colorG());
            }
            if (date.equals(picked)) {
                cell.setBackground(new CircleDrawable(theme.colorBGCircle()));
            } else if (date.equals(today)) {
                cell.setBackground(new CircleDrawable(theme.colorToday()));
            } else {
                cell.setBackground(null);
            }
        }
    }

    /** A filled circle centred in the cell, as wide as the cell's shorter side. */
    private static class CircleDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.min(bounds.width(), bounds.height()) / 2f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
