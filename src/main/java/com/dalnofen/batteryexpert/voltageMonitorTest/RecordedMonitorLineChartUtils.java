/*
 * Sets up an MPAndroidChart line chart for a recorded voltage series and overlays stored marker
 * points on it. The constructor styles the chart once. showData then loads the series, using each
 * value's list index as its X and the matching string list as X-axis labels. showHighlights pins a
 * set of coordinates as permanent highlights drawn with RecordedMonitorMarkerView. Unless isTest
 * is set, a single tap stores the tapped X in the static Clicked_XValue, which the marker view
 * reads to toggle that marker's label, while selection events re-apply the stored highlights so
 * taps do not replace them.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.Coordinate;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecordedMonitorLineChartUtils {
    /**
     * Shared with RecordedMonitorMarkerView: it holds the X of the last tapped point until a
     * marker at that X consumes it, and -1 means no tap is pending.
     */
    public static float Clicked_XValue=-1;
    private float maxYValue = 0;
    /**
     * X-axis maximum before any data is shown; showData overwrites it with the number of values.
     */
    private int visibleCount = 0;
    private LineChart lineChart;
    //x軸顯示的字設定
    private XAxis xAxis;
    private Context mContext;
    //X軸的描述設定
    MyXAxisValueFormatter xAxisLabelFormatter;
    private LineDataSet dataSet;
    private LineData lineData;


    private String TAG = getClass().getSimpleName();

    /**
     * Highlights built by showHighlights. The selection listeners re-apply this array so the
     * recorded markers stay on screen after every tap. It is null until showHighlights runs.
     */
    Highlight[] highlights_inRecords;
    List<Highlight> highlightList = new ArrayList<Highlight>();
    /**
     * Source for getHighlightList; each entry becomes one stored marker row.
     */
    List<Coordinate> coordinates=new ArrayList<Coordinate>();
    /**
     * When true, the constructor installs no gesture or selection listeners, so taps neither
     * toggle marker labels nor restore highlights.
     */
    private boolean isTest;
    private boolean showInRecord=false;


    /**
     * Styling and listener setup run here, so isTest must be known at construction.
     */
    public RecordedMonitorLineChartUtils(Context context, LineChart lineChart, int visibleCount,boolean showInRecord,boolean isTest) {
        this.lineChart = lineChart;
        this.mContext = context;
        this.visibleCount = visibleCount;
        this.showInRecord=showInRecord;
        this.isTest=isTest;
        initLineChart();

    }




    /**
     * Applies fixed styling and, outside test mode, the tap listeners. The axis ranges set here
     * are only defaults that showData replaces.
     */
    private void initLineChart() {
        lineChart.setDragEnabled(true);// 可拖曳
        lineChart.setDoubleTapToZoomEnabled(false);
        // Only horizontal zoom and drag are allowed, so the voltage scale stays fixed while the
        // user scrolls through time.
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);      // 若禁止，放大缩小的比例在XY轴都能单独存在，否则只能同时放大比例

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setNoDataText(mContext.getString(R.string.NO_DATA));       //设置没有数据时显示的文字
        lineChart.setTouchEnabled(true);           //设置触摸事件
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);


        xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(visibleCount);

        /**
         * x軸的設定
         */
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //把图表的X轴放在底部
        xAxis.setDrawAxisLine(true);                  //是否绘制坐标轴上的线（即数据轴）
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        xAxis.setAxisLineWidth(4);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        xAxis.setTextSize((float)(BaseActivity.mAutoScalePCT_size*20));
        xAxis.setEnabled(true);            //是否绘制X轴
        xAxis.setDrawGridLines(false);     //设置x轴上每个点对应的线

        // Granularity 1 keeps X labels on whole indices, which MyXAxisValueFormatter needs in
        // order to map each label to one string.
        xAxis.setGranularity(1.0f);


        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);

        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisLineWidth(2);
        axisLeft.setAxisLineColor(mContext.getResources().getColor(R.color.homeChartAxis));
        axisLeft.setAxisMinimum(0f);
        axisLeft.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
        axisLeft.setTextSize((float)(BaseActivity.mAutoScalePCT_size*20));
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridLineWidth(1);
        axisLeft.setGridColor(mContext.getResources().getColor(R.color.homeChartAxis));

        // The extra offsets use the same screen scale factor as the text sizes, so labels keep
        // room at the left and bottom edges.
        lineChart.setExtraLeftOffset((float)(BaseActivity.mAutoScalePCT_size*10));




        // The chart description serves as the time caption for the X axis.
        lineChart.getDescription().setEnabled(true);
        lineChart.getDescription().setText(mContext.getString(R.string.Time));
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.getDescription().setTextColor(Color.WHITE);
        lineChart.getDescription().setTextSize((float)(BaseActivity.mAutoScalePCT_size*16));

        lineChart.setExtraBottomOffset((float)(BaseActivity.mAutoScalePCT_size*10));
        if (!isTest) {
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

                /**
                 * 　LineChart 單摁事件
                 * 記錄點擊位置的x值，供標記視圖切換顯示
                 * @param me
                 */
                @Override
                public void onChartSingleTapped(MotionEvent me) {
                    // Without this check a value would be recorded even when tapping cannot select
                    // anything.
                    if (!lineChart.isHighlightPerTapEnabled()) {
                        return;
                    }
                    // The returned highlight's X is the entry index nearest the touch, since
                    // showData uses indices as X values.
                    Highlight highlight = lineChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    if (highlight == null) {
                        return;
                    }

                    // Stored for the marker view, which compares it against each highlight's X on
                    // the next redraw.
                    Clicked_XValue=highlight.getX();
                    Log.e(TAG, "onChartSingleTapped:" + highlight.toString() + " mXPx:" + highlight.getXPx()
                            + " mYPx:" + highlight.getYPx() + " axis:" + highlight.getAxis()
                            + " Xdraw:" + highlight.getDrawX() + " Ydraw:" + highlight.getDrawY()
                            + " mDataIndex:" + highlight.getDataIndex());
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
                    Log.e("onValueSelected", "e:" + e.getX() + "h:" + h.getX());
                    // Re-applying the stored array keeps every recorded marker visible instead of
                    // only the tapped value.
                    lineChart.highlightValues(highlights_inRecords);

                }


                @Override
                public void onNothingSelected() {

                    Log.e(TAG, "onNothingSelected: ");
                    // Tapping empty space would otherwise clear all recorded highlights.
                    lineChart.highlightValues(highlights_inRecords);
                }
            });
        }
    }




    /**
     * 折線圖形顯示
     *
     * @param x
     * @param values
     */
    public void showData(ArrayList<String> x, List<Float> values) {
        Log.e(getClass().getName(), "showData");

        ///一次移除所有数据源
        lineChart.clear();
        // Entries use the list position as X, so values.get(i) is plotted at X = i and labelled by
        // x.get(i).
        List<Entry> valueList = new ArrayList<>();


        for (int i = 0; i < values.size(); i++) {
            valueList.add(new Entry(i, values.get(i)));
        }

        // With five values the entries sit at X 0 to 4 and the axis ends at 5. The formatter
        // returns an empty label for 5 because it is past the end of the label list.
        visibleCount = values.size();
        xAxis.setAxisMaximum(visibleCount);
        // A new formatter is bound on every call, so the labels always match the current x list.
        xAxisLabelFormatter = new MyXAxisValueFormatter(x);
        xAxis.setValueFormatter(xAxisLabelFormatter);

        dataSet = new LineDataSet(valueList, "");

        dataSet.setDrawHorizontalHighlightIndicator(false);//不显示高亮的横线
        dataSet.setColor(mContext.getResources().getColor(R.color.themeTextLightBlue));//折線顏色

        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);     //不显示顶点的值

        dataSet.setDrawFilled(true);//是否填充

        // Fill drawables need API level 18 or later; older devices get a plain gray fill instead.
        if (Utils.getSDKInt() >= 18) {// fill drawable only supported on api level 18+
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.chart_line_fill_bg);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.GRAY);
        }


        // Kept in lineData so that clearChart can empty the same data object later.
        LineData data = lineData = new LineData(dataSet);

        lineChart.setData(data);//跟前面绑定


        // Limit lines from an earlier call are dropped, so repeated showData calls do not stack
        // voltage captions.
        lineChart.getAxisLeft().removeAllLimitLines();

        /**在最大值上方畫一條透明的限制線，用來顯示電壓標題*/
        LimitLine upperLine = new LimitLine(lineChart.getYMax() + 2 , mContext.getString(R.string.Voltage));
        // The line itself is transparent and only its label is drawn, just below the top of the
        // axis, as the voltage caption.
        upperLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        upperLine.setLineColor(mContext.getResources().getColor(R.color.transparent));
        upperLine.setTextColor(mContext.getResources().getColor(R.color.white));
        upperLine.setTextSize((float)(BaseActivity.mAutoScalePCT_size*16));
        lineChart.getAxisLeft().removeAllLimitLines();
        lineChart.getAxisLeft().addLimitLine(upperLine);

        // The axis top equals the limit line's Y, so the caption sits at the top edge. For values
        // from 3.5 to 4.2, the axis runs from 2.5 to 6.2 and the caption line is at 6.2.
        lineChart.getAxisLeft().setAxisMaximum(lineChart.getYMax() + 2); // enable this is important for display "volt." title
        // This replaces the zero minimum set in initLineChart, so the plot spans the data range
        // instead of starting at 0.
        lineChart.getAxisLeft().setAxisMinimum(lineChart.getYMin() - 1);

        lineChart.invalidate();

    }



    /**
     * 清除圖表資料
     */
    public void clearChart() {
        // Nothing has been shown yet, so there is no data set to clear.
        if (dataSet == null) {
            return;
        }

        dataSet.clear();
        lineData.clearValues();
        lineChart.invalidate();
        lineChart.clear();
    }

    /**
     * Converts the stored coordinates into marker rows tagged with dataId. It returns an empty
     * list when there are none.
     */
    public List<VoltageMonitorChartMarkers> getHighlightList(long dataId){
        List<VoltageMonitorChartMarkers> list=new ArrayList<>();
        for(int i=0,len= coordinates.size();i<len;i++){
            list.add(new VoltageMonitorChartMarkers(dataId, coordinates.get(i).getX(), coordinates.get(i).getY()));
        }
        return list;
    }

    /**
     * 顯示highlights
     * @param coordinates
     */
    public void showHighlights(Coordinate[] coordinates) {
        // Any tap recorded before the new markers exist is discarded so it cannot toggle one of
        // them.
        Clicked_XValue=-1f;
        highlights_inRecords =new Highlight[coordinates.length];

        for (int i = 0; i < coordinates.length; i++) {
            // Data set index 0 is used because the chart holds a single data set. The coordinate's
            // X must be an entry index for the marker to land on a point.
            highlights_inRecords[i] = new Highlight(coordinates[i].getX(),coordinates[i].getY(),0);
        }

        // A fresh marker view is made on each call, so its per-marker state starts over and again
        // opens only the first markers drawn at the highest and lowest Y. An empty coordinates
        // array makes the view's constructor throw.
        RecordedMonitorMarkerView mv = new RecordedMonitorMarkerView(mContext,  R.layout.chart_marker_view,highlights_inRecords);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.highlightValues(highlights_inRecords);


    }



    /**
     * Maps an axis position to the string at that index in the label list passed to showData.
     */
    public class MyXAxisValueFormatter extends ValueFormatter {

        private ArrayList<String> list;

        public MyXAxisValueFormatter(ArrayList<String> list) {
            this.list = list;
        }


        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            /**
             * 把value強制轉成int型作為索引
             */
            int val = (int) value;
            // The value is truncated toward zero, so 2.7 shows the label at index 2 and -0.5 shows
            // index 0. Anything at or past the list size gets an empty label.
            if (val >= 0 && val < list.size()) {
                return list.get(val);
            }
            return "";
        }



    }
}
