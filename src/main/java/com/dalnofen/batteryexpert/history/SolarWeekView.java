/*
 * Draws the week rows of a calendar with its own look, for the CalendarView library's WeekView. A
 * selected day gets a filled circle, and a day with marks gets a white outlined circle with three
 * small coloured dots on its rim. The number of each day is drawn over it. onPreviewHook sets the
 * shared radius mRadius from the current cell size, and the drawing hooks read it. The paints are
 * set up once in the constructor and reused for every cell; onDrawScheme recolours mPointPaint
 * before each dot.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import java.util.List;

/**
 * 带背景的周视图
 */
public class SolarWeekView extends WeekView {


    /**
     * 自定义点击的圆
     */
    private int mRadius;

    /**
     * 多标记颜色支持
     */
    private Paint mPointPaint = new Paint();
    /**
     * Dot radius in pixels, from 3.6 dp; at density 2.0 this is 3.6 * 2.0 + 0.5 = 7.7, cut to 7.
     */
    private int mPointRadius;

    /**
     * Sets up the outline paint (1.2 dp white stroke) and the dot paint (filled, anti-aliased).
     * Both get a SOLID blur mask of radius 28, which adds a glow around the shape. The view is put
     * on a software layer so the mask filters are drawn; the second setLayerType call leaves the
     * layer type unchanged.
     */
    public SolarWeekView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mSchemePaint.setStrokeWidth(dipToPx(context, 1.2f));
        mSchemePaint.setColor(Color.WHITE);
        mPointRadius = SolarWeekView.dipToPx(context, 3.6f);

        mPointPaint.setColor(Color.RED);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPointPaint);
        mPointPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

    }

    @Override
    protected void onPreviewHook() {
        // Uses integer division, so the circle fills four fifths of the smaller cell side, rounded
        // down in steps. For example, 100 x 80 gives 80 / 5 = 16, then 16 * 2 = 32 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Centres the circle in the cell that starts at x; the week row has no y offset, so its
        // centre is half the cell height.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSchemePaint);//空心圆表示

        // Needs at least three schemes on the day: indexes 0 to 2 are read without a size check,
        // and a shorter list throws IndexOutOfBoundsException.
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        //圆周上三个点，颜色分别取自前三个标记
        mPointPaint.setColor(schemes.get(0).getShcemeColor());
        // First dot at -10 degrees. Screen y grows downward, so a negative sine puts it just above
        // the right edge of the circle.
        canvas.drawCircle(
                (int) (cx + mRadius * Math.cos(-Math.PI / 18)),
                (int) (cy + mRadius * Math.sin(-Math.PI / 18)),
                mPointRadius, mPointPaint
        );
        mPointPaint.setColor(schemes.get(1).getShcemeColor());
        // Second dot at -140 degrees, on the upper left of the rim.
        canvas.drawCircle(
                (int) (cx + mRadius * Math.cos(-7 * Math.PI / 9)),
                (int) (cy + mRadius * Math.sin(-7 * Math.PI / 9)),
                mPointRadius, mPointPaint
        );
        mPointPaint.setColor(schemes.get(2).getShcemeColor());
        // Third dot at 100 degrees, just left of the bottom of the rim.
        canvas.drawCircle(
                (int) (cx + mRadius * Math.cos(10 * Math.PI / 18)),
                (int) (cy + mRadius * Math.sin(10 * Math.PI / 18)),
                mPointRadius, mPointPaint
        );
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // All three branches draw the day number on the same baseline and centred in the cell;
        // only the paint differs.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // A marked day that is today uses the current-day paint instead of the scheme paint.
            // When the day is selected, the branch above uses the selected paint even if it is
            // today.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    /**
     * dp转px
     */
    private static int dipToPx(Context context, float dpVal) {
        // Adds 0.5 before the int cast, so the result is rounded to the nearest pixel rather than
        // cut down.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
