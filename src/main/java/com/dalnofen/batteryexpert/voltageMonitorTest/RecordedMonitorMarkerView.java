/*
 * Draws the popup for each recorded highlight and decides, per highlight, whether its value label
 * is shown or folded. The open or closed state is kept per highlight X in flagOpenMap. The first
 * time an X is drawn, only the first highlight at the highest Y and the first at the lowest Y
 * start open. Later draws keep the stored state unless the static
 * RecordedMonitorLineChartUtils.Clicked_XValue matches that X, which flips the state and resets
 * the tap to -1. The fold icon is made visible in every branch, so only the value text appears or
 * disappears.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnofen.batteryexpert.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom implementation of the MarkerView.
 */
public class RecordedMonitorMarkerView extends MarkerView {
    private Highlight[] highlights;
    private TextView tvContent;
    private ImageView ivFolded;
    /**
     * These flags allow at most one marker at each extreme to open on first draw, even when
     * several highlights share the top or bottom Y.
     */
    private boolean minOpened = false ,maxOpened= false;
    /**
     * Keyed by highlight X, so highlights with the same X share one open state.
     */
    private Map<Float, Boolean> flagOpenMap = new HashMap<>();
    private float maxHighlights,minHighlights;

    public RecordedMonitorMarkerView(Context context, int layoutResource, Highlight[] highlights) {
        super(context, layoutResource);
        this.highlights=highlights;
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivFolded = (ImageView) findViewById(R.id.iv_folded);
        // Sorting the Y values puts the lowest at index 0 and the highest at the end; for Y values
        // 3.9, 4.1 and 3.7 these are 3.7 and 4.1. An empty highlights array makes yArr[0] throw,
        // so at least one highlight is required.
        float[] yArr=new float[highlights.length];
        for (int i = 0; i <highlights.length ; i++) {
            yArr[i]=highlights[i].getY();
        }
        Arrays.sort(yArr);
        minHighlights=yArr[0];
        maxHighlights=yArr[highlights.length-1];
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {


        // Read once up front, because the matching branch resets the shared field to -1.
        float X_VALUE=RecordedMonitorLineChartUtils.Clicked_XValue;

        // No stored state for this X means this is its first draw, so the initial open state is
        // chosen here.
        if (flagOpenMap.get(highlight.getX())==null){
            // The maximum is checked before the minimum, so when every highlight has the same Y
            // only one marker opens.
            if(highlight.getY()==maxHighlights&&!maxOpened){

                maxOpened=true;

                //高亮显示
                flagOpenMap.put(highlight.getX(), true);
                tvContent.setVisibility(VISIBLE);
                ivFolded.setVisibility(VISIBLE);

            }else if(highlight.getY()==minHighlights&&!minOpened){
                minOpened=true;
                //高亮显示
                flagOpenMap.put(highlight.getX(), true);
                tvContent.setVisibility(VISIBLE);
                ivFolded.setVisibility(VISIBLE);

            }else{
                //无高亮不显示
                flagOpenMap.put(highlight.getX(), false);
                tvContent.setVisibility(GONE);
                ivFolded.setVisibility(VISIBLE);
                }
        }else{
            // A tap is pending, and only the highlight at the tapped X reacts to it.
            if(RecordedMonitorLineChartUtils.Clicked_XValue!=-1f) {
                if (highlight.getX() == X_VALUE) {


                    Log.e("refreshContent", "h:" + highlight.getX() + "THE_CLICK == highlight, highlight.open is " + String.valueOf(flagOpenMap.get(highlight.getX())));

                    if (flagOpenMap.get(X_VALUE) != null && flagOpenMap.get(X_VALUE)) {
                        //无高亮不显示
                        flagOpenMap.put(X_VALUE, false);
                        tvContent.setVisibility(GONE);
                        ivFolded.setVisibility(VISIBLE);
                    } else {
                        flagOpenMap.put(X_VALUE, true);
                        //高亮显示
                        tvContent.setVisibility(VISIBLE);
                        ivFolded.setVisibility(VISIBLE);
                    }
                    // The tap is consumed so later redraws do not toggle the same marker again.
                    RecordedMonitorLineChartUtils.Clicked_XValue = -1;
                } else {
                    Log.e("refreshContent", "h:" + highlight.getX() + "THE_CLICK != highlight, highlight.open is " + String.valueOf(flagOpenMap.get(highlight.getX())));

                    // Storing the same value again keeps this marker's state unchanged.
                    if (flagOpenMap.get(highlight.getX()) != null && flagOpenMap.get(highlight.getX())) {
                        flagOpenMap.put(highlight.getX(), true);
                        //高亮显示
                        tvContent.setVisibility(VISIBLE);
                        ivFolded.setVisibility(VISIBLE);
                    } else {
                        //无高亮不显示
                        flagOpenMap.put(highlight.getX(), false);
                        tvContent.setVisibility(GONE);
                        ivFolded.setVisibility(VISIBLE);
                    }
                }
            }else{
                // With no pending tap, every marker redraws in its stored state.
                Log.e("refreshContent", "h:" + highlight.getX() + "THE_CLICK != highlight, highlight.open is " + String.valueOf(flagOpenMap.get(highlight.getX())));

                if (flagOpenMap.get(highlight.getX()) != null && flagOpenMap.get(highlight.getX())) {
                    flagOpenMap.put(highlight.getX(), true);
                    //高亮显示
                    tvContent.setVisibility(VISIBLE);
                    ivFolded.setVisibility(VISIBLE);
                } else {
                    //无高亮不显示
                    flagOpenMap.put(highlight.getX(), false);
                    tvContent.setVisibility(GONE);
                    ivFolded.setVisibility(VISIBLE);
                }
            }
        }

        // Candle entries show their high value; line entries show their Y value.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText("" + String.valueOf(ce.getHigh()));
        } else {
            tvContent.setText("" + e.getY());
        }

        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The negative half width and full height centre the marker horizontally above the point;
        // a 100 by 60 pixel view gets the offset (-50, -60).
        MPPointF offset = new MPPointF(-(getWidth() / 2), -getHeight());
        return offset;
    }
}
