// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served
// by any registry): the on/off switch and the text colour and size shared by the chart's parts.
// Text sizes are in dp, kept between 6 and 24 dp as the library documents.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    /** In dp. */
    public float getTextSize() {
        return mTextSize;
    }
}
