/*
 * Shows one day of history for one BLE device: a voltage line chart and a tabbed pager of test
 * results. The host must be MainActivity, which onAttach casts to and uses to build the
 * repository. On every resume the fragment reads the "Time" and "Date" arguments, binds the views,
 * builds a fresh pager adapter and chart helper, then starts a worker thread. The thread shows a
 * progress dialog through mHandler and loads device info and live-monitor records for 24 hours
 * from the selected time. It spreads the voltages over 5-second slots, posts the chart update to
 * the UI thread, and dismisses the dialog.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BTWBleDevice;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.TesterRepository;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryDays extends BaseFragment {

    /**
     * Bound to the main looper so the worker thread can show and dismiss the dialog on the UI
     * thread. What 1 shows it, what 2 dismisses it, and other codes are ignored.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogHelper.ShowProgressBarDialog(mMainActivity);
                    break;
                case 2:
                    DialogHelper.progressDialog.dismiss();
                    break;
            }
        }
    };
    private MainActivity mMainActivity;
    private Context mContext;
    TesterRepository mRepository;
    /**
     * Supplied through the constructor; its address keys every query and the pager, and its name
     * fills the header.
     */
    private BTWBleDevice mDevicesInfo;
    private TextView tvHistoryDeviceName;
    private LineChart lineChartAm;
    private HistoryLineChartUtils lineChartUtilsAm;
    private String sRecordDay;
    /**
     * Start of the day in epoch milliseconds. It anchors both the pager adapter and the chart
     * slots.
     */
    private long selectTimestamp;
    private ViewPager vpTestResult;
    private TabLayout tlTestType;

    public HistoryDays(BTWBleDevice mDevicesInfo) {
        this.mDevicesInfo = mDevicesInfo;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not MainActivity.
        this.mMainActivity = (MainActivity) context;
        this.mContext = context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ActionBarController.showActionBar();
        ActionBarController.showBackBtn();
        ActionBarController.ivScan.setVisibility(View.GONE);
        ActionBarController.showHomeBtn();

        // With a null parent, the root view's XML layout parameters are not applied.
        return inflater.inflate(R.layout.history_days, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-onResume", "onResume");
        // getArguments() must be set before the fragment resumes. A missing "Time" key reads as 0.
        selectTimestamp = getArguments().getLong("Time");
        ActionBarController.tvActionbarTitle.setText(getArguments().getString("Date"));
        Log.e("selectTimestamp", "selectTimestamp: " + selectTimestamp);
        // Views must be bound before setView uses them. Both steps run on every resume, so each
        // resume creates a new adapter and chart helper and starts a new thread.
        getEveryElement();
        setView();
    }

    /*
     * init every element of view
     * */
    private void getEveryElement() {
        tvHistoryDeviceName = (TextView) getView().findViewById(R.id.tv_history_device_name);
        lineChartAm = (LineChart) getView().findViewById(R.id.history_line_chart_am);
        lineChartUtilsAm = new HistoryLineChartUtils(mMainActivity, lineChartAm);
        vpTestResult = getView().findViewById(R.id.vp_history);
        vpTestResult.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mContext, selectTimestamp, mDevicesInfo.getDeviceAddress()));
        tlTestType = getView().findViewById(R.id.tl_history);
        // Tabs are built from the pager adapter's page titles, so the adapter must be set first.
        tlTestType.setupWithViewPager(vpTestResult);

    }


    private void setView() {
        tvHistoryDeviceName.setText(mDevicesInfo.getDeviceName());
        // The database reads and slot building run off the main thread.
        new UpdateBatteryMonitor(selectTimestamp).start();
    }

    private class UpdateBatteryMonitor extends Thread {

        long timestamp;
        /**
         * Filled only by the worker thread and read later by the runnable it posts to the chart.
         */
        ArrayList<String> xValuesAm = new ArrayList<>();
        ArrayList<Float> yValuesAm = new ArrayList<>();

        UpdateBatteryMonitor(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            super.run();
            mHandler.sendEmptyMessage(1);
            DeviceInfo deviceInfo = mRepository.getDeviceInfo(mDevicesInfo.getDeviceAddress());
            long startTimeStamp = timestamp;
            // 86400000 ms is 24 hours, so the window covers 24 hours from the selected instant.
            long endTimeStamp = timestamp + 86400000;
            Log.e("UpdateBatteryMonitor", "startTimeStamp:" + startTimeStamp + " endTimeStamp:" + endTimeStamp);
            // xValues: 00:00:00, 00:00:05, 00:00:10 … ; per 5 seconds over one day, total 17281
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Calendar cal = Calendar.getInstance();

            //static list index time
            for (int i = 0; i <= 17280; i++) {
                // The largest offset, 17280 × 5000 = 86,400,000, still fits in an int. Labels use
                // the default time zone, and every slot starts at 0 until a record fills it.
                long st = startTimeStamp + i * 5 * 1000;
                cal.setTimeInMillis(st);
                String timeX = sdf.format(cal.getTime());
                xValuesAm.add(timeX);
                yValuesAm.add(0f);
            }
            Log.e("UpdateBatteryMonitor", "xValuesAm.size(): " + xValuesAm.size());

            LiveMonitorRecords[] monitorRecords = mRepository.getLiveMonitorHistory(mDevicesInfo.getDeviceAddress(), startTimeStamp, endTimeStamp);
            Log.e("UpdateBatteryMonitor", "LiveMonitorRecords: " + monitorRecords.length);
            if (monitorRecords.length > 0) {
                for (int i = 0; i < monitorRecords.length; i++) {

                    if (i > 0) {
                        // fill the 5-second slots between two records logged at a known interval
                        long diffTime = (monitorRecords[i].recordTime - monitorRecords[i - 1].recordTime);
                        // Only gaps of exactly 15, 30, 60 or 120 seconds between consecutive array
                        // entries are filled; any other gap leaves its slots at 0. For records at
                        // start+60000 and start+120000, j runs from 5000 to 55000 and sets slots
                        // 13 to 23 to the earlier voltage.
                        if (diffTime == 120000 || diffTime == 60000 || diffTime == 30000 || diffTime == 15000) {
                            for (long j = 5000; j < diffTime; j = j + 5000) {
                                cal.setTimeInMillis(monitorRecords[i - 1].recordTime + j);
                                int index = (int) ((monitorRecords[i - 1].recordTime + j - startTimeStamp) / 5000);
                                // The stored voltage is divided by 1000 before it is plotted.
                                yValuesAm.set(index, (float) monitorRecords[i - 1].voltage / 1000);
                            }
                        }
                    }
                    // Integer division floors to the slot: a record at start+7000 lands in slot 1,
                    // and one exactly at endTimeStamp lands in slot 17280.
                    int index = (int) ((monitorRecords[i].recordTime - startTimeStamp) / 5000);
                    yValuesAm.set(index, (float) monitorRecords[i].voltage / 1000);
                }
            }

            // The chart is touched only on the UI thread. The device's OVP and LVP become limit
            // lines.
            lineChartAm.post(new Runnable() {
                @Override
                public void run() {
                    lineChartUtilsAm.showDayData(xValuesAm, yValuesAm, deviceInfo.OVP, deviceInfo.LVP);
                }
            });
            // Closes the dialog opened by the what 1 message at the start of run().
            mHandler.sendEmptyMessage(2);
            Log.e("UpdateBatteryMonitor", "END!!!!");
        }
    }
}
