/*
 * Wraps an MPAndroidChart LineChart to plot one series of values against their position, with the
 * x labels looked up by index from a string list. The constructor styles the chart once. showData
 * replaces everything with a new data set. refreshLineDate appends one point at a time and falls
 * back to showData when no data set exists. clearChart drops the data and nulls dataSet so the
 * next append starts over. After each data change, updateYAxisRange refits the left axis around
 * the data and puts a label at its top.
 */
package com.dalnofen.batteryexpert.ChargingTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.ChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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

public class ChargingLineChartUtils {
    private LineChart lineChart;
    private LineData lineData;
    /**
     * Null until showData runs and again after clearChart; refreshLineDate uses that null to
     * decide whether to seed a new series.
     */
    public LineDataSet dataSet;
    private Context mContext;
    private XAxis xAxis;
    /**
     * Created by showData together with dataSet, so it is non-null whenever dataSet is;
     * refreshLineDate grows its label list in place.
     */
    MyXAxisValueFormatter xAxisLabelFormatter;

    public ChargingLineChartUtils(Context context, LineChart createChart) {
        this.lineChart = createChart;
        this.mContext = context;
        initLineChart();
    }

    /**
     * 初始化Chart图表公共部分（即没数据时的展示）
     */
    private void initLineChart() {
        lineChart.setDragEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        //设置滑动效果
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        //设置提示内容
        lineChart.setNoDataText(mContext.getString(com.dalnofen.batteryexpert.R.string.NO_DATA));
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);

        //chart设置
        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.homeChartAxis));
        xAxis.setAxisLineWidth(4f);
        xAxis.setTextColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.lightBlue));
        xAxis.setTextSize((float) (10 * 2 * BaseActivity.mAutoScalePCT_size));
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps ticks on whole x values, which are the only values the formatter can
        // map to a label.
        xAxis.setGranularity(1f);



        lineChart.getAxisRight().setEnabled(false);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineWidth(2f);
        yAxis.setAxisLineColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.homeChartAxis));
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.lightBlue));
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.homeChartAxis));
        yAxis.setTextSize((float) (10 * 2 * BaseActivity.mAutoScalePCT_size));

        lineChart.setExtraLeftOffset((float) (10*BaseActivity.mAutoScalePCT_size));


        lineChart.getDescription().setEnabled(true);
        lineChart.getDescription().setText(mContext.getString(com.dalnofen.batteryexpert.R.string.ms));

        lineChart.getDescription().setTextColor(Color.WHITE);
        lineChart.getDescription().setTextSize((float) (8 * 2 * BaseActivity.mAutoScalePCT_size));


        lineChart.getLegend().setEnabled(false);

        ChartMarkerView mv = new ChartMarkerView(mContext, com.dalnofen.batteryexpert.R.layout.chart_marker_view, true);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        lineChart.setExtraBottomOffset((float) (10 * 1 * BaseActivity.mAutoScalePCT_size));
    }

    public void showData(ArrayList<String> xAxisValue, List<Float> yAxisValue) {
        Log.e(getClass().getName(), "showData");
        // Removes the previous data so repeated calls replace the series instead of adding to it.
        lineChart.clear();

        //形成oneList<Entry>
        List<Entry> entries = new ArrayList<Entry>();
        // Each y value gets its index as x, so the formatter can turn that x back into the
        // matching xAxisValue entry; if there are fewer labels than values, the extra points get
        // blank labels.
        for (int i = 0; i < yAxisValue.size(); i++) {
            entries.add(new Entry(i, yAxisValue.get(i)));
        }

        //xAxis
        xAxisLabelFormatter = new MyXAxisValueFormatter(xAxisValue);
        xAxis.setValueFormatter(xAxisLabelFormatter);


        dataSet = new LineDataSet(entries, "");
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.themeTextLightBlue));

        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);


        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(mContext, com.dalnofen.batteryexpert.R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }


        lineData = new LineData(dataSet);


        lineChart.setData(lineData);
        lineChart.setMaxVisibleValueCount(xAxisValue.size());



        // Must follow setData, because the range is computed from the chart's current data min and
        // max.
        updateYAxisRange();


        lineChart.invalidate();
    }

    public void refreshLineDate(String x, float xvalue, float y) {

        Log.e("refreshLineDate", "x:" + x + "xValue:" + xvalue + "y:" + y);

        // The first point ignores xvalue: it goes through showData and is placed at x = 0 with x
        // as its label.
        Entry entry = new Entry(xvalue, y);
        if (dataSet == null) {

            ArrayList<String> xAxisValue = new ArrayList<>();
            List<Float> yAxisValue = new ArrayList<>();
            xAxisValue.add(x);
            yAxisValue.add(y);
            showData(xAxisValue,yAxisValue);
            return;
        }
        dataSet.addEntry(entry);

        XAxis xAxis = lineChart.getXAxis();
        // Each appended point adds only a blank label, so the x text shows only for the seeded
        // first point.
        xAxisLabelFormatter.list.add("");
        xAxis.setValueFormatter(xAxisLabelFormatter);


        // Setting both minimum and maximum to 60 fixes the viewport at 60 x units, so new points
        // scroll the chart instead of compressing it.
        lineChart.setVisibleXRangeMinimum(60);
        lineChart.setVisibleXRangeMaximum(60);
        // Uses the entry count, not xvalue: with 25 entries, the left edge of the view moves to x
        // = 16.
        if (dataSet.getEntryCount() > 10) {
            lineChart.moveViewToX(dataSet.getEntryCount() - 9);
        }

        // The order matters: the data set and LineData recompute their min and max before
        // updateYAxisRange reads them through the chart, and only then does the chart recompute
        // its axes.
        dataSet.notifyDataSetChanged();
        lineData.notifyDataChanged();
        updateYAxisRange();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }



    public void clearChart() {

        if (dataSet == null) {
            return;
        }
        dataSet.clear(); // 清除数据
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
        // Nulling dataSet makes the next refreshLineDate rebuild the series through showData.
        dataSet = null;
    }

    /**
     * Fits the left axis around the data and puts the Voltage label at its top.
     */
    private void updateYAxisRange() {
        float ymax = lineChart.getYMax();
        float ymin = lineChart.getYMin();

        // When range is zero, the step falls back to 0.1 and the branch below centres the axis on
        // the value.
        float range = ymax - ymin;

        // The step is a sixth of the span with a floor of 0.1: for data from 3.0 to 4.2, the step
        // is 0.2.
        float rangeStep = range / 6;
        if (rangeStep < 0.1) {
            rangeStep = 0.1f;
        }

        // Narrow data is centred: for data from 3.9 to 4.1, the step rises to 0.1 and the axis
        // runs from 3.7 to 4.3. This overrides the zero minimum set in initLineChart.
        if (range < 0.5) {
            float average = (ymax + ymin) / 2;
            lineChart.getAxisLeft().setAxisMinimum(average -  rangeStep * 3);
            lineChart.getAxisLeft().setAxisMaximum(average +  rangeStep * 3);
        }else {
            // Wide data gets one step of padding on each side: for 3.0 to 4.2, the axis runs from
            // 2.8 to 4.4.
            lineChart.getAxisLeft().setAxisMinimum(ymin - rangeStep  );
            lineChart.getAxisLeft().setAxisMaximum(ymax + rangeStep  );
        }
        Log.e("range","" + range);

        // The line is placed at the new axis maximum with a transparent colour, so only its label
        // shows, sitting just below the top edge.
        LimitLine ll1 = new LimitLine(lineChart.getAxisLeft().getAxisMaximum(), mContext.getString(com.dalnofen.batteryexpert.R.string.Voltage));
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll1.setLineColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.transparent));
        ll1.setTextColor(mContext.getResources().getColor(com.dalnofen.batteryexpert.R.color.white));
        ll1.setTextSize((float) (8 * 2 * BaseActivity.mAutoScalePCT_size));
        // Clears the earlier line first, since this method runs on every update and labels would
        // otherwise stack.
        lineChart.getAxisLeft().removeAllLimitLines();
        lineChart.getAxisLeft().addLimitLine(ll1);
    }

    public class MyXAxisValueFormatter extends ValueFormatter {
        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {

            // Truncates toward zero, so x = 2.7 reads label 2; a negative or too-large index
            // yields a blank label.
            int index = (int) value;
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            } else {
                return "";
            }
        }

    }
}
