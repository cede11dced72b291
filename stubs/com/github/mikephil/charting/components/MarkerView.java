// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.MarkerView (not served by
// any registry): a view inflated from a layout that the stand-in LineChart draws at each
// highlighted entry. It is never attached to a window; refreshContent measures and lays it out,
// and draw(Canvas, float, float) paints it at the point, moved by getOffset() and kept inside
// the chart given to setChartView.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout {
    private WeakReference<LineChart> chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(LineChart chart) {
        this.chart = new WeakReference<>(chart);
    }

    /** Shift from the highlighted point to the marker's top left corner. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Called before each draw; subclasses set their content first, then call this. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float offsetX = offset.x;
        float offsetY = offset.y;
        LineChart c = chart != null ? chart.get() : null;
        if (posX + offsetX < 0) {
            offsetX = -posX;
        } else if (c != null && posX + getWidth() + offsetX > c.getWidth()) {
            offsetX = c.getWidth() - posX - getWidth();
        }
        if (posY + offsetY < 0) {
            offsetY = -posY;
        } else if (c != null && posY + getHeight() + offsetY > c.getHeight()) {
            offsetY = c.getHeight() - posY - getHeight();
        }
        int saveId = canvas.save();
        canvas.translate(posX + offsetX, posY + offsetY);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
