// Stand-in for com.haibin.calendarview.WeekBar (the calendar view library is not served by any
// registry): the row of weekday names above the month. A subclass (built by CalendarView.setWeekBar
// through its public (Context) constructor) adds its own labels; when it adds none, the calendar
// view fills in the short weekday names, Sunday first. The two hooks tell the bar the first day
// of the week (java.util.Calendar.SUNDAY) and each tapped day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    protected void onWeekStartChange(int weekStart) {
    }

    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    void addDefaultLabels() {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int day = java.util.Calendar.SUNDAY; day <= java.util.Calendar.SATURDAY; day++) {
            TextView label = new TextView(getContext());
            label.setText(names[day]);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, padding, 0, padding);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
