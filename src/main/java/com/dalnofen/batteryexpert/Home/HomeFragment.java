/*
 * Shows the home screen for a Bluetooth LE battery tester and keeps its live voltage chart
 * running. On each resume it registers a receiver for live-monitor broadcasts, binds the views,
 * and then on the main looper chooses between the record sync chain, plain live polling and the
 * scan page. DataSync runs that chain by sending each command through MainActivity.writeData with
 * a notify runnable that parses the reply and sends the next command. Synced readings and
 * system-test results are written through TesterRepository. Live readings arrive through
 * mGattUpdateReceiver, are saved every few samples, appended to alAllChartSpots and drawn by
 * mUIHandler messages. onPause unregisters the receiver, cancels the pending poll and clears the
 * chart, so each resume starts polling afresh.
 */
package com.dalnofen.batteryexpert.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BatteryTest.BatteryTestPageFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestPageFragment;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestPageFragment;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleTestPageFragment;
import com.dalnofen.batteryexpert.LineChartUtils;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.Setting.SettingPageFragment;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.history.HistoryMonth;
import com.dalnofen.batteryexpert.voltageMonitorTest.MonitorTestPageFragment;
import com.github.mikephil.charting.charts.LineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Tiles open other pages through BaseFragment.replaceFragment, and DataSync reads and writes this
 * fragment's chart fields, handlers and repository as an inner class.
 */
public class HomeFragment extends BaseFragment {
    // mUIHandler 的訊息代碼
    private static final int MSG_SHOW_PROGRESS_DIALOG = 1;
    private static final int MSG_BLE_NOT_SUPPORTED = 2;
    private static final int MSG_HIDE_PROGRESS_DIALOG = 3;
    private static final int MSG_DEVICE_NOT_SETTING = 4;
    private static final int MSG_DATA_SYNC_RECEIVE_FAIL = 5;
    /**
     * Sent by updateLiveMonitor once chartData_xAxisLabel, chartData_xValue and chartData_yValue
     * are set, so the handler draws them on the main looper.
     */
    private static final int MSG_UPDATE_LINE_CHART = 6;
    /**
     * Sent by the right-arrow button to scroll the chart back to its newest point.
     */
    private static final int MSG_MOVE_LINE_CHART_TO_CURRENT = 7;

    // 裝置回傳錯誤時的開頭 "ERR"
    private static final byte ERR_BYTE_1 = 0x45;
    /**
     * The three bytes are compared with the first three bytes of a reply in getID and getData. On
     * a match, byte 8 of that reply is passed on as the error code.
     */
    private static final byte ERR_BYTE_2 = 0x52;
    private static final byte ERR_BYTE_3 = 0x52;

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private MainActivity mMainActivity;
    /**
     * Created once with the fragment and reused across resumes. Its lists are reset only by
     * initialDataSync, which getID calls.
     */
    private DataSync dataSync = new DataSync();
    /**
     * Rebuilt on every onResume just before registerReceiver uses it.
     */
    private IntentFilter mIntentFilter;

    /**
     * Built in onAttach from the activity's Application. Every database write in this class goes
     * through it.
     */
    TesterRepository mRepository;

    private ImageButton ivRightArrow;
    private ImageView ivDevicePhoto, ivInVehicle, ivSetting, ivHistory, ivRecorder, ivBatteryTest, ivCrankingTest, ivChargingTest;
    private TextView tvDeviceClamp, tvVoltage, tvRecorder, tvDeviceName, tvDeviceInfo;

    private LineChart lineChart;
    /**
     * Recreated in getEveryElement on each resume, wrapping the chart and the right-arrow button.
     */
    private LineChartUtils lineChartUtils;

    // 圖表上所有的點位 {電壓, 電流}
    private ArrayList<float[]> alAllChartSpots;

    // 這些是給圖表使用的
    private float chartData_xValue = 9; // x軸
    /**
     * These three chart fields are written by updateLiveMonitor and read in MSG_UPDATE_LINE_CHART.
     * chartData_xValue starts at 9 and clearLineChart resets it to 9. Each reading increments it
     * before use, so the first real point is plotted at x 10, the next at 11, and so on.
     */
    private String chartData_xAxisLabel; // x軸的標籤
    private float chartData_yValue; // y軸

    // handler 及 runnable
    private Handler monitorHandler = new Handler();

    /* 即時監控，存資料的倒數計數 */
    private int iLiveMonitorCount = 0;
    // 目前 即時監控的資料頻率 秒
    private int iLiveMonitorCurrentFrequency = 5;


    /**
     * The host must be a MainActivity, or the cast throws ClassCastException. mContext and
     * mMainActivity refer to the same object.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
        mContext = context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    /**
     * Sets up the shared static action bar (title, menu button, scan icon visible, home button
     * hidden) before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.showActionBar();
        ActionBarController.tvActionbarTitle.setText(R.string.Home);
        ActionBarController.showMenuBtn();
        ActionBarController.ivScan.setVisibility(View.VISIBLE);
        ActionBarController.hideHomeBtn();
        return inflater.inflate(R.layout.home_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: the filter must exist before registerReceiver, and views must be looked up
     * before setView attaches listeners and initialize touches them. The receiver registered here
     * is unregistered in onPause, so each resume/pause pair stays balanced.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: START");
        initIntentFilter();
        mMainActivity.registerReceiver(mGattUpdateReceiver, mIntentFilter);
        getEveryElement();
        setView();
        initialize();

    }

    /**
     * Posts its work to mUIHandler, so button states and the choice of sync path run on the main
     * looper after the current message finishes. A pending record count starts the full getID
     * chain. A plain connection only draws the zero-filled chart and starts polling.
     */
    public void initialize() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                updateUI();
                // startTimer draws the placeholder chart first, then begins polling. Records stored
                // in the tester are synced first; when getID's chain is done it starts the system
                // sync and polling.
                if (BluetoothLeService.mBleConnected && StaticParameter.dataSyncQty > 0) {
                    dataSync.getID();
                } else if (BluetoothLeService.mBleConnected) {
                    dataSync.startTimer();
                } else {
                    ActionBarController.showScanPage();
                }
            }
        });
    }

    /**
     * Removing monitorRunnable stops the self-rescheduling poll. Polling only starts again through
     * initialize on the next resume, or through startTimer.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMainActivity.unregisterReceiver(mGattUpdateReceiver);
        if (monitorHandler != null) {
            monitorHandler.removeCallbacks(dataSync.monitorRunnable);
        }
        if (lineChartUtils != null) {
            clearLineChart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dismisses any of the shared DialogHelper dialogs that are still showing, and cancels the
     * pending live poll again in case onPause did not run first.
     */
    @Override
    public void onDestroy() {
        Logger.append(Logger.eLogType.info, this.getClass().getSimpleName() + "-onDestroy", "onDestroy");
        super.onDestroy();
        if (DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing()) {
            DialogHelper.noticeAlertDialog.dismiss();
        }
        if (DialogHelper.warningAlertDialog != null && DialogHelper.warningAlertDialog.isShowing()) {
            DialogHelper.warningAlertDialog.dismiss();
        }
        if (DialogHelper.progressDialogWithPercentage != null && DialogHelper.progressDialogWithPercentage.isShowing()) {
            DialogHelper.progressDialogWithPercentage.dismiss();
        }
        if (monitorHandler != null) {
            monitorHandler.removeCallbacks(dataSync.monitorRunnable);
        }
    }

    /**
     * Relies on getView(), so it may only run after onCreateView has returned the inflated layout.
     * onResume satisfies this.
     */
    private void getEveryElement() {
        ivRightArrow = getView().findViewById(R.id.ibtn_home_right_arrow);
        lineChart = getView().findViewById(R.id.line_chart);
        double d = MainActivity.mAutoScalePCT_size;
        // A new LineChartUtils is built on every resume, so chart state from the previous one is
        // dropped.
        lineChartUtils = new LineChartUtils(mMainActivity, lineChart, ivRightArrow);

        tvDeviceName = getView().findViewById(R.id.tv_home_device_name);
        tvDeviceInfo = getView().findViewById(R.id.tv_home_device_info);
        tvDeviceClamp = getView().findViewById(R.id.tv_home_device_clamp);
        tvVoltage = getView().findViewById(R.id.tv_home_voltage);
        ivDevicePhoto = getView().findViewById(R.id.iv_home_device_photo);

        tvRecorder = getView().findViewById(R.id.tv_home_recorder);
        ivRecorder = getView().findViewById(R.id.iv_home_recorder);

        ivInVehicle = getView().findViewById(R.id.iv_device);

        ivSetting = getView().findViewById(R.id.iv_setting);

        ivBatteryTest = getView().findViewById(R.id.iv_battery_test);
        ivCrankingTest = getView().findViewById(R.id.iv_crank_test);
        ivChargingTest = getView().findViewById(R.id.iv_charge);

        ivHistory = getView().findViewById(R.id.iv_history);
    }

    /**
     * Both the recorder text and the recorder icon open the monitor test page. The setting and
     * history tiles get listeners but are never disabled by updateUI.
     */
    private void setView() {
        ivInVehicle.setOnClickListener(ivDeviceInfo_OCL);
        ivBatteryTest.setOnClickListener(ivBatteryTest_OCL);
        ivCrankingTest.setOnClickListener(ivCrankingTest_OCL);
        ivChargingTest.setOnClickListener(ivChargingTest_OCL);
        tvRecorder.setOnClickListener(ivMonitorTest_OCL);
        ivRecorder.setOnClickListener(ivMonitorTest_OCL);
        ivSetting.setOnClickListener(ivSetting_OCL);
        ivHistory.setOnClickListener(ivHistory_OCL);
        ivRightArrow.setOnClickListener(ivRightArrow_OCL);
    }

    /**
     * 依藍芽連線狀態更新按鈕與裝置資訊
     */
    void updateUI() {
        // When disconnected, the four test tiles and both recorder views are disabled, the name
        // falls back to the default tester label, and the info line and photo are cleared.
        if (!BluetoothLeService.mBleConnected) {
            ivInVehicle.setEnabled(false);
            ivBatteryTest.setEnabled(false);
            ivCrankingTest.setEnabled(false);
            ivChargingTest.setEnabled(false);
            ivRecorder.setEnabled(false);
            tvRecorder.setEnabled(false);
            tvDeviceName.setText(mMainActivity.getString(R.string.Tester_Name));
            tvDeviceInfo.setText("");
            ivDevicePhoto.setImageResource(0);
        } else {
            ivInVehicle.setEnabled(true);
            ivBatteryTest.setEnabled(true);
            ivCrankingTest.setEnabled(true);
            ivChargingTest.setEnabled(true);
            ivRecorder.setEnabled(true);
            tvRecorder.setEnabled(true);

            // The photo loads only when a path is stored. ObjectKey(photoUpdateTime) is the Glide
            // cache signature, so a changed update time reloads the image even when the path stays
            // the same.
            if (!StaticParameter.devInfoPhotoPath.isEmpty()) {
                ((RequestBuilder) Glide.with(this).load(StaticParameter.devInfoPhotoPath)
                        .signature(new ObjectKey(MainActivity.photoUpdateTime))).into(ivDevicePhoto);
            }

            tvDeviceName.setText(StaticParameter.connectedDeviceName);

            // The info line reads "type / rating / value". When the converted rating equals the
            // JIS label, the value is the JIS battery name. Otherwise it is the capacity number,
            // so a capacity of 600 ends the line with "/ 600".
            String strBatteryRating = mMainActivity.convertRating(StaticParameter.devInfoBatteryRating);
            String strBatteryCapacity = String.valueOf(StaticParameter.devInfoBatteryCapacity);
            String strBatteryValue = strBatteryRating.equals(getResources().getString(R.string.JIS)) ?
                    StaticParameter.devInfoBatteryJISName : strBatteryCapacity;

            tvDeviceInfo.setText(String.format("%1$s / %2$s / %3$s"
                    , mMainActivity.convertBatteryType(StaticParameter.devInfoBatteryType)
                    , strBatteryRating
                    , strBatteryValue));
        }
    }

    /**
     * Only the live-monitor action is added, and the receiver checks for that same action string.
     */
    private void initIntentFilter() {
        mIntentFilter = new IntentFilter();
        // Broadcast Receiver 監控測試的即時數據
        mIntentFilter.addAction("com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE_MONITOR");
    }

    /**
     * Returns {wall-clock time in ms, voltage, current} for one live sample. Voltage comes from
     * bytes 0 and 1 as an int, and current from bytes 2 and 3 as a signed short, so data needs at
     * least four bytes. The counter saves one sample, resets to iLiveMonitorCurrentFrequency, then
     * drops by one per call. With 5, calls 1, 6, 11 and so on are stored.
     */
    private long[] analyzeLiveMonitor(byte[] data) {
        long recordTime = new Date().getTime();

        int vol = Conversion.bytesToInt(data[0], data[1]);
        short current = Conversion.bytesToShort(data[2], data[3]);

        if (iLiveMonitorCount == 0) {
            Log.e(TAG, "經過" + iLiveMonitorCurrentFrequency + "秒, 儲存資料");
            // 儲存的時間取整到 5 秒
            long savedTime = recordTime / 1000 / 5 * 5 * 1000;
            // Live samples are stored with 0 in the position where getData stores the record ID's
            // header.
            mRepository.insertLiveMonitor(new LiveMonitorRecords(
                    StaticParameter.connectedDeviceMac, savedTime, vol, 0, StaticParameter.userEmail));
            iLiveMonitorCount = iLiveMonitorCurrentFrequency;
        }
        iLiveMonitorCount--;

        return new long[]{recordTime, vol, current};
    }

    // 以目前時間往前推 10 秒產生 X 軸標籤，並以零值畫出空白圖表
    private void setLineChart() {
        // Labels are minute:second with the seconds zero-padded and the minutes not padded,
        // covering the ten seconds before now.
        Log.e(TAG, "setLineChart():START");
        Calendar calendar = Calendar.getInstance();
        // Subtracting 10 seconds borrows a minute when the seconds go negative. At 12:05 this
        // gives second 55 of minute 11, and the loop then labels 11:55 through 11:59 and 12:00
        // through 12:04.
        int recordTime_Min = calendar.get(Calendar.MINUTE);
        int recordTime_Sec = calendar.get(Calendar.SECOND) - 10;
        if (recordTime_Sec < 0) {
            recordTime_Sec += 60;
            recordTime_Min--;
        }

        // 這邊先把 X 軸的標籤 利用目前的時間 產生出來
        ArrayList<String> xValues = new ArrayList<String>(); // x軸資料
        for (int i = 0; i < 10; i++) { // 產生10個位置 從10秒前開始，每秒一個點
            if (recordTime_Sec < 10) {
                String timeSec = "0" + recordTime_Sec;
                xValues.add(recordTime_Min + ":" + timeSec);
            } else {
                xValues.add(recordTime_Min + ":" + recordTime_Sec);
            }
            recordTime_Sec++;
            // Reaching 60 rolls the label over to the next minute, keeping every label's seconds
            // in the range 0 to 59.
            if (recordTime_Sec == 60) {
                recordTime_Min++;
                recordTime_Sec = 0;
            }
        }

        List<Float> yValue = new ArrayList<Float>(); // y軸資料
        for (int i = 0; i < 10; i++) { // 在yValue加入10個預設零值
            yValue.add((float) 0);
        }

        // Resetting the list here means getLastVoltagePoint and getAverageVoltage only see points
        // added since this chart was started.
        alAllChartSpots = new ArrayList<>();
        // Drawing is posted to mUIHandler, so the chart is touched on the main looper whichever
        // thread calls setLineChart.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                lineChartUtils.showData(xValues, yValue);
            }
        });
        Log.e(TAG, "setLineChart():END");
    }

    /**
     * Puts x back to 9 so the next reading plots at 10 again, and shows the dashed voltage text.
     * alAllChartSpots is left as it is.
     */
    private void clearLineChart() {
        chartData_xValue = 9;
        lineChartUtils.clearChart();
        tvVoltage.setText("--.--V");
    }

    // 這邊單純只是將資料做紀錄，getLastVoltagePoint 會直接取最後一個
    public void insertChartPoint(float[] chartPoint) {
        // Points are dropped while the list is null, that is, before the first setLineChart.
        if (alAllChartSpots != null) {
            alAllChartSpots.add(chartPoint);
        }
    }

    // 只有單純 即時監控 會使用到
    // 取出目前圖表最後的點位
    private float getLastVoltagePoint() {
        // Needs at least one point added since setLineChart, or get(-1) throws
        // IndexOutOfBoundsException. updateLiveMonitor inserts a point just before calling it.
        return alAllChartSpots.get(alAllChartSpots.size() - 1)[0];
    }

    // Voltage
    private float getAverageVoltage() {
        // Averages element 0 (volts) of every point. With no points the division is 0f / 0, which
        // gives NaN.
        float totalVol = 0f;
        for (float[] fAV : alAllChartSpots) {
            totalVol += fAV[0];
        }
        return totalVol / alAllChartSpots.size();
    }

    // 系統測試紀錄的 ID 及其時間
    class SystemDataID {
        /**
         * time is seconds since the epoch, from the reply's date fields. id is reply byte 2,
         * sign-extended to int, and getSystemData and the chart readers cast it back to a byte.
         */
        long time;
        int id;

        public SystemDataID(long time, int id) {
            this.time = time;
            this.id = id;
        }
    }

    // 即時監控紀錄的 ID，在 getID 取得後，於 getData 依序讀取資料
    class DataID {
        /**
         * time is in seconds. header is reply byte 2, which getData stores as an unsigned value.
         * id is the two bytes 3 and 4 that getData sends back to select the record.
         */
        long time;
        byte header;
        byte[] id;

        DataID(long time, byte header, byte[] id) {
            this.time = time;
            this.header = header;
            this.id = id;
        }
    }


    /**
     * Drives the sync exchanges with the tester. Each step sends a command through writeData with
     * a notify runnable; that runnable parses the reply and sends the next command, so the steps
     * form a chain. Live data runs getID, then getData for each ID, then getSystemDataID and
     * startTimer. System tests run getSystemDataID, then getSystemData, getCrankingData and
     * getRippleData for each system ID.
     */
    public class DataSync {
        /**
         * Used as a queue: element 0 is the record being read, and it is removed only when its
         * data_sync_end arrives and another ID remains.
         */
        List<DataID> alDataIDs = new ArrayList<>();
        /**
         * Collects the readings of every ID so they can be inserted in one batch after the last
         * ID.
         */
        List<LiveMonitorRecords> alDataRecords = new ArrayList<>();
        /**
         * Queue for the system-test sync. Element 0 is the test being read by getSystemData,
         * getCrankingData and getRippleData.
         */
        List<SystemDataID> alSystemDataIDs = new ArrayList<>();
        List<CrankingTestChartRecords> alSystemCrankingRecords = new ArrayList<>();
        int remainingData = 0;
        /**
         * ONE_SECOND is a constant expression, so the value 1000 is already in place even though
         * dataSync is created before that field's declaration.
         */
        int iLiveMonitorFreqMillis = ONE_SECOND;
        /**
         * Holds the last offset written by getCrankingData's loop. initialDataSync resets it to 0.
         */
        int iCrankingInterval = 0;
        // Samples of the chart being read, so a page's offsets follow the pages before it.
        int iChartSamples = 0;

        // 即時監控，連線時定時讀取即時資料
        private Runnable monitorRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before each read, so while connected one read is issued per
                // iLiveMonitorFreqMillis. The reply comes back as the monitor broadcast. Once
                // disconnected it stops rescheduling, clears the chart and disables the tiles.
                if (BluetoothLeService.mBleConnected) {
                    monitorHandler.postDelayed(this, iLiveMonitorFreqMillis);
                    mMainActivity.readUUID(BluetoothLeService.REAL_TIME_INFO_UUID, null, null, false, false);
                } else {
                    clearLineChart();
                    updateUI();
                }
            }
        };

        /**
         * Empties every sync list and counter except iChartSamples, which each chart reader resets
         * before its first page.
         */
        void initialDataSync() {
            alDataIDs = new ArrayList<>();
            alDataRecords = new ArrayList<>();
            alSystemDataIDs = new ArrayList<>();
            alSystemCrankingRecords = new ArrayList<>();
            remainingData = 0;
            iCrankingInterval = 0;
        }

        /**
         * 開始即時監控：先畫出空白圖表，再定時讀取即時資料
         */
        void startTimer() {
            // The zero-filled chart is drawn first. removeCallbacks comes before postDelayed so
            // that repeated calls (end of getID, end of getData, the dialog's No button) never
            // leave two poll loops running.
            setLineChart();
            monitorHandler.removeCallbacks(monitorRunnable);
            monitorHandler.postDelayed(monitorRunnable, iLiveMonitorFreqMillis);
        }

        /**
         * First step of the live-data sync. It clears all sync lists and collects record IDs until
         * data_sync_end. It then hands over to getData, or straight to the system sync and live
         * monitoring when the device has none. An ERR reply or any other unmatched reply posts
         * MSG_DATA_SYNC_RECEIVE_FAIL.
         */
        void getID() {
            // 先取出裝置上所有紀錄的 ID
            initialDataSync();
            // The runnable passes itself (this) as the notify callback of data_sync_go, so each
            // further ID reply runs the same parsing.
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "getID run: start");
                    byte[] receiveData_getID = mMainActivity.getNotifyData();
                    byte[] getID_Title = Arrays.copyOfRange(receiveData_getID, 0, 2);
                    // A reply whose first two bytes echo the last command sent carries one record
                    // ID.
                    if (Arrays.equals(getID_Title, Arrays.copyOfRange(mMainActivity.LastSendParameterTemp, 0, 2))) {
                        Calendar calendar = Calendar.getInstance();
                        // Bytes 5 to 10 are year-after-2000, month (1-based, hence the -1), day,
                        // hour, minute and second, all unsigned. The milliseconds left over from
                        // Calendar.getInstance() are dropped by the division by 1000.
                        calendar.set(2000 + (receiveData_getID[5] & 0xFF), (receiveData_getID[6] & 0xFF) - 1, receiveData_getID[7] & 0xFF, receiveData_getID[8] & 0xFF, receiveData_getID[9] & 0xFF, receiveData_getID[10] & 0xFF);
                        Log.e(TAG, "recordTime: " + calendar.getTimeInMillis());
                        alDataIDs.add(new DataID(calendar.getTimeInMillis() / 1000, receiveData_getID[2], Arrays.copyOfRange(receiveData_getID, 3, 5)));
                        Log.e(TAG, "alDataIDs.size: " + alDataIDs.size());

                        mMainActivity.writeData(Protocol.data_sync_go, this, false, false);
                    } else if (Arrays.equals(Arrays.copyOfRange(receiveData_getID, 0, 2), Protocol.data_sync_end)) {
                        // data_sync_end closes the ID list. From here the chain moves on either to
                        // reading each ID or straight to the system sync.
                        Log.e(TAG, "run: data_sync_end");
                        if (alDataIDs.size() > 0) {
                            Log.e(TAG, "run: alDataIDs.size() > 0");
                            // 依序讀取每個 ID 的紀錄資料
                            getData();
                        } else {
                            // With no IDs there is nothing to read, so the pending count is zeroed
                            // and the dialog hidden. getSystemDataID writes its request now, while
                            // startTimer's first poll waits iLiveMonitorFreqMillis.
                            StaticParameter.dataSyncQty = 0;
                            mUIHandler.sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                            getSystemDataID();
                            startTimer();
                        }
                    } else if (receiveData_getID[0] == ERR_BYTE_1 &&
                            receiveData_getID[1] == ERR_BYTE_2 &&
                            receiveData_getID[2] == ERR_BYTE_3) {
                        // arg1 carries byte 8 sign-extended. The handler appends it as an error
                        // code only when it is above zero.
                        Message message = new Message();
                        message.what = MSG_DATA_SYNC_RECEIVE_FAIL;
                        message.arg1 = receiveData_getID[8];
                        mUIHandler.sendMessage(message);
                    } else {
                        // Any reply that is neither an ID, the end marker nor an error still ends
                        // the chain and shows the retry dialog.
                        mUIHandler.sendEmptyMessage(MSG_DATA_SYNC_RECEIVE_FAIL);
                    }
                } // end run
            }; // end notifyRunnable
            // The second runnable passed to writeData only hides the progress dialog.
            mMainActivity.writeData(Protocol.data_sync_request, notifyRunnable, new Runnable() {
                @Override
                public void run() {
                    mUIHandler.sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                }
            }, false, false);
        }

        /**
         * Reads the records of alDataIDs' head ID page by page. The first request ends in 0x01 and
         * each later page request ends in 0x02, until data_sync_end moves on to the next ID. It
         * needs a non-empty alDataIDs, which getID checks before calling it.
         */
        void getData() {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "getData run: start");
                    byte[] receiveData = mMainActivity.getNotifyData();
                    byte[] header_GetData = Arrays.copyOfRange(receiveData, 0, 2);
                    if (Arrays.equals(header_GetData, Arrays.copyOfRange(mMainActivity.LastSendParameterTemp, 0, 2))) {
                        // A signed offset in seconds from bytes 2 to 5, added to the ID's start
                        // time.
                        int iRelativeTime = Conversion.bytesToSignInt(receiveData[5], receiveData[4], receiveData[3], receiveData[2]);
                        // 第一筆資料的時間，取整到 5 秒
                        long recordTime = (alDataIDs.get(0).time + iRelativeTime)/5 * 5;
                        // Seconds between consecutive samples in this page, read as a signed byte.
                        byte iInterval = receiveData[6];
                        int iHeader = alDataIDs.get(0).header & 0xFF;
                        Log.e(TAG, "relativeTime:" + iRelativeTime + " recordTime:" + recordTime + " interval:" + iInterval + " header:" + iHeader);
                        // 每筆電壓佔 2 bytes
                        int counts = (receiveData.length - 10) > 0 ? (receiveData.length - 10) / 2 : 0;
                        // Samples are 2-byte voltages starting at byte 7, and counts is (length -
                        // 10) / 2, so a 30-byte reply holds 10. With ID time 1000 s, offset 12 and
                        // interval 5, recordTime is 1012 / 5 * 5 = 1010, and the samples are
                        // stamped 1010, 1015, 1020 s and so on, times 1000.
                        if (counts > 0) {
                            for (int i = 0; i < counts; i++) {
                                // Sample i takes byte 8 + 2i and byte 7 + 2i, so sample 0 uses
                                // bytes 8 and 7.
                                int vol = Conversion.bytesToInt(receiveData[8 + i * 2], receiveData[7 + i * 2]);
                                alDataRecords.add(new LiveMonitorRecords(StaticParameter.connectedDeviceMac, (recordTime + i * iInterval) * 1000, vol, iHeader, StaticParameter.userEmail));
                                Log.e(TAG, "recordTime:" + (recordTime + i * iInterval) * 1000 + " vol:" + vol);
                            }
                        }
                        // Asks for the next page of the same ID, and this runnable handles that
                        // reply too.
                        byte[] getData_read = new byte[]{0x52, 0x73, alDataIDs.get(0).id[0], alDataIDs.get(0).id[1], (byte) 0x02};
                        mMainActivity.writeData(getData_read, this, false, false);
                    } else if (Arrays.equals(Arrays.copyOfRange(receiveData, 0, 2), Protocol.data_sync_end)) {
                        Log.e(TAG, "run: DV-R-S-R");
                        // After an ID's last page, the head is removed and getData restarts with a
                        // 0x01 request for the new head. dataSyncQty counts down with each
                        // finished ID.
                        if (alDataIDs.size() > 1) {
                            // Remove the Data ID from a list because the data have already read
                            alDataIDs.remove(0);
                            StaticParameter.dataSyncQty -= 1;
                            getData();
                        } else {
                            Log.e(TAG, "alDataRecords.size(): " + alDataRecords.size());
                            // Readings from every ID reach the database only here, in one batch,
                            // after the last ID finishes.
                            mRepository.insertLiveMonitor(alDataRecords);
                            StaticParameter.dataSyncQty = 0;
                            mUIHandler.sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                            // 同步完開始即時監控
                            getSystemDataID();
                            startTimer();
                        }
                    } else if (receiveData[0] == ERR_BYTE_1 &&
                            receiveData[1] == ERR_BYTE_2 &&
                            receiveData[2] == ERR_BYTE_3) {
                        Message message = new Message();
                        message.what = MSG_DATA_SYNC_RECEIVE_FAIL;
                        message.arg1 = receiveData[8];
                        mUIHandler.sendMessage(message);
                    } else {
                        mUIHandler.sendEmptyMessage(MSG_DATA_SYNC_RECEIVE_FAIL);
                    }
                }
            }; // end notifyRunnable
            // Start request for the head ID. Its last byte 0x01 differs from the 0x02 used for
            // further pages.
            byte[] getData_start = new byte[]{0x52, 0x73, alDataIDs.get(0).id[0], alDataIDs.get(0).id[1], (byte) 0x01};
            // writeData
            mMainActivity.writeData(getData_start, notifyRunnable, new Runnable() {
                @Override
                public void run() {
                    mUIHandler.sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                }
            }, false, false);
        } // end getData

        /**
         * Collects system-test IDs the way getID collects record IDs, with the date in bytes 3 to
         * 8 and the ID in byte 2. The list is not cleared here but by initialDataSync in getID. If
         * the list is empty at data_sync_end, the chain simply ends.
         */
        void getSystemDataID() {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    byte[] receiveData = mMainActivity.getNotifyData();
                    // System sync replies are matched on two bytes, as in getID.
                    byte[] commandRequest = Arrays.copyOfRange(receiveData, 0, 2);
                    if (Arrays.equals(commandRequest, Arrays.copyOfRange(mMainActivity.LastSendParameterTemp, 0, 2))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(2000 + (receiveData[3] & 0xFF), (receiveData[4] & 0xFF) - 1, receiveData[5] & 0xFF, receiveData[6] & 0xFF, receiveData[7] & 0xFF, receiveData[8] & 0xFF);

                        alSystemDataIDs.add(new SystemDataID(calendar.getTimeInMillis() / 1000, receiveData[2]));
                        // Requests the next system ID, and the same runnable parses it.
                        mMainActivity.writeData(Protocol.system_data_sync_go, this, false, false);
                    } else if (Arrays.equals(Arrays.copyOfRange(receiveData, 0, 2), Protocol.data_sync_end)) {
                        if (alSystemDataIDs.size() > 0) {
                            // 依序讀取每個 ID 的系統測試資料
                            getSystemData();
                        }
                    } else {
                        mUIHandler.sendEmptyMessage(MSG_DATA_SYNC_RECEIVE_FAIL);
                    }
                }
            }; // end notifyRunnable

            // Uses the writeData overload without the extra runnable that getID and getData pass.
            mMainActivity.writeData(Protocol.system_data_sync_request, notifyRunnable, false, false);
        }

        /**
         * Reads the summary of the head system test in a single reply, with no header check. It
         * stores one cranking record and one charging record, both stamped with the test's start
         * time in ms, then reads the cranking chart.
         */
        void getSystemData() {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    byte[] receiveData = mMainActivity.getNotifyData();

                    TesterRepository testerRepository = mRepository;
                    long startTime = alSystemDataIDs.get(0).time * 1000;
                    // Byte 4 (duration) and byte 5 (result) are kept as signed bytes. Bytes 6 to 9
                    // give two more int fields through bytesToInt.
                    byte CrankDuration = receiveData[4]; // "CrankDuration"
                    byte CrankMeasureResult = receiveData[5]; // "CrankMeasureResult"
                    testerRepository.insertCrankingTestRecords(new CrankingTestRecords(StaticParameter.connectedDeviceMac,
                            CrankMeasureResult, StaticParameter.connectedDeviceName, startTime,
                            Conversion.bytesToInt(receiveData[7], receiveData[6]), Conversion.bytesToInt(receiveData[9], receiveData[8]),
                            CrankDuration, StaticParameter.userEmail, StaticParameter.psn,
                            Protocol.Version, StaticParameter.fwVer, StaticParameter.TAG_UPLOAD_READY,
                            StaticParameter.companyId, StaticParameter.nationalId, StaticParameter.regionalId, StaticParameter.shopId));
                    // The charging record takes three int and byte pairs: bytes 11 and 12 with
                    // byte 10, bytes 17 and 18 with byte 16, and bytes 14 and 15 with byte 13. Its
                    // remaining fields are fixed constants.
                    testerRepository.insertChargingTestRecords(new ChargingTestRecords(StaticParameter.connectedDeviceMac,
                            alSystemDataIDs.get(0).time * 1000, Conversion.bytesToInt(receiveData[12], receiveData[11]), receiveData[10],
                            Conversion.bytesToInt(receiveData[18], receiveData[17]), receiveData[16], Conversion.bytesToInt(receiveData[15], receiveData[14]),
                            receiveData[13], StaticParameter.userEmail, "NO", 0L, 0f, 0f, 0f, 0,
                            0f, 0, 0, 0,
                            StaticParameter.psn, Protocol.Version, StaticParameter.fwVer, StaticParameter.TAG_UPLOAD_READY
                            , StaticParameter.connectedDeviceName, StaticParameter.companyId, StaticParameter.nationalId, StaticParameter.regionalId, StaticParameter.shopId));
                    // 接著讀取啟動的圖表資料
                    getCrankingData();
                }
            }; // end notifyRunnable
            // "Rtd" + ID
            byte[] crank_byteArray = {0x52, 0x74, 0x64, (byte) alSystemDataIDs.get(0).id};
            // The last byte is the system ID, cast back from the int stored in SystemDataID.
            mMainActivity.writeData(crank_byteArray, notifyRunnable, false, false);
        }

        /**
         * Reads the ripple chart of the head system test in pages and stores each sample as a
         * ChargingTestChartRecords. After the last page it moves on to the next system ID, or
         * hides the dialog when none remain.
         */
        void getRippleData() {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    byte[] receiveData = mMainActivity.getNotifyData();
                    byte commandRequest = receiveData[0];
                    // A page reply echoes the ID byte sent at index 3 of the last request. The end
                    // marker and other replies fall through to the next branches.
                    if (commandRequest == mMainActivity.LastSendParameterTemp[3]) {
                        // Byte 1 is the interval, byte 2 the signed sample count, and the 2-byte
                        // samples start at byte 3. A count of zero or below inserts nothing.
                        int samplesInPacket = receiveData[2];
                        // 當前的 index 乘上 interval = 紀錄的是第幾刻的電壓
                        for (int i = 0; i < samplesInPacket; i++) {
                            // Ripple offsets start at one interval (i + 1), while the cranking
                            // chart uses i + 0. Interval 10 gives 10, 20, 30 here and 0, 10, 20
                            // there. They continue across the pages of one system test.
                            int iCrankingInterval = receiveData[1] * (iChartSamples + i + 1);
                            // The raw value is in millivolts: 12650 becomes 12.65 V after the
                            // division by 1000 in the next line.
                            float fCrankingVol = Conversion.bytesToFloat(receiveData[3 + 1 + i * 2], receiveData[3 + i * 2]); // 除以 1000 來取得實際電壓
                            ChargingTestChartRecords chartRecords = new ChargingTestChartRecords(StaticParameter.connectedDeviceMac, 1000*alSystemDataIDs.get(0).time, iCrankingInterval, fCrankingVol / 1000);
                            mRepository.insertChargingTestChartRecords(chartRecords);
                        }
                        // Carrying the count over means a second page of three samples at interval
                        // 10 gets offsets 40, 50 and 60.
                        iChartSamples += samplesInPacket;
                        byte[] cranking_byteArray = {0x52, 0x74, 0x72, (byte) alSystemDataIDs.get(0).id, (byte) 0x02};
                        mMainActivity.writeData(cranking_byteArray, this, false, false);
                    } else if (Arrays.equals(Arrays.copyOfRange(receiveData, 0, 2), Protocol.data_sync_end)) {
                        // The ripple chart is the last step for a system ID. The head is removed
                        // only when another ID follows, and getSystemData then starts on it.
                        if (alSystemDataIDs.size() > 1) {
                            // Remove the Data ID from a list because the data have already read
                            alSystemDataIDs.remove(0);
                            getSystemData();
                        } else {
                            mUIHandler.sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                        }
                    } else {
                        mUIHandler.sendEmptyMessage(MSG_DATA_SYNC_RECEIVE_FAIL);
                    }
                } // end run
            }; // end notifyRunnable

            // Reset before the first page so this chart's offsets do not continue from the
            // cranking chart's count.
            iChartSamples = 0;
            // "Rtr" + ID + 開始
            byte[] cranking_byteArray = {0x52, 0x74, 0x72, (byte) alSystemDataIDs.get(0).id, (byte) 0x01};
            mMainActivity.writeData(cranking_byteArray, notifyRunnable, false, false);
        }

        /**
         * Reads the cranking chart of the head system test in pages like getRippleData, storing
         * CrankingTestChartRecords. At data_sync_end it hands over to getRippleData for the same
         * ID.
         */
        void getCrankingData() {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    byte[] receiveData = mMainActivity.getNotifyData();
                    byte commandRequest = receiveData[0];
                    if (commandRequest == mMainActivity.LastSendParameterTemp[3]) {
                        int samplesInPacket = receiveData[2];
                        // 當前的 index 乘上 interval = 紀錄的是第幾刻的電壓
                        for (int i = 0; i < samplesInPacket; i++) {
                            // Writes the DataSync field rather than a local. With interval 10, a
                            // first page of three samples gives offsets 0, 10 and 20.
                            iCrankingInterval = receiveData[1] * (iChartSamples + i + 0);
                            float fCrankingVol = Conversion.bytesToFloat(receiveData[3 + 1 + i * 2], receiveData[3 + i * 2]);
                            CrankingTestChartRecords crankingTestChartRecords = new CrankingTestChartRecords(StaticParameter.connectedDeviceMac, 1000*alSystemDataIDs.get(0).time, iCrankingInterval, fCrankingVol / 1000);
                            mRepository.insertCrankingTestChartRecords(crankingTestChartRecords);
                        }

                        iChartSamples += samplesInPacket;
                        // Continuation request with 0x02, handled again by this runnable.
                        byte[] cranking_byteArray = {0x52, 0x74, 0x63, (byte) alSystemDataIDs.get(0).id, (byte) 0x02};
                        mMainActivity.writeData(cranking_byteArray, this, false, false);
                    } else if (Arrays.equals(Arrays.copyOfRange(receiveData, 0, 2), Protocol.data_sync_end)) {
                        // 接著做漣波
                        getRippleData();
                    } else {
                        mUIHandler.sendEmptyMessage(MSG_DATA_SYNC_RECEIVE_FAIL);
                    }
                } // end run
            }; // end notifyRunnable

            // Offsets for each system test's cranking chart begin again at sample 0.
            iChartSamples = 0;
            // "Rtc" + ID + 開始
            byte[] cranking_byteArray = {0x52, 0x74, 0x63, (byte) alSystemDataIDs.get(0).id, (byte) 0x01};
            mMainActivity.writeData(cranking_byteArray, notifyRunnable, false, false);
        }

        /**
         * Called from the receiver with analyzeLiveMonitor's result. Millivolts and milliamps
         * become volts and amps, so 12650 mV plots as 12.65. Every broadcast reaches the chart,
         * while only every iLiveMonitorCurrentFrequency-th one is saved.
         */
        void updateLiveMonitor(long[] data) {
            insertChartPoint(new float[]{data[1] / 1000f, data[2] / 1000f});
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data[0]);
            // Labels use minute and second only, to match the mm:ss labels built by setLineChart.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
            String formattedTime = simpleDateFormat.format(calendar.getTime());
            chartData_xAxisLabel = formattedTime;
            // Reads back the point just inserted. If setLineChart has not yet created the list,
            // the point was dropped.
            chartData_yValue = getLastVoltagePoint();
            chartData_xValue++;
            Log.e(TAG, "chartData_yValue:" + chartData_yValue + " chartData_xValue:" + chartData_xValue);
            // The chart fields are written here and read in the handler on the main looper.
            mUIHandler.sendEmptyMessage(MSG_UPDATE_LINE_CHART);
        }
    }


    // ***************************************************************************************************************************************
    /**
     * View.OnClickListener
     */
    View.OnClickListener ivDeviceInfo_OCL = new View.OnClickListener() {
        // Each tile replaces this fragment with a new instance of its page, under a fixed tag.
        @Override
        public void onClick(View v) {
            replaceFragment(new InVehicleTestPageFragment(), "InVehicleTestPageFragment", true, false);
        }
    };
    View.OnClickListener ivSetting_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new SettingPageFragment(), "SettingPageFragment", true, false);
        }
    };
    View.OnClickListener ivBatteryTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new BatteryTestPageFragment(), "BatteryTestPageFragment", true, false);
        }
    };
    View.OnClickListener ivCrankingTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new CrankingTestPageFragment(), "CrankingTestPageFragment", true, false);
        }
    };
    View.OnClickListener ivChargingTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new ChargingTestPageFragment(), "ChargingTestPageFragment", true, false);
        }
    };
    View.OnClickListener ivMonitorTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new MonitorTestPageFragment(), "MonitorTestPageFragment", true, false);
        }
    };
    View.OnClickListener ivHistory_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new HistoryMonth(), "HistoryMonthFragment", true, false);
        }
    };
    View.OnClickListener ivRightArrow_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Scrolling is routed through mUIHandler like the other chart changes.
            mUIHandler.sendEmptyMessage(MSG_MOVE_LINE_CHART_TO_CURRENT);
        }
    };


    //***********************************************
    //Receiver
    //***********************************************
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // The payload extra is handed straight to analyzeLiveMonitor, which reads four bytes from
        // it.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            byte[] data = intent.getByteArrayExtra("com.dalnofen.btw200.bluetooth.le.EXTRA_DATA");
            // 即時監控資料更新
            if ("com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE_MONITOR".equals(action)) {
                Log.e(TAG, "ACTION_DATA_AVAILABLE_MONITOR");
                long[] dashboard = analyzeLiveMonitor(data);
                // 更新完成
                MainActivity.blWaitFlag = true;
                dataSync.updateLiveMonitor(dashboard);
            }
        }
    };

    /* 即時監控的資料 */
    final int ONE_SECOND = 1000;


    // ***************************************************************************************************************************************
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so the dialogs and chart changes below run on the UI thread
        // whichever thread sends the message.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_PROGRESS_DIALOG:
                    DialogHelper.ShowProgressBarDialog(mMainActivity);
                    break;
                case MSG_HIDE_PROGRESS_DIALOG:
                    // Hides the progress dialog only when it exists and is showing. A second hide
                    // message does nothing.
                    if (DialogHelper.progressDialog != null)
                        if (DialogHelper.progressDialog.isShowing())
                            DialogHelper.progressDialog.dismiss();
                    break;
                case MSG_UPDATE_LINE_CHART:
                    // Draws the point at chartData_xValue with its label, then shows the latest
                    // voltage to two decimals, such as 12.65V.
                    lineChartUtils.refreshData(chartData_xAxisLabel, chartData_xValue, chartData_yValue);
                    String formattedVol = String.format("%.2f", getLastVoltagePoint());
                    tvVoltage.setText(String.format("%sV", formattedVol));
                    break;
                case MSG_MOVE_LINE_CHART_TO_CURRENT:
                    lineChartUtils.moveViewToNew();
                    break;
                case MSG_BLE_NOT_SUPPORTED:
                    // The progress dialog is hidden first so the warning is not stacked on top of
                    // it.
                    sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                    DialogHelper.ShowWarningDialog(getActivity(),
                            getString(R.string.WARNING),
                            getString(R.string.ble_not_supported),
                            false,
                            getString(R.string.YES), getString(R.string.NO),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons only dismiss the warning.
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case MSG_DEVICE_NOT_SETTING:
                    sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                    DialogHelper.ShowWarningDialog(mMainActivity,
                            mMainActivity.getString(R.string.WARNING),
                            mMainActivity.getString(R.string.setting_fail_plz_try_again),
                            false,
                            mMainActivity.getString(R.string.YES), mMainActivity.getString(R.string.NO),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.append(Logger.eLogType.user_event, "runTask", "user click yes to try again when no response after setting");
                                    DialogHelper.warningAlertDialog.dismiss();
                                    // Yes restarts the whole sync from getID, which clears every
                                    // list first.
                                    dataSync.getID();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                    Logger.append(Logger.eLogType.user_event, "runTask", "user click no when no response after setting");
                                }
                            });
                    break;
                case MSG_DATA_SYNC_RECEIVE_FAIL:
                    sendEmptyMessage(MSG_HIDE_PROGRESS_DIALOG);
                    String receiveFailMessage = "";
                    // Only a positive error code from an ERR reply is appended. Zero or negative
                    // bytes, and failures without arg1, show the plain message.
                    if (msg.arg1 > 0) {
                        receiveFailMessage = mMainActivity.getString(R.string.data_sync_receive_fail) + "(errorCode:" + msg.arg1 + ")";
                    } else {
                        receiveFailMessage = mMainActivity.getString(R.string.data_sync_receive_fail);
                    }
                    DialogHelper.ShowWarningDialog(mMainActivity,
                            mMainActivity.getString(R.string.WARNING),
                            receiveFailMessage,
                            false,
                            mMainActivity.getString(R.string.YES), mMainActivity.getString(R.string.NO),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                    // Yes retries from getID, rebuilding the ID lists from
                                    // scratch.
                                    dataSync.getID();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                    // No gives up on the sync and only draws the chart and starts
                                    // live polling.
                                    dataSync.startTimer();
                                }
                            });
                    break;
            }
        }
    };
}
