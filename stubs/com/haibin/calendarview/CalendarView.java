// Stand-in for com.haibin.calendarview.CalendarView (the calendar view library is not served by
// any registry), written for this project from its callers. A vertical LinearLayout: the week bar
// on top, one month of day cells below. The code gives the classes: setWeekBar(Class) and
// setMonthView(Class) build them through their public (Context) constructor (no XML attribute);
// setWeekView(Class) is kept, but there is no collapsed week mode to show it in. It opens on
// today's month with today selected, the week starting on Sunday. scrollToPre/scrollToNext and
// sideways swipes change the month and call the month (and year) change listener; a tap on a day
// selects it and calls onCalendarSelect(day, true). setSchemeDate marks the shown days whose
// toString() (yyyyMMdd) is a key of the map with that entry's scheme, colour and schemes.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        /** month is 1-12. */
        void onMonthChange(int year, int month);
    }

    private int mYear;
    private int mMonth;
    /** Fix mode shows only the rows the month needs; otherwise always six. */
    private boolean mFixMode;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemeDates;
    private final List<Calendar> mItems = new ArrayList<>();
    private WeekBar mWeekBar;
    private MonthView mMonthView;
    private Class<?> mWeekViewClass;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSelected = today();
        mYear = mSelected.getYear();
        mMonth = mSelected.getMonth();
        buildMonth();
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = new Calendar();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        return today;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setFixMode() {
        mFixMode = true;
        buildMonth();
    }

    public void setWeekView(Class<?> cls) {
        mWeekViewClass = cls;
    }

    public void setMonthView(Class<?> cls) {
        MonthView monthView = (MonthView) newView(cls);
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = monthView;
        mMonthView.mCalendarView = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView.setItems(mItems);
    }

    public void setWeekBar(Class<?> cls) {
        WeekBar weekBar = (WeekBar) newView(cls);
        if (weekBar.getChildCount() == 0) {
            weekBar.addDefaultLabels();
        }
        if (mWeekBar != null) {
            removeView(mWeekBar);
        }
        mWeekBar = weekBar;
        addView(mWeekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(java.util.Calendar.SUNDAY);
    }

    private Object newView(Class<?> cls) {
        try {
            return cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public (Context) constructor", e);
        }
    }

    public void scrollToNext() {
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    public void scrollToPre() {
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    /** Shows the month of the given day; the listeners hear it only when the month changes. */
    public void scrollToCalendar(int year, int month, int day) {
        if (year != mYear || month != mMonth) {
            showMonth(year, month);
        }
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        buildMonth();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Replaces the marked days. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        applySchemes();
        if (mMonthView != null) {
            mMonthView.invalidate();
        }
    }

    private void applySchemes() {
        for (Calendar day : mItems) {
            day.copySchemeFrom(mSchemeDates == null ? null : mSchemeDates.get(day.toString()));
        }
    }

    /** The cells of the shown month, from the Sunday on or before its first day, whole weeks. */
    private void buildMonth() {
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(mYear, mMonth - 1, 1);
        int leading = cursor.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = cursor.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int rows = mFixMode ? (leading + days + 6) / 7 : 6;
        cursor.add(java.util.Calendar.DAY_OF_MONTH, -leading);
        Calendar today = today();
        mItems.clear();
        for (int i = 0; i < rows * 7; i++) {
            Calendar day = new Calendar();
            day.setYear(cursor.get(java.util.Calendar.YEAR));
            day.setMonth(cursor.get(java.util.Calendar.MONTH) + 1);
            day.setDay(cursor.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == mYear && day.getMonth() == mMonth);
            day.setCurrentDay(day.equals(today));
            mItems.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        applySchemes();
        if (mMonthView != null) {
            mMonthView.setItems(mItems);
        }
    }

    boolean isSelected(Calendar day) {
        return day.equals(mSelected);
    }

    void onDayTapped(Calendar day) {
        mSelected = day;
        if (mMonthView != null) {
            mMonthView.invalidate();
        }
        if (mWeekBar != null) {
            mWeekBar.onDateSelected(day, java.util.Calendar.SUNDAY, true);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, true);
        }
    }
}
