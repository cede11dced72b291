/*
 * Sets up an MPAndroidChart LineChart for cranking voltage readings and feeds it data. The
 * constructor styles the chart once. showData then replaces everything with a fresh data set: one
 * point per y value at x = its index, labelled from a parallel string list. refreshLineDate
 * appends single points to that data set, or falls back to showData when none exists. clearChart
 * discards the data set so the next append starts a new chart, which makes dataSet, lineData and
 * the label formatter the state these calls rebuild or extend.
 */
package com.dalnofen.batteryexpert.CrankingTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.ChartMarkerView;
import com.dalnofen.batteryexpert.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CrankingLineChartUtils {
    private LineChart lineChart;
    private LineData lineData;
    private XAxis xAxis;
    /**
     * Null means nothing is plotted yet; refreshLineDate and clearChart both branch on it.
     */
    public LineDataSet dataSet;
    /**
     * Its label list grows by one blank entry for every point refreshLineDate appends.
     */
    MyXAxisValueFormatter xAxisLabelFormatter;
    private Context mContext;

    /**
     * Styling runs immediately, so the chart shows the no-data text with its final look before any
     * data arrives.
     */
    public CrankingLineChartUtils(Context mContext, LineChart lineChart) {
        this.lineChart = lineChart;
        this.mContext = mContext;
        initLineChart();
    }

    /**
     * initial chart
     */
    private void initLineChart() {
        // Dragging stays on while every zoom gesture is off, so the user can pan but never
        // rescale; panning matters once refreshLineDate narrows the visible range.
        lineChart.setDragEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setNoDataText(mContext.getString(R.string.NO_DATA));
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);
        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        xAxis.setAxisLineWidth(4f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        // Text sizes and offsets scale by BaseActivity.mAutoScalePCT_size, e.g. a factor of 1.5
        // turns the base size 20 into 30.
        xAxis.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        xAxis.setEnabled(true);//显示x轴坐标值
        xAxis.setDrawGridLines(false);//设置x轴坐标线
        // A granularity of 1 keeps x labels on whole steps, which the formatter maps to list
        // indices.
        xAxis.setGranularity(1f);
        YAxis rightYAxis = lineChart.getAxisRight();
        //将右边的y轴设置为不显示
        rightYAxis.setEnabled(false);

        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setAxisLineWidth(2f);
        leftYAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        // The bottom of the y axis is pinned at 0 here; showData sets the top from the data.
        leftYAxis.setAxisMinimum(0);
        leftYAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridLineWidth(1f);
        leftYAxis.setGridColor(mContext.getResources().getColor(R.color.homeChartAxis));
        leftYAxis.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        lineChart.setExtraLeftOffset((float) (10 * BaseActivity.mAutoScalePCT_size));

        Description description = lineChart.getDescription();
        description.setEnabled(true);
        description.setText(mContext.getString(R.string.ms));
        description.setTextColor(Color.WHITE);
        description.setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));
        lineChart.getLegend().setEnabled(false);


        ChartMarkerView mv = new ChartMarkerView(mContext, R.layout.chart_marker_view, true);//自定义maker的样式
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.setExtraBottomOffset((float) (BaseActivity.mAutoScalePCT_size * 10));
    }

    /**
     * Show diagram and label
     *
     * @param xAxisValues X axis label
     * @param yAxisValues y axis
     */
    public void showData(ArrayList<String> xAxisValues, List<Float> yAxisValues) {
        Log.e(getClass().getName(), "showData");
        // Clearing first drops any earlier data, so each call replaces the chart rather than
        // adding to it.
        lineChart.clear();
        List<Entry> entryList = new ArrayList<>();
        // Each entry's x is its list index, so the value at position i is labelled by
        // xAxisValues[i]; positions without a label show an empty one.
        for (int i = 0; i < yAxisValues.size(); i++) {
            entryList.add(new Entry(i, yAxisValues.get(i)));
        }
        xAxisLabelFormatter = new MyXAxisValueFormatter(xAxisValues);
        xAxis.setValueFormatter(xAxisLabelFormatter);
        dataSet = new LineDataSet(entryList, "");
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);

        // The library supports fill drawables only from API 18, so older devices get a plain gray
        // fill instead.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }

        lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        lineChart.setMaxVisibleValueCount(xAxisValues.size());
        // The axis top is the data maximum plus 3, e.g. a maximum of 12.5 puts the ceiling and the
        // limit line at 15.5; the line is transparent, so only its Voltage label shows.
        float maxY = (float) (lineChart.getYMax());
        Log.e("maxY", "" + maxY);
        maxY = maxY + 3;
        LimitLine line = new LimitLine(maxY, mContext.getString(R.string.Voltage));
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);//设置label位置
        line.setLineColor(mContext.getResources().getColor(R.color.transparent));
        line.setTextColor(mContext.getResources().getColor(R.color.white));//设置字体颜色
        line.setTextSize((float) (BaseActivity.mAutoScalePCT_size * 16));// 设置label 大小
        // Old limit lines are removed first so repeated calls leave a single label.
        lineChart.getAxisLeft().removeAllLimitLines();
        lineChart.getAxisLeft().addLimitLine(line);
        lineChart.getAxisLeft().setAxisMaximum(maxY);
        lineChart.invalidate();
    }

    /**
     * Maps an x value to its label in the list, or an empty label when out of range.
     */
    public class MyXAxisValueFormatter extends ValueFormatter {
        /**
         * Held by reference, so refreshLineDate can extend it in place.
         */
        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The cast truncates toward zero, e.g. 2.7 gives label 2 and -0.5 gives label 0, while
            // -1.2 becomes -1 and gets an empty label.
            int index = (int) value;
            if (index >= 0 && index < list.size()) {
                return list.get(index); //xAxisLabel
            } else {
                return "";
            }
        }
    }

    /**
     * only refresh one data
     */
    public void refreshLineDate(String xAxisLabel, float xValue, float y) {
        // With a data set present, only xValue and y are plotted and a blank label is stored;
        // xAxisLabel is used only when a new chart has to be started.
        Log.e("refreshLineDate", "" + xAxisLabel + "xValue:" + xValue + "" + y);
        Entry entry = new Entry(xValue, y);
        if (dataSet != null) {
            dataSet.addEntry(entry);
            XAxis xAxis = lineChart.getXAxis();
            // Adding a blank keeps the label list one entry longer for each appended point.
            xAxisLabelFormatter.list.add("");
            xAxis.setValueFormatter(xAxisLabelFormatter);
            // Equal minimum and maximum pin the window to 60 x units; past 10 entries the left
            // edge moves to the entry count minus 9, e.g. 11 entries puts it at x = 2.
            lineChart.setVisibleXRangeMinimum(60);
            lineChart.setVisibleXRangeMaximum(60);
            if (dataSet.getEntryCount() > 10) {
                lineChart.moveViewToX(dataSet.getEntryCount() - 9);
            }
            // The data set, the line data and the chart each recompute their bounds before the
            // redraw, so the new point fits the axes.
            dataSet.notifyDataSetChanged();
            lineData.notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        } else {
            // The first point goes through showData as a one-entry chart, so it sits at x = 0
            // regardless of xValue.
            ArrayList<String> xAxisValues = new ArrayList<>();
            List<Float> yAxisValues = new ArrayList<>();
            xAxisValues.add(xAxisLabel);
            yAxisValues.add(y);
            showData(xAxisValues, yAxisValues);
        }
    }


    /**
     * Does nothing when no data is shown; nulling dataSet makes the next refreshLineDate rebuild
     * the chart through showData.
     */
    public void clearChart() {
        if (dataSet == null) {
            return;
        }
        dataSet.clear();
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
        dataSet = null;
    }
}
