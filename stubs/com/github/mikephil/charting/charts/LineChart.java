// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served by any
// registry), written for this project from its callers. A plain renderer: it draws the left
// y axis, the x axis, grid lines, limit lines, the lines of the data with their fill, the
// highlights with the marker at each, the description and the no-data text on its own canvas.
// The right axis and the legend are kept as settings but never drawn (the project turns both off).
//
// Viewport: the x window starts at the lowest visible x and spans the visible x range, which is
// the x axis range divided by the x zoom, kept within setVisibleXRangeMinimum/Maximum; the y window
// is the left axis range divided by the y zoom. Touch: drag pans, pinch zooms, a tap calls
// onChartSingleTapped, then highlights the entry nearest the tap and calls onValueSelected (a tap
// on the highlighted entry again, or a tap that finds none, clears it and calls onNothingSelected).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends View directly, whereas in MPAndroidChart LineChart sits under Chart, which is a
 * ViewGroup.
 */
public class LineChart extends View {
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private Highlight[] mIndicesToHighlight;
    private Highlight mLastHighlighted;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    /** Kept; the stand-in has no fling deceleration. */
    private float mDragDecelerationFrictionCoef = 0.9f;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private float mExtraLeftOffset = 0f;
    private float mExtraBottomOffset = 0f;
    private int mMaxVisibleCount = 100;

    private float mVisibleXRangeMinimum = 0f;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mZoomX = 1f;
    private float mZoomY = 1f;
    private float mLowestVisibleX = -Float.MAX_VALUE;
    private float mLowestVisibleY = -Float.MAX_VALUE;
    /** Results of computeViewport. */
    private float mVisibleX = 1f;
    private float mVisibleY = 1f;
    private final RectF mContent = new RectF();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private MotionEvent mCurrentEvent;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private boolean mDragging;
    private float mDownX, mDownY, mLastX, mLastY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                if (mDoubleTapToZoomEnabled) {
                    zoom(mScaleXEnabled ? 1.4f : 1f, mScaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                onPinch(detector);
                return true;
            }
        });
    }

    // ---- settings ----

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** On: a pinch zooms x and y together; off: each axis by the pinch's span in its direction. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /** In dp, added left of the y axis labels. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    /** In dp, added below the x axis labels. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Values are written at the points only while fewer entries than this (times the x zoom) are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    // ---- data ----

    /** Keeps the highlights; the axes take the new data's bounds. */
    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Drops the data and the highlights and goes back to an unzoomed view. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        mZoomX = 1f;
        mZoomY = 1f;
        mLowestVisibleX = -Float.MAX_VALUE;
        mLowestVisibleY = -Float.MAX_VALUE;
        invalidate();
    }

    /** Recomputes the axis ranges from the data's current bounds. */
    public void notifyDataSetChanged() {
        if (!hasEntries()) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public float getYMax() {
        return mData == null ? -Float.MAX_VALUE : mData.getYMax();
    }

    public float getYMin() {
        return mData == null ? Float.MAX_VALUE : mData.getYMin();
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    // ---- viewport ----

    public void setVisibleXRangeMinimum(float range) {
        mVisibleXRangeMinimum = range;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
    }

    public float getVisibleXRange() {
        computeViewport();
        return mVisibleX;
    }

    /** Puts the left edge of the view at x (as far as the data allows). */
    public void moveViewToX(float x) {
        mLowestVisibleX = x;
        invalidate();
    }

    /** Zooms by the given factors around the centre of the chart area. */
    public void zoomToCenter(float scaleX, float scaleY) {
        zoom(scaleX, scaleY, mContent.centerX(), mContent.centerY());
    }

    /** The x zoom: the x axis range over the visible x range. */
    @Override
    public float getScaleX() {
        computeViewport();
        float full = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return full > 0 && mVisibleX > 0 ? full / mVisibleX : 1f;
    }

    /** The y zoom. */
    @Override
    public float getScaleY() {
        return mZoomY;
    }

    private void computeViewport() {
        float xMin = mXAxis.getAxisMinimum();
        float xMax = mXAxis.getAxisMaximum();
        float full = xMax - xMin;
        float visible = Math.max(Math.min(full / mZoomX, Math.min(full, mVisibleXRangeMaximum)), mVisibleXRangeMinimum);
        if (!(visible > 0)) {
            visible = 1f;
        }
        mVisibleX = visible;
        mLowestVisibleX = Math.max(xMin, Math.min(mLowestVisibleX, Math.max(xMin, xMax - visible)));

        float yMin = mAxisLeft.getAxisMinimum();
        float yMax = mAxisLeft.getAxisMaximum();
        mZoomY = Math.max(1f, mZoomY);
        mVisibleY = (yMax - yMin) / mZoomY;
        if (!(mVisibleY > 0)) {
            mVisibleY = 1f;
        }
        mLowestVisibleY = Math.max(yMin, Math.min(mLowestVisibleY, yMax - mVisibleY));
    }

    private void zoom(float scaleX, float scaleY, float pxX, float pxY) {
        if (!hasEntries() || mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        computeViewport();
        float xAtFocus = pixelToX(pxX);
        float yAtFocus = pixelToY(pxY);
        float full = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mZoomX = Math.max(1f, getScaleX() * scaleX);
        mZoomY = mZoomY * scaleY;
        computeViewport();
        // Stores the zoom that the range limits allowed, so zooming back starts from what is shown.
        if (full > 0) {
            mZoomX = Math.max(1f, full / mVisibleX);
        }
        mLowestVisibleX = xAtFocus - (pxX - mContent.left) / mContent.width() * mVisibleX;
        mLowestVisibleY = yAtFocus - (mContent.bottom - pxY) / mContent.height() * mVisibleY;
        computeViewport();
        invalidate();
    }

    private float xToPixel(float x) {
        return mContent.left + (x - mLowestVisibleX) / mVisibleX * mContent.width();
    }

    private float yToPixel(float y) {
        return mContent.bottom - (y - mLowestVisibleY) / mVisibleY * mContent.height();
    }

    private float pixelToX(float px) {
        return mLowestVisibleX + (px - mContent.left) / mContent.width() * mVisibleX;
    }

    private float pixelToY(float py) {
        return mLowestVisibleY + (mContent.bottom - py) / mContent.height() * mVisibleY;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    // ---- highlights ----

    /** The highlight of the entry nearest to the touch point (by x first), or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasEntries()) {
            return null;
        }
        computeViewport();
        float xValue = pixelToX(x);
        float yValue = pixelToY(y);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXValue(xValue, yValue);
            if (e == null) {
                continue;
            }
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            // No maximum highlight distance applies. MPAndroidChart drops a candidate farther than
            // its max highlight distance (500 dp by default), so here a tap anywhere in the chart
            // with data selects something.
            float distance = (float) Math.hypot(px - x, py - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), px, py, i, YAxis.AxisDependency.LEFT);
            }
        }
        return best;
    }

    /** Replaces the highlights (null clears them) without calling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        mLastHighlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    private void highlightValueByTap(Highlight h) {
        Entry e = null;
        if (h != null) {
            e = mData.getEntryForHighlight(h);
            if (e == null) {
                h = null;
            }
        }
        mIndicesToHighlight = h == null ? null : new Highlight[]{h};
        mLastHighlighted = h;
        if (mSelectionListener != null) {
            if (h == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || !hasEntries()) {
            return false;
        }
        mCurrentEvent = ev;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
            mDragging = false;
            mDownX = mLastX = ev.getX();
            mDownY = mLastY = ev.getY();
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(ev, mLastGesture);
            }
        }
        mGestureDetector.onTouchEvent(ev);
        if (mScaleXEnabled || mScaleYEnabled) {
            mScaleDetector.onTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && mDragEnabled && !mScaleDetector.isInProgress()) {
                    float x = ev.getX();
                    float y = ev.getY();
                    if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop && canPan()) {
                        mDragging = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mDragging) {
                        pan(x - mLastX, y - mLastY);
                    }
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on from the finger that stays down.
                int stay = action == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(stay);
                mLastY = ev.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(ev, mLastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean canPan() {
        computeViewport();
        float full = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mVisibleX < full || mZoomY > 1f;
    }

    private void pan(float dxPx, float dyPx) {
        computeViewport();
        mLowestVisibleX -= dxPx / mContent.width() * mVisibleX;
        mLowestVisibleY += dyPx / mContent.height() * mVisibleY;
        computeViewport();
        mLastGesture = ChartTouchListener.ChartGesture.DRAG;
        if (mGestureListener != null) {
            mGestureListener.onChartTranslate(mCurrentEvent, dxPx, dyPx);
        }
        invalidate();
    }

    private void onPinch(ScaleGestureDetector detector) {
        float scaleX;
        float scaleY;
        ChartTouchListener.ChartGesture gesture;
        if (mPinchZoom) {
            scaleX = scaleY = detector.getScaleFactor();
            gesture = ChartTouchListener.ChartGesture.PINCH_ZOOM;
        } else if (Math.abs(detector.getCurrentSpanX()) >= Math.abs(detector.getCurrentSpanY())) {
            scaleX = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            scaleY = 1f;
            gesture = ChartTouchListener.ChartGesture.X_ZOOM;
        } else {
            scaleX = 1f;
            scaleY = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
            gesture = ChartTouchListener.ChartGesture.Y_ZOOM;
        }
        if (!mScaleXEnabled) {
            scaleX = 1f;
        }
        if (!mScaleYEnabled) {
            scaleY = 1f;
        }
        if (scaleX == 1f && scaleY == 1f) {
            return;
        }
        mLastGesture = gesture;
        zoom(scaleX, scaleY, detector.getFocusX(), detector.getFocusY());
        if (mGestureListener != null) {
            mGestureListener.onChartScale(mCurrentEvent, scaleX, scaleY);
        }
    }

    private void onTap(MotionEvent e) {
        if (mGestureListener != null) {
            mGestureListener.onChartSingleTapped(e);
        }
        if (!mHighlightPerTapEnabled) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightValueByTap(null);
        } else {
            highlightValueByTap(h);
        }
    }

    // ---- drawing ----

    private String axisLabel(AxisBase axis, float value, int decimals) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getAxisLabel(value, axis);
        }
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /** Label values between min and max: a round step, at least the granularity, or forced evenly. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        float range = max - min;
        if (!(range > 0)) {
            return new float[]{min};
        }
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + range / (count - 1) * i;
            }
            return values;
        }
        double interval = roundStep(range / count);
        if (axis.getGranularity() > 0 && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        List<Float> list = new ArrayList<>();
        for (double v = Math.ceil(min / interval) * interval; v <= max + interval * 1e-4 && list.size() < 100; v += interval) {
            list.add((float) v);
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static double roundStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return step * magnitude;
    }

    private static int decimalsFor(float[] values) {
        if (values.length < 2) {
            return 1;
        }
        double step = Math.abs(values[1] - values[0]);
        return step >= 1 || step == 0 ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                // The no-data text is grey here, whereas MPAndroidChart draws it in its own
                // orange-yellow info paint colour; the size and centring match.
                mTextPaint.setColor(Color.GRAY);
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        // Offsets first need the y labels' width, which needs the y window.
        mContent.set(0, 0, getWidth(), getHeight());
        computeViewport();
        float[] yValues = axisValues(mAxisLeft, mLowestVisibleY, mLowestVisibleY + mVisibleY);
        int yDecimals = decimalsFor(yValues);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float yLabelWidth = 0;
        if (mAxisLeft.isEnabled()) {
            for (float v : yValues) {
                yLabelWidth = Math.max(yLabelWidth, mTextPaint.measureText(axisLabel(mAxisLeft, v, yDecimals)));
            }
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        Paint.FontMetrics xMetrics = mTextPaint.getFontMetrics();
        float xLabelHeight = mXAxis.isEnabled() ? xMetrics.descent - xMetrics.ascent + dp(5) : 0;
        boolean xAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(dp(10 + mExtraLeftOffset) + (yLabelWidth > 0 ? yLabelWidth + dp(5) : 0),
                dp(10) + (xAtBottom ? 0 : xLabelHeight),
                getWidth() - dp(15),
                getHeight() - dp(10 + mExtraBottomOffset) - (xAtBottom ? xLabelHeight : 0));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        computeViewport();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        // Y axis: grid lines, labels left of the chart area, axis line.
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            float half = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            for (float v : yValues) {
                float py = yToPixel(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mAxisLeft.getGridColor());
                    mPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
                    canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
                }
                canvas.drawText(axisLabel(mAxisLeft, v, yDecimals), mContent.left - dp(5), py - half, mTextPaint);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                mPaint.setColor(mAxisLeft.getAxisLineColor());
                mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
                canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            }
        }

        // X axis: grid lines, labels from the value formatter, axis line.
        if (mXAxis.isEnabled()) {
            float[] xValues = axisValues(mXAxis, mLowestVisibleX, mLowestVisibleX + mVisibleX);
            int xDecimals = decimalsFor(xValues);
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xAtBottom ? mContent.bottom + dp(5) - xMetrics.ascent : mContent.top - dp(5) - xMetrics.descent;
            for (float v : xValues) {
                float px = xToPixel(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getGridColor());
                    mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
                    canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
                }
                canvas.drawText(axisLabel(mXAxis, v, xDecimals), px, baseline, mTextPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                float py = xAtBottom ? mContent.bottom : mContent.top;
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            }
        }

        int saveId = canvas.save();
        canvas.clipRect(mContent);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        // Only highlights are drawn inside the clip. The limit lines and the marker come after
        // restoreToCount, so they can reach past the chart area.
        drawHighlights(canvas);
        canvas.restoreToCount(saveId);

        // Only the left axis's limit lines are drawn. MPAndroidChart also draws the limit lines
        // set on the x axis and the right axis.
        drawLimitLines(canvas);

        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(5), getHeight() - dp(2) - mTextPaint.descent(), mTextPaint);
        }

        drawMarkers(canvas);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        mPath.reset();
        for (int j = 0; j < count; j++) {
            Entry e = set.getEntryForIndex(j);
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            if (j == 0) {
                mPath.moveTo(px, py);
            } else {
                mPath.lineTo(px, py);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            fill.lineTo(xToPixel(set.getEntryForIndex(count - 1).getX()), mContent.bottom);
            fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The fill alpha is always 85 here. MPAndroidChart takes it from the data set's
                // fill alpha, which defaults to 85, so only a changed setting is ignored.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        // The line width is fixed at 2.5 dp, whatever width the data set asks for. MPAndroidChart
        // reads it from the data set; its default is also 2.5.
        mPaint.setStrokeWidth(dp(2.5f));
        canvas.drawPath(mPath, mPaint);

        boolean drawValues = set.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount * getScaleX();
        if (set.isDrawCirclesEnabled() || drawValues) {
            mPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    // The circle radius is fixed at 4 dp. MPAndroidChart takes it from the data
                    // set, and a circle hole is drawn there but not here.
                    canvas.drawCircle(px, py, dp(4), mPaint);
                }
                if (drawValues) {
                    // Values are written as plain String.valueOf floats, so 3.0 shows as "3.0".
                    // MPAndroidChart formats them through the data set's value formatter.
                    canvas.drawText(String.valueOf(e.getY()), px, py - dp(6), mTextPaint);
                }
            }
        }
    }

    /** Lines through each highlighted entry; also stores where the marker goes. */
    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(HIGHLIGHT_COLOR);
        mPaint.setStrokeWidth(dp(0.5f));
        for (Highlight h : mIndicesToHighlight) {
            LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) {
                continue;
            }
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            h.setDraw(px, py);
            canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float py = yToPixel(line.getLimit());
            if (py < mContent.top - 1 || py > mContent.bottom + 1) {
                continue;
            }
            float width = dp(line.getLineWidth());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(width);
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            mTextPaint.setTextSize(dp(line.getTextSize()));
            mTextPaint.setColor(line.getTextColor());
            boolean left = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean below = line.getLabelPosition() != LimitLine.LimitLabelPosition.RIGHT_TOP;
            mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = left ? mContent.left + dp(4) : mContent.right - dp(4);
            float baseline = below ? py + width + dp(2) - mTextPaint.ascent() : py - width - dp(2) - mTextPaint.descent();
            canvas.drawText(label, x, baseline, mTextPaint);
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float px = h.getDrawX();
            float py = h.getDrawY();
            // Only x is checked. MPAndroidChart also skips the marker when the highlight's y lies
            // outside the chart area, so here a marker can show for an entry panned above or below
            // the view.
            if (px < mContent.left - 1 || px > mContent.right + 1) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, px, py);
        }
    }
}
