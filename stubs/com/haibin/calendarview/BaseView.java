// Stand-in for com.haibin.calendarview.BaseView (the calendar view library is not served by any
// registry): what the month and week views share, the paints and the cell size that the
// project's subclasses draw with. mTextBaseLine is the text baseline from the top of a cell.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    /** The calendar view that shows this view; set when it is added. */
    CalendarView mCalendarView;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        initTextPaint(mCurMonthTextPaint, Color.WHITE, textSize);
        initTextPaint(mOtherMonthTextPaint, Color.GRAY, textSize);
        initTextPaint(mSchemeTextPaint, Color.WHITE, textSize);
        initTextPaint(mCurDayTextPaint, Color.RED, textSize);
        initTextPaint(mSelectTextPaint, Color.WHITE, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80FFFFFF);
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Called before the cells are drawn, once mItemWidth and mItemHeight are known. */
    protected void onPreviewHook() {
    }

    /** Baseline that centres a line of mCurMonthTextPaint text in a cell of mItemHeight. */
    void measureTextBaseLine() {
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
    }
}
