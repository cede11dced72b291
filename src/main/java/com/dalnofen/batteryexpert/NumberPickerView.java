package com.dalnofen.batteryexpert;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * Vertical wheel picker over the values min..max, shown through displayed values (the value is
 * the index into them when min is 0). Three rows are shown: the current value in the middle and
 * its neighbours above and below. A drag or fling turns the wheel; when it comes to rest on a new
 * value, OnValueChangeListener hears (value before the gesture, new value). While it turns,
 * OnValueChangeListenerInScrolling hears every single step. Setting the value or the range in code
 * calls neither listener.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_COUNT = 3;
    private static final int SETTLE_DURATION = 300;
    private static final int NO_VALUE = Integer.MIN_VALUE;

    private String[] mDisplayedValues;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private boolean mWrapSelectorWheel = true;

    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private int mTextColorNormal;
    private int mTextColorSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;

    /** Pixels the wheel is turned down from the rest position of mValue, within half a row. */
    private float mOffset;
    private float mDownY, mLastTouchY;
    private boolean mDragging;
    /** True from the first touch until the wheel rests again. */
    private boolean mMoving;
    /** True while the scroller brings the wheel to rest on a row (after a fling). */
    private boolean mSettling;
    private int mLastScrollerY;
    private int mValueBeforeMoving;

    private OnValueChangeListener mOnValueChangeListener;
    private OnValueChangeListenerInScrolling mOnValueChangeListenerInScrolling;

    public NumberPickerView(Context context) {
        super(context);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);

        mTextSizeNormal = spToPx(14);
        mTextSizeSelected = spToPx(16);
        // The selected row takes the theme's text colour; the other rows and the dividers a faded
        // copy of it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        mTextColorSelected = a.getColor(0, Color.BLACK);
        a.recycle();
        mTextColorNormal = (mTextColorSelected & 0x00FFFFFF) | 0x80000000;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setTextSizeNormal(int sp) {
        mTextSizeNormal = spToPx(sp);
        requestLayout();
        invalidate();
    }

    public void setTextSizeSelected(int sp) {
        mTextSizeSelected = spToPx(sp);
        requestLayout();
        invalidate();
    }

    /**
     * Friction of a fling; ViewConfiguration.getScrollFriction() is the platform's default, a
     * larger value stops the wheel sooner.
     */
    public void setFriction(float friction) {
        mScroller.setFriction(friction);
    }

    /**
     * With wrap the value after max is min again. Wrapping only takes effect when there are more
     * values than rows shown.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    /**
     * The labels shown for min..max (label i for value min + i). An array longer than the current
     * range is fine; when the range is longer than the array, max is cut down to fit it.
     */
    public void setDisplayedValues(String[] displayedValues) {
        stopMoving();
        mDisplayedValues = displayedValues;
        if (displayedValues != null && displayedValues.length > 0 && mMaxValue - mMinValue + 1 > displayedValues.length) {
            mMaxValue = mMinValue + displayedValues.length - 1;
        }
        mValue = clamp(mValue);
        requestLayout();
        invalidate();
    }

    public void setMinValue(int minValue) {
        stopMoving();
        mMinValue = minValue;
        if (mMaxValue < mMinValue) {
            mMaxValue = mMinValue;
        }
        mValue = clamp(mValue);
        requestLayout();
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        stopMoving();
        mMaxValue = maxValue;
        if (mMinValue > mMaxValue) {
            mMinValue = mMaxValue;
        }
        mValue = clamp(mValue);
        requestLayout();
        invalidate();
    }

    public int getMinValue() {
        return mMinValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * Shows value at once, clamped to min..max. No listener is called.
     */
    public void setValue(int value) {
        stopMoving();
        mValue = clamp(value);
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The label shown for the current value (its number when there are no displayed values).
     */
    public String getContentByCurrValue() {
        return getLabel(mValue);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        mOnValueChangeListenerInScrolling = listener;
    }

    private int clamp(int value) {
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    private String getLabel(int value) {
        int index = value - mMinValue;
        if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(value);
    }

    private boolean isWrapping() {
        return mWrapSelectorWheel && mMaxValue - mMinValue + 1 > SHOWN_COUNT;
    }

    /**
     * The value step rows below the current one, or NO_VALUE past an end without wrap.
     */
    private int valueAt(int step) {
        int value = mValue + step;
        if (isWrapping()) {
            int count = mMaxValue - mMinValue + 1;
            return mMinValue + ((value - mMinValue) % count + count) % count;
        }
        return (value < mMinValue || value > mMaxValue) ? NO_VALUE : value;
    }

    private int getItemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / SHOWN_COUNT;
    }

    /**
     * Ends any drag, fling or settle without calling a listener; the wheel rests on mValue.
     */
    private void stopMoving() {
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        mOffset = 0;
        mMoving = false;
        mSettling = false;
        mDragging = false;
    }

    /**
     * Turns the wheel by dy pixels (down is positive and brings smaller values to the middle).
     * Returns false when an end without wrap stopped it.
     */
    private boolean turnWheel(float dy) {
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return false;
        }
        mOffset += dy;
        while (true) {
            if (mOffset > itemHeight / 2f) {
                int previous = valueAt(-1);
                if (previous == NO_VALUE) {
                    break;
                }
                changeValueInScrolling(previous);
                mOffset -= itemHeight;
            } else if (mOffset < -itemHeight / 2f) {
                int next = valueAt(1);
                if (next == NO_VALUE) {
                    break;
                }
                changeValueInScrolling(next);
                mOffset += itemHeight;
            } else {
                break;
            }
        }
        boolean free = true;
        if ((mOffset > 0 && valueAt(-1) == NO_VALUE) || (mOffset < 0 && valueAt(1) == NO_VALUE)) {
            mOffset = 0;
            free = false;
        }
        invalidate();
        return free;
    }

    private void changeValueInScrolling(int newValue) {
        int oldValue = mValue;
        mValue = newValue;
        if (mOnValueChangeListenerInScrolling != null) {
            mOnValueChangeListenerInScrolling.onValueChangeInScrolling(this, oldValue, newValue);
        }
    }

    /**
     * Lets the scroller turn the wheel by distance pixels; settling follows when it ends.
     */
    private void scrollWheel(int distance) {
        mSettling = false;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        startScrollRunnable();
    }

    private void fling(int velocity) {
        mSettling = false;
        mLastScrollerY = 0;
        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
        startScrollRunnable();
    }

    private void startScrollRunnable() {
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * Brings the wheel to rest on the row nearest the middle.
     */
    private void settle() {
        int distance = Math.round(-mOffset);
        if (distance == 0) {
            mOffset = 0;
            invalidate();
            finishMoving();
            return;
        }
        mSettling = true;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        startScrollRunnable();
    }

    private void finishMoving() {
        mMoving = false;
        mSettling = false;
        if (mValue != mValueBeforeMoving && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, mValueBeforeMoving, mValue);
        }
    }

    /**
     * Runs once a frame while the scroller turns the wheel, and settles it when the scroller ends.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mMoving || mScroller.isFinished()) {
                return;
            }
            mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            boolean free = turnWheel(y - mLastScrollerY);
            mLastScrollerY = y;
            if (!free && !mSettling) {
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                if (mSettling) {
                    mOffset = 0;
                    invalidate();
                    finishMoving();
                } else {
                    settle();
                }
            } else {
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch that stops a turning wheel continues its gesture: the listener later
                // hears the value from before the first touch.
                boolean wasMoving = mMoving;
                if (!mMoving) {
                    mValueBeforeMoving = mValue;
                }
                mMoving = true;
                mSettling = false;
                mScroller.forceFinished(true);
                mDragging = wasMoving;
                mDownY = event.getY();
                mLastTouchY = mDownY;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastTouchY = y;
                }
                if (mDragging) {
                    turnWheel(y - mLastTouchY);
                    mLastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (mDragging) {
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        fling(velocity);
                    } else {
                        settle();
                    }
                } else {
                    // A tap on the row above or below the middle brings that row to the middle.
                    int itemHeight = getItemHeight();
                    float middleTop = getPaddingTop() + itemHeight * (SHOWN_COUNT / 2);
                    if (event.getY() < middleTop && valueAt(-1) != NO_VALUE) {
                        scrollWheel(itemHeight);
                    } else if (event.getY() > middleTop + itemHeight && valueAt(1) != NO_VALUE) {
                        scrollWheel(-itemHeight);
                    } else {
                        settle();
                    }
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mDragging = false;
                settle();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(Math.max(mTextSizeNormal, mTextSizeSelected));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        float widest = 0;
        for (int value = mMinValue; value <= mMaxValue; value++) {
            widest = Math.max(widest, mPaint.measureText(getLabel(value)));
        }
        int desiredWidth = (int) Math.ceil(widest) + textHeight + getPaddingLeft() + getPaddingRight();
        int desiredHeight = textHeight * 2 * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float middle = getPaddingTop() + itemHeight * SHOWN_COUNT / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float x = (left + right) / 2f;

        // Dividers above and below the middle row.
        mPaint.setColor(mTextColorNormal);
        mPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        canvas.drawLine(left, middle - itemHeight / 2f, right, middle - itemHeight / 2f, mPaint);
        canvas.drawLine(left, middle + itemHeight / 2f, right, middle + itemHeight / 2f, mPaint);

        // One row more on each side, so a row turning into view is drawn too.
        int reach = SHOWN_COUNT / 2 + 1;
        for (int step = -reach; step <= reach; step++) {
            int value = valueAt(step);
            if (value == NO_VALUE) {
                continue;
            }
            float rowCentre = middle + step * itemHeight + mOffset;
            // 0 in the middle, 1 one row or more away.
            float distance = Math.min(1f, Math.abs(rowCentre - middle) / itemHeight);
            mPaint.setTextSize(mTextSizeSelected + (mTextSizeNormal - mTextSizeSelected) * distance);
            mPaint.setColor(distance < 0.5f ? mTextColorSelected : mTextColorNormal);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = rowCentre - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(getLabel(value), x, baseline, mPaint);
        }
    }
}
