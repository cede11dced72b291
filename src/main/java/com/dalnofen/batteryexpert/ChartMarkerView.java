package com.dalnofen.batteryexpert;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker drawn over a highlighted chart point. With showValue the y value is shown above the fold
 * icon; without it (the live in-vehicle monitor, where taps drop flags) only the fold icon is shown.
 */
public class ChartMarkerView extends MarkerView {
    private TextView tvContent;
    private ImageView ivFolded;

    public ChartMarkerView(Context context, int layoutResource, boolean showValue) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivFolded = (ImageView) findViewById(R.id.iv_folded);
        tvContent.setVisibility(showValue ? VISIBLE : GONE);
        ivFolded.setVisibility(VISIBLE);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText("" + e.getY());
        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally and places it above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
