/*
 * Runs a timed voltage-monitoring session against the connected tester and drives two dialogs: a
 * duration picker offering 5, 10 or 15 minutes, and a chart dialog with Start and Stop buttons.
 * startVoltageMonitor opens the picker on the UI thread. The chosen duration builds the chart
 * dialog, and Start resets every statistic and launches a handler loop that reposts itself and
 * takes about one sample per second until the time runs out or Stop is pressed. Each sample either
 * reads the live voltage or, when ripple testing is on, reuses the last voltage while a ripple
 * command is sent, and every sample is appended to the shared timestamp and voltage lists. Stop
 * waits for at least one sample, turns the lists into records and reports through
 * VoltageMonitorResultCallback, whereas stopMonitor() ends the loop and closes the dialogs without
 * reporting.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleMonitorLineChartUtils;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VoltageMonitorModule{

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private MainActivity mMainActivity;
    private VoltageMonitorResultCallback mCallback;
    private TesterRepository mRepository;

    public VoltageMonitorModule(Context context, MainActivity mainActivity, VoltageMonitorResultCallback callback){
        this.mContext = context;
        this.mMainActivity = mainActivity;
        this.mCallback = callback;
        mRepository = new TesterRepository(mainActivity.getApplication());
    }

    /**
     * Minutes chosen in the picker; it is passed unchanged to the result callback, while
     * selectTime holds the same value for the timing loop.
     */
    int timeLength = 0;
    AlertDialog timeDialog = null;
    AlertDialog inVehicleMonitorDialog;
    private Button btnfiveMin, btntenMin, btnfifMin;
    public TextView tvMonitorCount;
    public LineChart inVehicleMonitorChart;
    public Button btnStart, btnStop;
    public InVehicleMonitorLineChartUtils inVehicleMonitorChartUtils;
    /**
     * When true, the sampling loop interleaves ripple measurements and reused readings with the
     * live voltage reads.
     */
    private boolean withRipple;

    /**
     * Only stores the test date used to tag records and markers and the ripple flag, then shows
     * the duration picker on the UI thread, since it builds a dialog.
     */
    public void startVoltageMonitor(long monitorChartTestDate, boolean withRipple){
        this.monitorChartTestDate=monitorChartTestDate;
        this.withRipple=withRipple;
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //選擇監控時間
                setTimeDialog();

            }
        });
    }

    /**
     * 設定monitor test時間
     */
    private void setTimeDialog() {
        AlertDialog.Builder timeDialogBuilder = new AlertDialog.Builder(mContext);// 建立一個對話框
        LayoutInflater timeDialogInflater = mMainActivity.getLayoutInflater();
        View timeDialogView = timeDialogInflater.inflate(R.layout.monitor_time_dialog, null);// 取得物件
        timeDialogBuilder.setView(timeDialogView);//對話框 setcontent, setIcon, settitle 其他細部動作  設定要在alertdialog.builder后面且在show出來之前
        btnfiveMin = (Button) timeDialogView.findViewById(R.id.tv_monitor_dialog_5);// UI 物件取得
        btntenMin = (Button) timeDialogView.findViewById(R.id.tv_monitor_dialog_10);// UI 物件取得
        btnfifMin = (Button) timeDialogView.findViewById(R.id.tv_monitor_dialog_15);// UI 物件取得
        AutoSizing.fullAutoSizing(timeDialogView);

        timeDialog = timeDialogBuilder.create();
        timeDialog.show();
        // The picker cannot be cancelled, so the only way on is to press one of the three duration
        // buttons.
        timeDialog.setCancelable(false);
        btnfiveMin.setOnClickListener(btn5_OCL);
        btntenMin.setOnClickListener(btn10_OCL);
        btnfifMin.setOnClickListener(btn15_OCL);
    }

    /**
     * Each of the three listeners differs only in the minutes it stores; each opens the chart
     * dialog before dismissing the picker.
     */
    private View.OnClickListener btn5_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(TAG, "onClick: " + 5);
            timeLength = 5;
            inVehicleMonitorDialog(timeLength);
            timeDialog.dismiss();
        }
    };
    private View.OnClickListener btn10_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(TAG, "onClick: " + 10);
            timeLength = 10;
            inVehicleMonitorDialog(timeLength);
            timeDialog.dismiss();
        }
    };
    private View.OnClickListener btn15_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(TAG, "onClick: " + 15);
            timeLength = 15;
            inVehicleMonitorDialog(timeLength);
            timeDialog.dismiss();
        }
    };//end 設定monitor test時間

    /**
     * Monitor Test dialog
     */
    private void inVehicleMonitorDialog(final int time) {
        // Closes a chart dialog left open from an earlier run, so only one is shown at a time.
        if (inVehicleMonitorDialog != null && inVehicleMonitorDialog.isShowing()) {
            inVehicleMonitorDialog.dismiss();
        }

        AlertDialog.Builder inVehicleMonitorDialogBuilder = new AlertDialog.Builder(mContext);// 建立一個對話框
        LayoutInflater inVehicleMonitorDialogInflater = mMainActivity.getLayoutInflater();
        View inVehicleMonitorDialogView = inVehicleMonitorDialogInflater.inflate(R.layout.in_vehicle_monitor_dialog_fragment, null);// 取得物件
        inVehicleMonitorDialogBuilder.setView(inVehicleMonitorDialogView);

        //monitor chart
        inVehicleMonitorChart = (LineChart) inVehicleMonitorDialogView.findViewById(R.id.monitor_dialog_chart);
        // The chart is given its span in seconds, so choosing 10 minutes gives 600.
        inVehicleMonitorChartUtils = new InVehicleMonitorLineChartUtils(mContext,inVehicleMonitorChart, time * 60, false, true);
        tvMonitorCount = (TextView) inVehicleMonitorDialogView.findViewById(R.id.tv_count_monitor);

        // Only 5, 10 and 15 set the initial countdown label; any other value leaves the layout's
        // own text until the first sample overwrites it.
        if (time == 5) {
            //設定計數器
            tvMonitorCount.setText(mMainActivity.getString(R.string.minute_5));
        } else if (time == 10) {
            //設定計數器
            tvMonitorCount.setText(mMainActivity.getString(R.string.minute_10));
        } else if (time == 15) {
            //設定計數器
            tvMonitorCount.setText(mMainActivity.getString(R.string.minute_15));
        }
        AutoSizing.fullAutoSizing(inVehicleMonitorDialogView);
        inVehicleMonitorDialog = inVehicleMonitorDialogBuilder.show();
        inVehicleMonitorDialog.setCancelable(false);

        //定義取消和停止Button
        btnStop = (Button) inVehicleMonitorDialogView.findViewById(R.id.btn_stop_monitor);
        btnStop.setOnClickListener(stop);
        btnStart = (Button) inVehicleMonitorDialogView.findViewById(R.id.btn_start_monitor);
        btnStart.setOnClickListener(start);

        // The sampling loop reads selectTime to decide when the session ends.
        selectTime = time;

        // Until Start is pressed only Start is visible, so Stop cannot be pressed before the lists
        // and counters are reset.
        btnStart.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.GONE);
    }//end Monitor Test dialog

    View.OnClickListener start = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //開始做monitor test
            stopMonitor = false;
            // runCount must restart at zero because it drives the ripple schedule and the Stop
            // thread's wait loop, and the lowest voltage starts at 100000 so the first real
            // reading always replaces it.
            runCount = 0;
            lowestRipple = 0;
            highestRipple = 0;
            lowestRippleResult = 0;
            highestRippleResult = 0;
            xList = new ArrayList<>();
            voltageList = new ArrayList<>();
            voltageMonitorChartsRecordsList = new ArrayList<>();
            lowestMonitorVoltage = 100000;
            highestMonitorVoltage = 0;
            monitorHandler.post(monitorRunnable);
            startRecordTime = SystemClock.elapsedRealtime();

            btnStart.setVisibility(View.GONE);
            btnStop.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener stop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Once stopMonitor is set, either by an earlier Stop or by stopMonitor() after a
            // failed Bluetooth exchange, pressing Stop does nothing, so the result callback fires
            // at most once per session.
            if (stopMonitor) {
                return;
            }
            stopMonitor = true;
            // The wait below sleeps in a loop, so it runs on its own thread rather than blocking
            // the UI thread that handles the click.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until at least one sample has been recorded
                    while (runCount == 0) {
                        delay(10);
                    }
                    inVehicleMonitorDialog.dismiss();

                    // Records are built only after sampling has stopped, pairing each timestamp
                    // with its voltage.
                    createVoltageMonitorChartData(monitorChartTestDate, xList, voltageList);
                    List<VoltageMonitorChartMarkers> monitorChartMarkersList = getAllHighlight(monitorChartTestDate);

                    // 回調顯示結果
                    mCallback.goVoltageMonitorResult(
                            lowestMonitorVoltage,
                            highestMonitorVoltage,
                            lowestRipple,
                            lowestRippleResult,
                            highestRipple,
                            highestRippleResult,
                            finalTimeSpent,
                            timeLength,
                            voltageMonitorChartsRecordsList,
                            monitorChartMarkersList
                            );

                }
            }).start();
        }
    };

    /**
     * Created when the module is constructed, so the sampling runnable runs on the looper of the
     * constructing thread.
     */
    Handler monitorHandler = new Handler();
    /**
     * Minimum gap in milliseconds between two samples.
     */
    int monitorFreqMillis = 1000;
    boolean stopMonitor = false;
    float lowestRipple = 0;
    float highestRipple = 0;
    int selectTime;
    long startRecordTime;
    int finalTimeSpent;
    int lowestRippleResult;
    int highestRippleResult;
    float lastTimeVoltage=0;
    /**
     * Number of samples drawn on the chart; it is volatile because the Stop thread polls it while
     * the UI thread increments it.
     */
    volatile int runCount=0;
    private long monitorChartTestDate;
    private List<Long> xList = new ArrayList<>();
    /**
     * Parallel to xList: the entry at each index is the voltage recorded at that timestamp.
     */
    private List<Float> voltageList = new ArrayList<>();
    List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList = new ArrayList<>();
    float lowestMonitorVoltage;
    float highestMonitorVoltage;

    /**
     * Earliest elapsed-realtime at which the next sample may be taken.
     */
    long runAtTime = 0;
    private Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            // Once stopMonitor is set, the runnable returns without reposting, which ends the
            // loop.
            if (!stopMonitor) {
                Log.e(TAG,"=================================================");
                Log.e(TAG,"monitorRunnable start");

                long runAfter = SystemClock.elapsedRealtime();
                // The runnable reposts every 10 ms but samples only after runAtTime has passed; a
                // sample at 5000 ms moves runAtTime to 6000, so the ticks in between do nothing.
                if(runAfter > runAtTime){

                    runAtTime = runAfter + monitorFreqMillis;

                long timeSpent = runAfter - startRecordTime;

                // The session ends when the elapsed time reaches the selected minutes, for example
                // 5 × 60 × 1000 = 300000 ms, and it ends through the same Stop path a user press
                // takes.
                if (timeSpent >= selectTime * 60 * 1000) {
                    btnStop.performClick();
                    return;
                } else {
                    // countdown from the selected time to 0
                    long unSpentTime = (selectTime * 60 * 1000) - timeSpent;
                    // The elapsed whole seconds plus one, so a sample at 61500 ms records 62.
                    finalTimeSpent=(int)(timeSpent/1000)+1;
                    Log.e("finalTimeSpent",finalTimeSpent+"");
                    // With 5 minutes and 61500 ms spent, 238500 ms remain, which is 238 s, giving
                    // 3 minutes and 58 seconds, shown as "3 min 58 sec" in the app's strings.
                    int seconds = (int) (unSpentTime / 1000) % 60;
                    int minutes = (int) ((unSpentTime / 1000 / 60) % 60);
                    if(minutes==0){
                        tvMonitorCount.setText(seconds + mMainActivity.getString(R.string.sec));
                    }else if(seconds==0){
                        tvMonitorCount.setText(minutes + mMainActivity.getString(R.string.min));
                    }else{
                        tvMonitorCount.setText(minutes + mMainActivity.getString(R.string.min)+" " + seconds+ mMainActivity.getString(R.string.sec));
                    }

                    // In each cycle of five samples, a count with remainder 1 sends a ripple
                    // command and remainder 2 only repeats the last voltage; the other three
                    // samples read live voltage, so with ripple off every sample is live.
                    if (withRipple && runCount % 5 == 1) {
                        Log.e(TAG,"do Ripple");
                        UseLastVoltage();
                        doRippleTest();
                    } else if (withRipple && runCount % 5 == 2) {
                        UseLastVoltage();
                    } else {
                        Log.e(TAG,"do RealTime");
                        //測試每秒的電壓
                        getRealTimeVoltage();
                    }
                }
                }
                // The loop is kept alive by this short repost; the timing check above, not this
                // delay, sets the sampling rate.
                monitorHandler.postDelayed(monitorRunnable, 10);


            }
        }
    };

    /**
     * Fills a sample slot with the last live reading so the chart and lists keep one point per
     * tick; it does not touch the lowest or highest voltage.
     */
    private void UseLastVoltage() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                long recordTime = calendar.getTimeInMillis();

                xList.add(recordTime);
                voltageList.add(lastTimeVoltage);

                Log.e("refreshLineDate","UseLast");
                inVehicleMonitorChartUtils.refreshLineDate(runCount, lastTimeVoltage);
                countOnce();
            }
        });

    }

    /**
     * Called on the UI thread after each chart point, so runCount counts drawn samples rather than
     * loop ticks.
     */
    void countOnce() {
        runCount++;
        Log.e("finalTimeSpent-runCount",runCount+"");

    }

    private void doRippleTest() {
        // Reply handling below expects the response to begin with the same first two bytes.
        byte[] rippleCMD = {0x53, 0x03, 0x01};

        mMainActivity.writeData(rippleCMD, new Runnable() {
                    @Override
                    public void run() {
                        byte[] readCheckRippleMode = mMainActivity.getNotifyData();
                        // A reply whose first two bytes do not match is ignored and leaves the
                        // ripple extremes unchanged.
                        if (readCheckRippleMode[0] == 0x53 && readCheckRippleMode[1] == 0x03) {
                            // The ripple voltage comes from bytes 6 and 5 of the reply, and byte 4
                            // carries the result code stored next to each extreme.
                            int rippleVoltageInt = Conversion.bytesToInt(readCheckRippleMode[6], readCheckRippleMode[5]);
                            float rippleVoltage = Conversion.intTo2ndDecimalPlace(rippleVoltageInt);
                            Log.e(TAG,"Ripple Voltage = " + rippleVoltage);
                            byte rippleResult = readCheckRippleMode[4];

                            // Both extremes at zero means no ripple has been kept yet, so the
                            // first reply with a nonzero result sets both; replies with a zero
                            // result never change either extreme.
                            if (lowestRipple == 0 && highestRipple == 0 && rippleResult != 0x00) {
                                lowestRipple = rippleVoltage;
                                lowestRippleResult = rippleResult;
                                highestRipple = rippleVoltage;
                                highestRippleResult = rippleResult;
                            } else {
                                Log.e("finalRippleResult","="+rippleResult);
                                if (rippleResult != 0x00) {
                                    if (lowestRipple > rippleVoltage) {
                                        lowestRipple = rippleVoltage;
                                        lowestRippleResult = rippleResult;
                                    }
                                    if (highestRipple < rippleVoltage) {
                                        highestRipple = rippleVoltage;
                                        highestRippleResult = rippleResult;
                                    }
                                }
                            }
                        }

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        stopMonitor();
                    }
                },
                false,
                true);
    }

    //測試每秒的電壓
    private void getRealTimeVoltage() {
        // The timestamp is taken before the read is issued, so each record carries the request
        // time rather than the reply time.
        Calendar calendar = Calendar.getInstance();
        long recordTime = calendar.getTimeInMillis();
        MainActivity.blWaitFlag = false;

        mMainActivity.readUUID(BluetoothLeService.REAL_TIME_INFO_UUID, new Runnable() {
            @Override
            public void run() {
                final byte[] readRealTimeVoltage = mMainActivity.getReadData();
                // The two-byte value is truncated to an int before being scaled to two decimal
                // places.
                float voltageInt = Conversion.bytesToFloat(readRealTimeVoltage[0], readRealTimeVoltage[1]);
                final float yValue = Conversion.intTo2ndDecimalPlace((int) voltageInt);
                Log.e(TAG, "monitor Voltage = " + yValue);

                // Kept for the ripple-cycle samples that repeat the last live voltage.
                lastTimeVoltage = yValue;

                //monitor 折線圖表
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("refreshLineDate","newVoltage");
                        inVehicleMonitorChartUtils.refreshLineDate(runCount, yValue);
                        countOnce();
                    }
                });

                // The lowest and highest voltage are tracked only from live readings, not from
                // repeated ones.
                if (lowestMonitorVoltage > yValue)
                    lowestMonitorVoltage = yValue;
                if (highestMonitorVoltage < yValue)
                    highestMonitorVoltage = yValue;

                xList.add(recordTime);
                voltageList.add(yValue);
                Log.e("insertMonitorRecords", monitorChartTestDate + "," + yValue);
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopMonitor();
            }
        }, false, false);
    }



    /**
     * Walks xList by index and reads voltageList at the same index, so both lists must be the same
     * length; each record is also tagged with the connected device address and the test date.
     */
    private void createVoltageMonitorChartData(long testDate, List<Long> xList, List<Float> voltageList) {
        for (int i = 0; i < xList.size(); i++) {

            Log.e("insertChargingTestChart","insert xList" + String.valueOf(xList.get(i)));

            VoltageMonitorChartsRecords monitorChartsRecords = new VoltageMonitorChartsRecords(
                    StaticParameter.connectedDeviceMac,
                    testDate,
                    xList.get(i),
                    voltageList.get(i)

            );
            voltageMonitorChartsRecordsList.add(monitorChartsRecords);
        }
    }



    /**
     * Chart markers come from the chart utility, keyed by the same test date as the records.
     */
    private List<VoltageMonitorChartMarkers> getAllHighlight(long testDate) {
        List<VoltageMonitorChartMarkers> vmcList;
        vmcList = inVehicleMonitorChartUtils.getHighlightList(testDate);

        return vmcList;
    }

    /**
     * Either dialog may be absent or already closed, so each is checked before it is dismissed.
     */
    public void dialogDismiss() {
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
        if (inVehicleMonitorDialog != null && inVehicleMonitorDialog.isShowing()) {
            inVehicleMonitorDialog.dismiss();
        }
    }

    /**
     * Stops the sampling loop at its next tick and closes the dialogs; because stopMonitor is now
     * true, a later Stop press returns early and nothing is reported.
     */
    public void stopMonitor() {
        stopMonitor = true;
        dialogDismiss();
    }

    /**
     * The argument goes straight to Thread.sleep, so it is in milliseconds, and an interruption is
     * swallowed.
     */
    private void delay(long sec) {
        try {
            Thread.sleep(sec);
        } catch (Exception e) {
        }
    }



}
