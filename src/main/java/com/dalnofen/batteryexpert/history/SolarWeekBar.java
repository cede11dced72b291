package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Week-day header above the history month grid: the seven short day names of the device's
 * language, Sunday first like the calendar's weeks. The calendar builds it from its class, so the
 * (Context) constructor does all the work.
 */
public class SolarWeekBar extends WeekBar {

    public SolarWeekBar(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView tvWeekday = new TextView(context);
            tvWeekday.setText(weekdays[day]);
            tvWeekday.setGravity(Gravity.CENTER);
            tvWeekday.setPadding(0, padding, 0, padding);
            addView(tvWeekday, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
