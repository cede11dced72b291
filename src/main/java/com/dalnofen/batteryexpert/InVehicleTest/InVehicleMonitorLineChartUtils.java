/*
 * Wraps an MPAndroidChart LineChart for voltage monitoring. The constructor styles the axes,
 * marker and touch handling; showData replaces all points with a series indexed 0, 1, 2…;
 * refreshLineDate appends one point at a given x and resizes the left axis around the values seen.
 * In test mode, single taps store a marker at the newest point, kept both as a Highlight for
 * drawing and as a Coordinate that getHighlightList turns into VoltageMonitorChartMarkers rows for
 * an ID. showHighlights draws saved coordinates back. dataSet is created by the first showData or
 * refreshLineDate call, and taps and later refreshes depend on it.
 */
package com.dalnofen.batteryexpert.InVehicleTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.ChartMarkerView;
import com.dalnofen.batteryexpert.Coordinate;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InVehicleMonitorLineChartUtils {
    private LineChart lineChart;
    private XAxis xAxis;
    private LineDataSet dataSet;
    private LineData lineData;
    /**
     * Largest y passed to refreshLineDate since construction or the last clearChart; showData does
     * not update it.
     */
    private float maxYValue = 0;
    private Context mContext;
    /**
     * Width of the visible x window, in x units, applied to the chart's visible range.
     */
    private int visibleCount = 0;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Markers added by taps; highlightList and coordinates grow together, so index i in one
     * matches index i in the other.
     */
    List<Highlight> highlightList = new ArrayList<>();
    List<Coordinate> coordinates = new ArrayList<>();
    private boolean showInRecord = false;
    private boolean isTest;


    public InVehicleMonitorLineChartUtils(Context context, LineChart mLineChart, int count, boolean showInRecord, boolean isTest) {
        this.lineChart = mLineChart;
        mContext = context;
        visibleCount = count;
        this.showInRecord = showInRecord;
        this.isTest = isTest;
        initLineChart();

    }

    private void initLineChart() {
        lineChart.setDragEnabled(true);//可拖拽
        lineChart.setDoubleTapToZoomEnabled(false);//双击不放大
        lineChart.setScaleEnabled(false);//禁止x,y方向放大
        lineChart.setScaleYEnabled(false);//禁止y方向缩放
        lineChart.setPinchZoom(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);//惯性拖动阻力
        lineChart.setNoDataText(mContext.getString(R.string.NO_DATA));

        // Touch, and with it dragging and tap markers, is on only in test mode.
        if (isTest) {
            lineChart.setTouchEnabled(true);
        } else {
            lineChart.setTouchEnabled(false);
        }

        lineChart.setDrawGridBackground(true);//绘制網格
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);//設背景色

        //X座標
        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        xAxis.setAxisLineWidth(4f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        xAxis.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);//不显示网格线
        // Granularity 1 keeps labels at whole x values, matching the integer indexes the label
        // formatter looks up.
        xAxis.setGranularity(1f);

        //右Y座標
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);

        //左Y座標
        YAxis mAxisLeft = lineChart.getAxisLeft();
        mAxisLeft.setDrawAxisLine(true);
        mAxisLeft.setAxisLineWidth(2f);
        mAxisLeft.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        // The left axis starts at 0 until refreshLineDate moves its minimum.
        mAxisLeft.setAxisMinimum(0f);
        mAxisLeft.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        mAxisLeft.setTextSize((float) (20 * BaseActivity.mAutoScalePCT_size));
        mAxisLeft.setDrawGridLines(true);
        mAxisLeft.setGridLineWidth(1f);
        mAxisLeft.setGridColor(mContext.getResources().getColor(R.color.homeChartAxis));

        lineChart.setExtraLeftOffset((float) (10 * BaseActivity.mAutoScalePCT_size));


        Description description = lineChart.getDescription();
        description.setEnabled(true);
        description.setText(mContext.getString(R.string.Time));
        description.setTextColor(Color.WHITE);
        description.setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));

        //不顯示Label
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
        //Marker
        ChartMarkerView mv = new ChartMarkerView(mContext, R.layout.chart_marker_view, false);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        // Set again in showData, because no data is present yet at this point.
        lineChart.setVisibleXRangeMinimum(visibleCount);//x轴刻度
        lineChart.setExtraBottomOffset((float) (10 * BaseActivity.mAutoScalePCT_size));

        if (isTest) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {
                    Log.e(TAG, "onChartSingleTapped: x:" + me.getX() + " y:" + me.getY());
                    // Allows at most 20 markers: any tap made once the list already holds 20
                    // returns here.
                    if (highlightList.size() > 19) {
                        return;
                    }
                    if (!lineChart.isHighlightPerTapEnabled()) {
                        return;
                    }
                    // The tap position is not used; the marker always goes on the newest entry, so
                    // a tap marks the current reading. dataSet must already exist here.
                    Entry e = dataSet.getEntryForIndex(dataSet.getEntryCount() - 1);
                    Log.e(TAG, "onChartSingleTapped: e.getX():" + e.getX() + " e.getY():" + e.getY());
                    // Data set index 0 and stack index -1 point at the single, unstacked line.
                    Highlight hightlightTemp = new Highlight(e.getX(), 0, -1);
                    Log.e(TAG, "onChartSingleTapped:" + hightlightTemp.toString() + " mXPx:" + hightlightTemp.getXPx() + " mYPx:" + hightlightTemp.getYPx() + " axis:" + hightlightTemp.getAxis() + " Xdraw:" + hightlightTemp.getDrawX() + " Ydraw:" + hightlightTemp.getDrawY() + " mDataIndex:" + hightlightTemp.getDataIndex());
                    Log.e(TAG, "onChartSingleTapped: addHighlight");
                    highlightList.add(hightlightTemp);
                    coordinates.add(new Coordinate(e.getX(), e.getY()));
                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.e(TAG, "onValueSelected: ");
                    // Re-applies every stored marker, so the chart draws the whole list rather
                    // than only the value the library just selected or cleared.
                    Highlight[] highlight = new Highlight[highlightList.size()];
                    highlight = highlightList.toArray(highlight);
                    lineChart.highlightValues(highlight);
                }

                @Override
                public void onNothingSelected() {
                    Log.e(TAG, "onNothingSelected: ");
                    Highlight[] highlight = new Highlight[highlightList.size()];
                    highlight = highlightList.toArray(highlight);
                    lineChart.highlightValues(highlight);
                }
            });

        }

    }

    /**
     * 开始画图
     */
    public void showData(ArrayList<String> xRawData, List<Float> rawData) {//一開始加點要呼叫, 清除chart版面 , 重新載入畫面, 如果要重刷都要call
        Log.e(this.getClass().getName(), "showData");
        // Clearing first drops the old data, so each call fully replaces what is drawn.
        lineChart.clear();
        List<Entry> yValueList = new ArrayList<Entry>();
        for (int i = 0; i < rawData.size(); i++) {
            // x is the list index, not a value from xRawData; labels are mapped back from that
            // index by MyXAxisValueFormatter.
            yValueList.add(new Entry(i, rawData.get(i)));
        }
        //向LineDataSet设置数据
        MyXAxisValueFormatter xLabelFormatter = new MyXAxisValueFormatter(xRawData);
        xAxisLabelFormatter = xLabelFormatter;

        xAxis.setValueFormatter(xAxisLabelFormatter);

        dataSet = new LineDataSet(yValueList, "");
        //是否绘制高亮线(交叉线)
        dataSet.setDrawHorizontalHighlightIndicator(false);
        //设置折线的颜色
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        //填充色
        dataSet.setDrawFilled(true);
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }
        //设置数据
        lineData = new LineData(dataSet);
        lineChart.setData(lineData);

        lineChart.getAxisLeft().removeAllLimitLines();
        // The line itself is transparent and only its Voltage label shows, 3 units above the
        // highest point; e.g. a maximum of 12.6 puts the label and the axis top at 15.6.
        LimitLine maximumLimitLine = new LimitLine((float) (lineChart.getYMax() + 3), mContext.getString(R.string.Voltage));
        maximumLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        maximumLimitLine.setLineColor(mContext.getResources().getColor(R.color.transparent));
        maximumLimitLine.setTextColor(mContext.getResources().getColor(R.color.white));
        maximumLimitLine.setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));
        lineChart.getAxisLeft().addLimitLine(maximumLimitLine);


        lineChart.getAxisLeft().setAxisMaximum((float) (lineChart.getYMax() + 3));

        lineChart.setScaleX(1);
        lineChart.setMaxVisibleValueCount(visibleCount);
        lineChart.setVisibleXRangeMinimum(visibleCount);
        // Setting both minimum and maximum to visibleCount fixes the window at exactly that many x
        // units, so the user drags instead of zooming.
        lineChart.setVisibleXRangeMaximum(visibleCount);
        lineChart.invalidate();
    }

    MyXAxisValueFormatter xAxisLabelFormatter;

    /**
     * Maps an x value to a label by truncating it to an index into the list passed to showData.
     */
    public class MyXAxisValueFormatter extends ValueFormatter {

        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> l) {
            list = l;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            //您將被傳遞到AxisBase被渲染的坐標軸對象。如果您想根據軸決定返回什麼，檢查它是非常有用的。
            int i = (int) value;
            // Values outside the list give an empty label; e.g. with 5 labels, 4.9 gives
            // list.get(4) and 5.0 gives an empty string.
            if (i >= 0 && i < list.size()) {
                return list.get(i);
            } else {
                return "";
            }
        }
    }

    public void refreshLineDate(int xRawData, float rawData) {//要更新哪一個, 以及對應的新值
        Log.e("refreshLineDate", "xValue:" + xRawData + "y:" + rawData);
        // maxYValue is updated before the null check, so the first point also sets it.
        if (maxYValue < rawData) {
            maxYValue = rawData;
        }
        Entry newEntry = new Entry(xRawData, rawData);
        // With no data yet, the first point is drawn through showData at index 0 with an empty
        // label, and the passed x is not used.
        if (dataSet == null) {
            ArrayList<String> xRawDatas = new ArrayList<>();
            List<Float> yRawDatas = new ArrayList<>();
            xRawDatas.add("");
            yRawDatas.add(rawData);
            showData(xRawDatas, yRawDatas);
            return;
        }
        dataSet.addEntry(newEntry);

        // A new LineData is wrapped around the grown dataSet and set on the chart on each call.
        lineData = new LineData(dataSet);
        lineChart.setData(lineData);

        lineChart.getAxisLeft().removeAllLimitLines();
        // Here the label and the axis top sit 2 above the largest value seen, unlike 3 above the
        // current maximum in showData; e.g. values up to 12.8 give 14.8.
        LimitLine maximumLimitLine = new LimitLine((float) (maxYValue + 2), mContext.getString(R.string.Voltage));
        maximumLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        maximumLimitLine.setLineColor(mContext.getResources().getColor(R.color.transparent));
        maximumLimitLine.setTextColor(mContext.getResources().getColor(R.color.white));
        maximumLimitLine.setTextSize((float) (16 * BaseActivity.mAutoScalePCT_size));
        lineChart.getAxisLeft().addLimitLine(maximumLimitLine);


        lineChart.getAxisLeft().setAxisMaximum(maxYValue + 2);
        lineChart.setScaleX(1);
        lineChart.setVisibleXRangeMinimum(visibleCount);

        // The axis bottom follows the smallest plotted value minus 1, e.g. 11.9 gives 10.9,
        // replacing the 0 set at init.
        float mYMin = lineChart.getYMin();
        lineChart.getAxisLeft().setAxisMinimum(mYMin - 1);

        // The data set, the data and the chart are each notified so the library recomputes bounds
        // before the redraw.
        dataSet.notifyDataSetChanged();
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    public void clearChart() {
        // Nothing to clear before the first showData or refreshLineDate.
        if (dataSet == null) {
            return;
        }
        // dataSet stays non-null after clearing, so the next refreshLineDate adds to it rather
        // than going through showData; stored tap markers are left as they are.
        dataSet.clear();
        maxYValue = 0;
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
    }

    //coordinate 轉成 highlight
    public List<VoltageMonitorChartMarkers> getHighlightList(long ID) {
        // One row per stored coordinate, each tagged with ID; the list is empty when no taps were
        // recorded.
        List<VoltageMonitorChartMarkers> highlights = new ArrayList<>();
        for (int i = 0; i < coordinates.size(); i++) {
            VoltageMonitorChartMarkers vmm = new VoltageMonitorChartMarkers(ID, coordinates.get(i).getX(), coordinates.get(i).getY());
            highlights.add(vmm);
        }
        return highlights;
    }

    //要在data set有了之後 才能顯示
    public void showHighlights(Coordinate[] coordinate) {
        Highlight[] highlights = new Highlight[coordinate.length];
        for (int i = 0; i < coordinate.length; i++) {
            // Uses the same data set and stack indexes as tap markers; these are only drawn and
            // are not added to highlightList or coordinates.
            highlights[i] = new Highlight(coordinate[i].getX(), 0, -1);
        }
        lineChart.highlightValues(highlights);
    }

}
