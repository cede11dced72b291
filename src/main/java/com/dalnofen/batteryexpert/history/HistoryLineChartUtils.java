/*
 * Wraps an MPAndroidChart LineChart for the day-history voltage plot. The constructor applies
 * fixed styling once: touch, drag and scaling, axis colors and sizes scaled by
 * BaseActivity.mAutoScalePCT_size, a left axis from 0, no right axis, no legend, and a marker
 * view. showDayData turns a value list into entries indexed by slot and labels the x axis from a
 * parallel string list. It also replaces the OVP, LVP and title limit lines, sets the y maximum
 * and redraws. clearChart empties the last dataset and does nothing before showDayData has run.
 */
package com.dalnofen.batteryexpert.history;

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
import com.github.mikephil.charting.components.Legend;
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

public class HistoryLineChartUtils {
    private String TAG = this.getClass().getSimpleName();
    private LineChart lineChart;
    private LineData lineData;
    /**
     * Kept so showDayData can change granularity, label count and formatter on each call.
     */
    private XAxis xAxis;

    /**
     * Null until the first showDayData call, which is what clearChart checks.
     */
    private LineDataSet dataSet;

    MyXAxisValueFormatter xAxisLabelFormatter;
    private Context mContext;

    public HistoryLineChartUtils(Context context, LineChart lineChart) {
        this.lineChart = lineChart;
        this.mContext = context;
        initLineChart();
    }

    private void initLineChart() {

        //能否拖拽
        lineChart.setDragEnabled(true);
        //设置双击两下放大
        lineChart.setDoubleTapToZoomEnabled(false);

        //设置是否能触控
        lineChart.setTouchEnabled(true);

        //设置是否可缩放
        lineChart.setScaleEnabled(true);

        //设置x,y轴是否同时缩放，false表示x轴与y轴分别缩放
        lineChart.setPinchZoom(false);

        //设置滑动了fling，减速计时的频率的意向
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        // Shown while the chart has no data, including after clearChart.
        lineChart.setNoDataText(mContext.getString(R.string.NO_DATA));
        //设置是否绘制先render背景
        lineChart.setDrawGridBackground(true);

        // The grid background is drawn but transparent, so the layout behind the chart shows
        // through.
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);

        /******   X-axis shape Setting  *******/
        xAxis = lineChart.getXAxis();
        //设置x 轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //绘制轴线
        xAxis.setDrawAxisLine(true);
        //轴线的颜色
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        //轴线的宽度
        xAxis.setAxisLineWidth(2);

        xAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        //绘制标签，指x轴上的对应数值
        xAxis.setTextSize((float) (BaseActivity.mAutoScalePCT_size * 20.0));
        xAxis.setEnabled(true);

        xAxis.setDrawGridLines(true);
        //设置合理的间隔
        xAxis.setGranularity(1f);

        /******   RIGHT LIGHT shape Setting  *******/
        //hide the RIGHT shaft line
        lineChart.getAxisRight().setEnabled(false);


        /******   LEFT LIGHT shape Setting  *******/
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(2);
        leftAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));

        //设置y轴的最小值
        leftAxis.setAxisMinimum(0);

        leftAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        leftAxis.setTextSize((float) (BaseActivity.mAutoScalePCT_size * 20.0));

        leftAxis.setGranularity((float) 0.1);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(1);
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.homeChartAxis));

        /******   DESCRIPTION     set DESCRIPTION(x axis title)    *******/
        lineChart.getDescription().setEnabled(true);
        // The description text serves as the x-axis title.
        lineChart.getDescription().setText(mContext.getString(R.string.Time));
        lineChart.getDescription().setTextColor(Color.WHITE);
        lineChart.getDescription().setTextSize((float) (BaseActivity.mAutoScalePCT_size * 16.0));

        /******   LEGEND SHAPE Setting  *******/
        // remove line/point on the bottom of the page
        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        /******   MARKER (Show VALUE / TIME IN MOVE) Setting *******/
        //如果点击了那个点会在点击的位置显示
        ChartMarkerView mv = new ChartMarkerView(mContext, R.layout.chart_marker_view, true);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        /******   OFFSET Setting  *******/
        lineChart.setExtraBottomOffset((float) (BaseActivity.mAutoScalePCT_size * 10.0));

    }


    /**
     * Entry i pairs yAxisValues[i] with label xValues[i], so both lists should have the same
     * length; HistoryDays passes 17281 each. Call this on the UI thread. ovp and lvp are in the
     * same units as the y values.
     */
    public void showDayData(ArrayList<String> xValues, List<Float> yAxisValues, float ovp, float lvp) {


        Log.e(this.getClass().getName(), "showDayData xValues:" + xValues.size() + "yAxisValues:" + yAxisValues.size());
        //setting data

        //每个xAxis的间隔值
        xAxis.setGranularity(12);
        //x轴的数量
        xAxis.setLabelCount(7, true);

        // create a dataset and give it a type
        List<Entry> yVals = new ArrayList<>();
        // yMax starts at 0, so with all-zero data the axis top comes from ovp.
        float yMax = 0;
        for (int i = 0; i < yAxisValues.size(); i++) {
            //setup 'y' Maximum
            if (yAxisValues.get(i) > yMax) yMax = yAxisValues.get(i);

            yVals.add(new Entry(i, yAxisValues.get(i)));
        }

        // The formatter keeps a reference to xValues, not a copy.
        xAxisLabelFormatter = new MyXAxisValueFormatter(xValues);
        xAxis.setValueFormatter(xAxisLabelFormatter);

        dataSet = new LineDataSet(yVals, "");

        //线的颜色
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));
        dataSet.setDrawCircles(false); //圖上的圓點

        //setupt the value visibility
        dataSet.setDrawValues(false);

        //绘制填充
        dataSet.setDrawFilled(true);
        //填充的颜色
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }


        /******   OVP Setting   *******/
        YAxis leftAxis = lineChart.getAxisLeft();
        // Clearing first stops repeated calls from stacking extra OVP, LVP and title lines.
        leftAxis.removeAllLimitLines();
        LimitLine llOvP = new LimitLine(ovp, "OVP");
        llOvP.setLineWidth(2f);
        llOvP.setLineColor(mContext.getResources().getColor(R.color.themeRed));
        llOvP.setTextColor(mContext.getResources().getColor(R.color.themeRed));
        leftAxis.addLimitLine(llOvP);
        /******   LVP Setting   *******/
        LimitLine llLvP = new LimitLine(lvp, "LVP");
        llLvP.setLineWidth(2f);
        llLvP.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llLvP.setLineColor(mContext.getResources().getColor(R.color.themeRed));
        llLvP.setTextColor(mContext.getResources().getColor(R.color.themeRed));
        leftAxis.addLimitLine(llLvP);

        /******   Max Setting   *******/
        if (yMax>ovp) leftAxis.setAxisMaximum(yMax+3);
        else leftAxis.setAxisMaximum(ovp+3);

        /******   Y-axis's Title Setting   *******/
        LimitLine llVoltage = new LimitLine((yMax > ovp) ? yMax+3 : ovp+3, mContext.getString(R.string.Voltage));
        llVoltage.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llVoltage.setLineColor(mContext.getResources().getColor(R.color.transparent));
        llVoltage.setTextColor(mContext.getResources().getColor(R.color.white));

        leftAxis.addLimitLine(llVoltage);

        // A new LineData replaces any earlier data on every call.
        lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        // update data
        lineChart.invalidate();

    }

    public void clearChart() {
        if (dataSet == null) return;
        // Empties the entries and values before chart.clear() drops the data, after which the
        // no-data text shows.
        dataSet.clear();
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
    }

    private class MyXAxisValueFormatter extends ValueFormatter {
        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The cast truncates: 2880.0 maps to slot 2880. Indexes outside 1 to size−1, including
            // 0, get an empty label.
            int index = (int) value;
            return (index > 0 && index < list.size() ? list.get(index) : "");
        }
    }

}
