/*
 * Configures an MPAndroidChart line chart once in the constructor and then fills it with voltage
 * series. showData loads a scrolling series, showDayData loads a whole series with OVP and LVP
 * limit lines, and refreshData appends single points. The series, its label list and the left axis
 * limit lines are kept between calls, so refreshData and moveViewToNew need showData or
 * showDayData to have run first. A gesture listener shares bZooming, isUserChangePosition and
 * maxXRange with refreshData, so a live update does not redraw during a pinch or scroll away from
 * a position the user chose.
 */
package com.dalnofen.batteryexpert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineChartUtils {

    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private LineChart lineChart;
    private LineData lineData;
    private LineDataSet dataSet;
    private XAxis xAxis;
    private ImageView ivRightArrow;
    /**
     * Set when a drag or zoom gesture ends; while true, refreshData stops auto-scrolling to the
     * newest point, and only moveViewToNew clears it again.
     */
    private boolean isUserChangePosition = false;
    List<Highlight> highlightList = new ArrayList<>();
    /**
     * True from the first scale event until the gesture ends; refreshData then only stores the
     * point and label and skips the axis, limit line and redraw work.
     */
    boolean bZooming = false;
    /**
     * Widest visible x span, in entries, that refreshData applies; starts at 20 and becomes
     * whatever span the user left after a gesture.
     */
    float maxXRange = 20;
    /**
     * Shared with refreshData, which appends labels to its list; replaced on each showData or
     * showDayData call.
     */
    MyXAxisValueFormatter xAxisLabelFormatter;

    public LineChartUtils(Context context, LineChart lineChart, ImageView ivRightArrow) {
        this.lineChart = lineChart;
        this.mContext = context;
        this.ivRightArrow = ivRightArrow;
        this.initLineChart();
    }

    private void initLineChart() {

        lineChart.setDragEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setNoDataText(mContext.getString(R.string.NO_DATA));
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);


        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        xAxis.setAxisLineWidth(2f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        xAxis.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);//設置是否畫格線，GridColor
        /**
         * DrawLabel 要顯示多少間隔單位
         * DrawLabel > DrawMarks 若interval > 1  15:00, 16:00, 17:00, 18:00
         * DrawLabel = 1 時，    15:00, 15:01, 15:02, 15:03
         */
        xAxis.setGranularity(1f); //Image DrawLabel間隔，跟 setLabelCount 一起作用

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);//設置是否畫左及下線
        axisLeft.setAxisLineWidth(2f);
        axisLeft.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        // Only the bottom of the y axis is pinned here; showDayData and refreshData set the top.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        axisLeft.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        // Left axis labels never step by less than 0.1.
        axisLeft.setGranularity(0.1f);
        axisLeft.setDrawGridLines(true);//設置是否畫背景線，GridColor
        axisLeft.setGridLineWidth(1f); //設置背景線粗度
        axisLeft.setGridColor(mContext.getResources().getColor(R.color.homeChartAxis));


        lineChart.getDescription().setEnabled(true);
        lineChart.getDescription().setText(mContext.getString(R.string.Time));
        lineChart.getDescription().setTextColor(Color.WHITE);
        lineChart.getDescription().setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));

        lineChart.getLegend().setEnabled(false);
        // Marker drawn for highlighted entries, bound to this chart so it is placed inside its
        // bounds.
        ChartMarkerView chartMarkerView = new ChartMarkerView(mContext, R.layout.chart_marker_view, true);
        chartMarkerView.setChartView(lineChart);
        lineChart.setMarker(chartMarkerView);

        lineChart.setExtraBottomOffset((float) (10 * BaseActivity.mAutoScalePCT_size));

        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.e(TAG, "onChartGestureStart: " + lastPerformedGesture.toString());
                // Each gesture starts with the zoom-out limit back at 20 entries, so a span saved
                // by an earlier gesture does not cap this one.
                lineChart.setVisibleXRangeMaximum(20);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.e(TAG, "onChartGestureEnd: " + lastPerformedGesture.toString());
                // NONE means no drag, zoom or fling took place, so a plain touch leaves the
                // auto-scroll state unchanged.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.NONE) {
                    isUserChangePosition = true;
                    // Saving the current span as the new maximum keeps the user's zoom, because
                    // refreshData reapplies maxXRange on each update; for example, a span of 12
                    // entries stays 12 instead of widening back to 20.
                    maxXRange = lineChart.getVisibleXRange();
                    lineChart.setVisibleXRangeMaximum(maxXRange);
                    bZooming=false;

                    // The arrow is optional; it is shown while auto-scroll is off and hidden again
                    // by moveViewToNew.
                    if (ivRightArrow != null) {
                        ivRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Log.e(TAG, "onChartSingleTapped: "+me.getX()+" y:"+me.getY());
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.e(TAG, "onChartFling: "+me1.toString()+" "+me2.toString()+" x:"+velocityX+" y:"+velocityY);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.e(TAG, "onChartScale: "+me.toString()+" x:"+scaleX+" y:"+scaleY);
                lineChart.setVisibleXRangeMaximum(20);
                // Raising bZooming pauses the redraw block in refreshData until onChartGestureEnd
                // lowers it.
                bZooming=true;
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Replaces whatever the chart held with a new series whose x values are the list positions 0
     * to n-1. xValues supplies the label for each position through MyXAxisValueFormatter, so both
     * lists should line up index by index. Afterwards the view can be zoomed between 5 and 20
     * entries wide.
     */
    public void showData(ArrayList<String> xValues, List<Float> yAxisValues) {
        Log.e(this.getClass().getName(), "showData " + lineChart.getScaleX() + " " + lineChart.getScaleY());
        lineChart.clear();
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            Entry entry = new Entry(i, yAxisValues.get(i).floatValue());
            list.add(entry);
        }

        xAxisLabelFormatter = new MyXAxisValueFormatter(xValues);
        xAxis.setValueFormatter(xAxisLabelFormatter);

        dataSet = new LineDataSet(list, mContext.getString(R.string.Voltage));
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);

        // API 18 and later get the gradient drawable fill; older versions fall back to a flat gray
        // fill.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }

        lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        lineChart.setVisibleXRangeMinimum(5);
        lineChart.setVisibleXRangeMaximum(20);//default 20
        lineChart.invalidate();

    }

    /**
     * Loads a whole series without clearing the chart first and draws red OVP and LVP lines at the
     * given values. The y axis top is fixed at 3 above the larger of the series peak and ovp; for
     * example, a peak of 12.8 and an ovp of 14.4 give 17.4.
     */
    public void showDayData(ArrayList<String> xValues, List<Float> yAxisValues, float ovp, float lvp) {
        Log.e(this.getClass().getName(), "showDayData xValues:" + xValues.size() + "yAxisValues:" + yAxisValues.size());

        // A forced label count of 7 spreads the labels evenly across the axis, and granularity 12
        // keeps at least 12 entries between labels.
        xAxis.setGranularity(12f);
        xAxis.setLabelCount(7, true);

        List<Entry> list = new ArrayList<>();
        // max starts at 0, so an empty or all-negative series leaves max at 0 and the axis top
        // comes from ovp.
        float max=0;
        for (int i = 0; i < yAxisValues.size(); i++) {
            if(yAxisValues.get(i)>max)
                max = yAxisValues.get(i);
            Entry entry = new Entry(i, yAxisValues.get(i));
            list.add(entry);
        }

        xAxisLabelFormatter = new MyXAxisValueFormatter(xValues);
        xAxis.setValueFormatter(xAxisLabelFormatter);

        dataSet = new LineDataSet(list, "");
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }

        YAxis axisLeft = lineChart.getAxisLeft();
        // Clears limit lines left by an earlier call so that repeated loads do not stack
        // duplicates.
        axisLeft.removeAllLimitLines();

        LimitLine OVPLimit = new LimitLine(ovp,"OVP");
        OVPLimit.setLineWidth(2f);
        OVPLimit.setLineColor(mContext.getResources().getColor(R.color.themeRed));
        OVPLimit.setTextColor(mContext.getResources().getColor(R.color.themeRed));
        axisLeft.addLimitLine(OVPLimit);

        LimitLine LVPLimit = new LimitLine(lvp, "LVP");
        LVPLimit.setLineWidth(2f);
        LVPLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        LVPLimit.setLineColor(mContext.getResources().getColor(R.color.themeRed));
        LVPLimit.setTextColor(mContext.getResources().getColor(R.color.themeRed));
        axisLeft.addLimitLine(LVPLimit);

        axisLeft.setAxisMaximum(max>ovp?(max+3f):(ovp+3f));

        // Transparent line at the axis top, used only to print the Voltage caption in white at the
        // upper left.
        LimitLine yLimit = new LimitLine(max>ovp?(max+3f):(ovp+3f), mContext.getString(R.string.Voltage));
        yLimit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        yLimit.setLineColor(mContext.getResources().getColor(R.color.transparent));
        yLimit.setTextColor(mContext.getResources().getColor(R.color.white));
        axisLeft.addLimitLine(yLimit);

        lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        lineChart.invalidate();

    }

    /**
     * Appends one point and its x label, and relies on dataSet and xAxisLabelFormatter from an
     * earlier load. Labels are looked up by integer x, so a label lines up only when xValue equals
     * its position in the list; for example, the fourth label in the list is read for x = 3. While
     * bZooming is set, the point and label are stored but the chart is neither notified nor
     * redrawn, and the next call outside a zoom picks them up.
     */
    public void refreshData(String xAxisLabel, float xValue, float yValue) {

        Entry value = new Entry(xValue, yValue);
        dataSet.addEntry(value);

        XAxis xaxis = lineChart.getXAxis();
        xAxisLabelFormatter.list.add(xAxisLabel);
        xaxis.setValueFormatter(xAxisLabelFormatter);

        if (!bZooming) {

            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.removeAllLimitLines();
            // OVP and LVP lines are rebuilt from StaticParameter on every update, so changed
            // thresholds show with the next point.
            LimitLine OVPLimit = new LimitLine(StaticParameter.devInfoOvpVoltage,"OVP");
            OVPLimit.setLineWidth(2f);
            OVPLimit.setLineColor(mContext.getResources().getColor(R.color.themeRed));
            OVPLimit.setTextColor(mContext.getResources().getColor(R.color.themeRed));
            axisLeft.addLimitLine(OVPLimit);

            LimitLine LVPLimit = new LimitLine(StaticParameter.devInfoLvpVoltage, "LVP");
            LVPLimit.setLineWidth(2f);
            LVPLimit.setLineColor(mContext.getResources().getColor(R.color.themeRed));
            LVPLimit.setTextColor(mContext.getResources().getColor(R.color.themeRed));
            axisLeft.addLimitLine(LVPLimit);

            // The axis top is 3 above the larger of the series peak and OVP, as in showDayData.
            axisLeft.setAxisMaximum((dataSet.getYMax()>StaticParameter.devInfoOvpVoltage?dataSet.getYMax():StaticParameter.devInfoOvpVoltage)+3f);

            // Notifies the set, the data and the chart in that order, so the new entry's extents
            // reach the axis range calculation before drawing.
            dataSet.notifyDataSetChanged();
            lineData.notifyDataChanged();
            lineChart.notifyDataSetChanged();

            LimitLine yLimit = new LimitLine(dataSet.getYMax()>StaticParameter.devInfoOvpVoltage?dataSet.getYMax()+3f:StaticParameter.devInfoOvpVoltage+3f, mContext.getString(R.string.Voltage));
            yLimit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
            yLimit.setLineColor(mContext.getResources().getColor(R.color.transparent));
            yLimit.setTextColor(mContext.getResources().getColor(R.color.white));
            yLimit.setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));
            axisLeft.addLimitLine(yLimit);

            lineChart.setVisibleXRangeMinimum(5);
            // Reapplies the span kept from the last gesture, 20 by default.
            lineChart.setVisibleXRangeMaximum(maxXRange);//default 20

            // Past 10 entries, and unless the user has moved the view, the left edge jumps to the
            // count minus 9; with 15 entries it lands at x = 6, which keeps the newest points in
            // view.
            if (dataSet.getEntryCount() > 10 && !isUserChangePosition) {
                Log.e("moveViewToX", "moveViewToX");
                lineChart.moveViewToX(dataSet.getEntryCount() - 9);
            }
            Log.e("invalidate", "invalidate");
            lineChart.invalidate();
        }

    }

    /**
     * Returns the view to the newest data and resumes auto-scroll, but does nothing at 10 or fewer
     * entries. The zoom call leaves the x scale alone and multiplies the y scale by its
     * reciprocal; for example, a y scale of 2 is zoomed by 0.5 back to 1.
     */
    public void moveViewToNew() {
        if (dataSet.getEntryCount() > 10) {
            isUserChangePosition = false;
            lineChart.zoomToCenter(1, 1 / lineChart.getScaleY());
            lineChart.moveViewToX(dataSet.getEntryCount() - 9);
            if (ivRightArrow != null) {
                ivRightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing before the first load, while dataSet is still null; otherwise it empties the
     * series and data, then drops the data from the chart so the no-data text shows.
     */
    public void clearChart(){
        if(dataSet==null)
            return;

        dataSet.clear();
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
    }

    /**
     * Maps an x value to the label at its integer part, so 3.7 reads index 3. Position 0 and
     * positions past the end of the list get an empty string.
     */
    private class MyXAxisValueFormatter extends ValueFormatter {

        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> _xAxisValueFormatterList) {
            this.list = _xAxisValueFormatterList;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {

            int _val = (int) value;
            String label = "";
            if (_val > 0 && _val < list.size())
                label = list.get(_val);

            return label;
        }
    }
}
