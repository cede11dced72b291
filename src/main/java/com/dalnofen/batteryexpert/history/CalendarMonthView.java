/*
 * Draws each day cell of the calendar library's month grid: the day number, plus up to six colored
 * dots decoded from the day's numeric scheme string. The constructor sets up the dot paint and the
 * scheme outline paint once, each with a software layer and a solid blur mask. onPreviewHook then
 * derives a radius from the cell size before cells are drawn. onDrawScheme turns the scheme
 * integer into a dot count and a color per dot, and onDrawText picks the text paint from the
 * today, current-month and scheme flags.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.List;

public class CalendarMonthView extends MonthView {
    /**
     * Shared by every dot; its color is reset right before each circle is drawn, so each dot takes
     * the color set just before it.
     */
    private Paint mPointPaint = new Paint();
    /**
     * mRadius is in pixels and is recomputed from the cell size in onPreviewHook; mPointRadius is
     * fixed in the constructor in pixels and sets both dot size and dot spacing.
     */
    private int mRadius, mPointRadius;

    public CalendarMonthView(Context context) {
        super(context);

        //日期圆点标注
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);//画圆
        mPointPaint.setColor(Color.RED);

        mSchemePaint.setStyle(Paint.Style.STROKE); //画圆框


        // At density 2.0 the 1.2dp stroke becomes (int)(2.4 + 0.5) = 2 px.
        mSchemePaint.setStrokeWidth(dipToPx(context, 1.2f));
        // At density 2.0 this is (int)(7.2 + 0.5) = 7 px, and the layout math below scales with
        // it.
        mPointRadius = dipToPx(context, 3.6f);

        // BlurMaskFilter is not drawn under hardware acceleration, so the view uses a software
        // layer for the blurred dots and outlines.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPointPaint);
        // SOLID blur keeps the filled circle and adds a 28 px glow outside it.
        mPointPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        super.onPreviewHook();
        // Integer division runs before the multiply: a 104 px cell gives 104 / 5 = 20, then 40,
        // not 41.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mOtherMonthTextPaint.setColor(Color.DKGRAY);
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The anchor sits one dot radius right of the cell center. The lower dot row sits one dot
        // radius above the cell bottom.
        int centerXRight = x + mItemWidth / 2 + mPointRadius;
        int centerY = y + mItemHeight - mPointRadius;

        List<Calendar.Scheme> scheme = calendar.getSchemes();

        // the scheme value is a product of primes 2,3,5,7,11,13; each prime factor present draws one dot
        int i = Integer.parseInt((calendar.getScheme()));
        int j = 0;

        if (i % 2 == 0) j++;
        if (i % 3 == 0) j++;
        if (i % 5 == 0) j++;
        if (i % 7 == 0) j++;
        if (i % 11 == 0) j++;
        if (i % 13 == 0) j++;


        // The first three dots form an upper row and the rest a lower row. With r = 7, columns sit
        // at anchor − 35, −7 and +21. The upper row is at centerY − 14 − 3 and the lower row at
        // centerY.
        for (int count = 0; count < j; count++) {
            int countX = (count) * 4 * mPointRadius + centerXRight - mPointRadius * 5;
            int countY = centerY - 1 * 2 * mPointRadius - mPointRadius / 2;
            if (count > 2) {
                countX = (count - 3) * 4 * mPointRadius + centerXRight - mPointRadius * 5;
                countY = centerY;
            }


            // Each pass removes the smallest remaining prime factor, so colors come out in the
            // order 2, 3, 5, 7, 11, 13. For 30, pass one uses scheme index 0 (i becomes 15), pass
            // two index 1 (i becomes 5), and pass three index 2. The scheme list needs an entry at
            // every index that is used.
            if (i % 2 == 0) {
                mPointPaint.setColor(scheme.get(0).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 2;
                continue;
            }
            if (i % 3 == 0) {
                mPointPaint.setColor(scheme.get(1).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 3;
                continue;
            }
            if (i % 5 == 0) {
                mPointPaint.setColor(scheme.get(2).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 5;
                continue;
            }
            if (i % 7 == 0) {
                mPointPaint.setColor(scheme.get(3).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 7;
                continue;
            }
            if (i % 11 == 0) {
                mPointPaint.setColor(scheme.get(4).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 11;
                continue;
            }
            if (i % 13 == 0) {
                mPointPaint.setColor(scheme.get(5).getShcemeColor());
                canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);
                i = i / 13;
                continue;
            }


        }


    }

    /**
     * Draws all six dots in the same two-row layout with colors 0 to 5, so pointsColor must hold
     * at least six entries.
     */
    void drawAllPoint(Canvas canvas, List<Calendar.Scheme> pointsColor, int centerX, int centerY)
    {
        for (int count = 0; count < 6; count++) {
            int countX = (count) * 4 * mPointRadius + centerX - mPointRadius * 5;
            int countY = centerY - 1 * 2 * mPointRadius - mPointRadius / 2;
            if (count > 2) {
                countX = (count - 3) * 4 * mPointRadius + centerX - mPointRadius * 5;
                countY = centerY;
            }
            mPointPaint.setColor(pointsColor.get(count).getShcemeColor());
            canvas.drawCircle(countX, countY, mPointRadius, mPointPaint);

        }
    }

    // no selection background is drawn; returning true keeps the scheme drawing
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;


    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is measured from the cell top, so it is added to the cell's y.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // All three branches pick the same paint. Today uses mCurDayTextPaint, other-month days
        // use mOtherMonthTextPaint, and current-month days use mSchemeTextPaint only when they
        // have a scheme.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? hasScheme ? mSchemeTextPaint : mCurMonthTextPaint : mOtherMonthTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 1.2dp at density 3 gives
        // (int)4.1 = 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
