// Stand-in for com.haibin.calendarview.WeekView (the calendar view library is not served by any
// registry): the base of a one-week row of days. The stand-in CalendarView keeps the week view
// class it is given but has no collapsed week mode, so it never shows one; this class only
// declares what the project's SolarWeekView overrides (x is the left of the day's cell).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Returns whether the scheme is drawn as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
