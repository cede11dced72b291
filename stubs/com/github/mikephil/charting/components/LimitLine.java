// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.LimitLine (not served by
// any registry): a horizontal line at a y value with a label, drawn by the stand-in LineChart.
// The line width is in dp.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    /** Where the label sits: at the left or right end, below or above the line. */
    public enum LimitLabelPosition {
        LEFT_BOTTOM, RIGHT_BOTTOM, RIGHT_TOP
    }

    private float limit;
    private String label;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
