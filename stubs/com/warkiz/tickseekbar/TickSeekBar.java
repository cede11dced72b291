// Stand-in for com.warkiz.tickseekbar.TickSeekBar (the tick seek bar library is not served by any
// registry), written for this project from its callers: a plain horizontal seek bar from 0 to 100.
// With a tick count of two or more the progress snaps to the ticks, spread evenly over the range
// (six ticks: 0, 20, 40, 60, 80, 100), and a dot marks each tick. A touch calls
// onStartTrackingTouch, then onSeeking for each new progress, then onStopTrackingTouch;
// setProgress calls no listener.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class TickSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private float mProgress = MIN;
    private int mTickCount = 0;
    private OnSeekChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        // The attribute set goes only to View, so this stub ignores the library's own layout
        // attributes, such as tick count, min and max. The range stays 0 to 100, and ticks come
        // only from setTickCount. The library reads these settings from the layout.
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setTickCount(int tickCount) {
        mTickCount = tickCount;
        mProgress = snap(mProgress);
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = snap(Math.max(MIN, Math.min(MAX, progress)));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    private float snap(float value) {
        if (mTickCount < 2) {
            return value;
        }
        float step = (MAX - MIN) / (mTickCount - 1);
        return MIN + Math.round((value - MIN) / step) * step;
    }

    private float thumbRadius() {
        return 10 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float valueToX(float value) {
        return trackLeft() + (value - MIN) / (MAX - MIN) * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius() + 8 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = valueToX(mProgress);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        canvas.drawLine(trackLeft(), cy, thumbX, cy, mPaint);
        if (mTickCount >= 2) {
            for (int i = 0; i < mTickCount; i++) {
                float value = MIN + (MAX - MIN) * i / (mTickCount - 1);
                mPaint.setColor(value <= mProgress ? Color.rgb(0x33, 0xB5, 0xE5) : Color.LTGRAY);
                canvas.drawCircle(valueToX(value), cy, 4 * mDensity, mPaint);
            }
        }
        mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        canvas.drawCircle(thumbX, cy, thumbRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        float value = snap(MIN + fraction * (MAX - MIN));
        if (value == mProgress) {
            return;
        }
        mProgress = value;
        invalidate();
        if (mListener != null) {
            mListener.onSeeking(new SeekParams(Math.round(value)));
        }
    }
}
