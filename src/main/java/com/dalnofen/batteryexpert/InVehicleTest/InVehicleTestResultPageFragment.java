/*
 * Shows the stored result of one in-vehicle test: a battery test and a cranking test, plus an
 * optional charging test and an optional voltage monitor run, each with a line chart, and offers
 * retest and share actions. The constructor turns every value in the record into a display string
 * ahead of time and starts a background lookup of the user by email. On each resume,
 * getEveryElement binds the views, setView fills them, and worker threads build the chart series
 * and post them to the UI thread. Sharing either saves a screenshot as a PNG and sends it through
 * an email intent, or builds a plain-text report from the same preformatted strings.
 * getEveryElement must run before setView, because setView writes into the views it binds.
 */
package com.dalnofen.batteryexpert.InVehicleTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.ChargingTest.ChargingLineChartUtils;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.Coordinate;
import com.dalnofen.batteryexpert.CrankingTest.CrankingLineChartUtils;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.ScreenShotHelper;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.voltageMonitorTest.RecordedMonitorLineChartUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes all of its data through the constructor. Every display string is computed there, before
 * any view exists, so later code only copies fields into views or share text.
 */
public class InVehicleTestResultPageFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();
    private MainActivity mMainActivity;
    private Context mContext;

    private TesterRepository mRepository;

    private LineChart crankingChart;
    private CrankingLineChartUtils crankingLineChartUtils;

    private LineChart chargingChart;
    private ChargingLineChartUtils chargingLineChartUtils;

    private LineChart inVehicleMonitorChart;
    private RecordedMonitorLineChartUtils inVehicleMonitorChartUtils;

    /**
     * Display strings set once in the constructor; the TextViews on the following lines are bound
     * in getEveryElement and filled from these strings in setView.
     */
    String batteryTestResult, commentContent, deviceName, testDate, testInfo, vinCode, SN, SOC, SOH, measuredVoltage;
    String batteryType, batteryRating, batteryCapacity, measuredCCA;
    TextView tvBatteryTestResult, tvTestDate, tvDeviceName, tvTestInfo, tvVinCode, tvSN, tvSOC, tvSOH, tvMeasuredVoltage;
    TextView tvBatteryType, tvBatteryCapacity, tvMeasuredCCA, tvBatteryRating;
    /**
     * Raw test time as passed to SimpleDateFormat.format. The chart worker threads only log it.
     */
    long lTestDate;

    String systemTestResultDate, crankingTestResult, crankingTime, crankingVoltage, crankingLowestVoltage;
    TextView tvSystemTestDate, tvCrankingTestResult, tvCrankingTime, tvCrankingVoltage, tvLowestVoltage;
    List<CrankingTestChartRecords> crankingTestChartRecordsList;

    String idleVoltage, idleResult, loadVoltage, loadResult, rippleResult, rippleVoltage, highestRippleVoltage,
            lowestRippleVoltage, highestRippleResult, lowestRippleResult;
    TextView tvIdleVoltage, tvIdleResult, tvLoadvoltage, tvLoadResult, tvRippleVoltage, tvRippleResult,
            tvHighestRippleVoltage, tvLowestRippleVoltage, tvHighestRippleResult, tvLowestRippleResult, tvMonitorTime;

    String monitorTestDate, isChargingControlSystem, monitorLowestVoltage, monitorHighestVoltage, sMonitorTime;

    List<ChargingTestChartRecords> chargingTestChartRecordsList;
    /**
     * Charging series kept as fields and reused across resumes; getChargingChartData clears them
     * before each fill.
     */
    ArrayList<String> xChargingValues = new ArrayList<>();
    List<Float> yChargingValues = new ArrayList<>();
    List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList;
    List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers;

    /**
     * Extremes of the charging voltages. A worker thread writes them, and the UI-thread callback
     * reads them to set the chart's left axis.
     */
    float minValue, maxValue;

    /**
     * True when the screen is opened from stored records. It hides the Retest button and is also
     * passed to the monitor chart utilities.
     */
    private boolean showInRecord;
    boolean firstLoad = true;

    TextView tvUserName, tvUserAddress, tvUserEmail, tvUserPhone;
    /**
     * Written by the lookup thread started in the constructor and read on the UI thread by
     * setView, the share text and the mail body. They stay null when no user matches the email.
     */
    volatile String userName, userAddress, userEmail, userPhone;

    LinearLayout llChargingResult, llVoltageMonitorResult, llMonitorResultTip;

    private TextView tvMonitorDateTime, tvMonitorTitle, tvMonitorLowestVoltageTitle, tvMonitorLowestVoltage,
            tvMonitorHighestVoltageTitle, tvMonitorHighestVoltage;
    private LinearLayout llLowestRipple, llHighestRipple;

    private ImageView ivComment;
    private Button btnRetest, btnShare;
    /**
     * Monitor chart window in the same units as timeSpent below, computed as timeLength * 60; for
     * example, a timeLength of 5 gives 300. It is handed to RecordedMonitorLineChartUtils.
     */
    private int visibleCount;

    private ArrayList<String> xMonitorValues = new ArrayList<>();
    private List<Float> yMonitorValues = new ArrayList<>();

    public InVehicleTestResultPageFragment(MainActivity mainActivity, final InVehicleTestRecords resultData,
                                           final TesterRepository repository, boolean showInRecord,
                                           List<CrankingTestChartRecords> crankingTestChartRecordsList,
                                           List<ChargingTestChartRecords> chargingTestChartRecordsList,
                                           List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList,
                                           List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
        // mMainActivity is needed here already for the convert* and getString calls; onAttach
        // later replaces it with the attached context.
        mMainActivity = mainActivity;
        mRepository = repository;
        // Both the result text and the indicator text come from the same testResult code. The
        // indicator text is shown in the comment dialog and copied into the text report.
        batteryTestResult = mMainActivity.convertResult(resultData.testResult);
        commentContent = mMainActivity.convertIndicator(resultData.testResult);
        deviceName = resultData.deviceName;
        lTestDate = resultData.testDate;
        // One formatter, year/month/day with 24-hour time, is reused for the battery, cranking and
        // monitor dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        testDate = format.format(lTestDate);
        testInfo = resultData.testInfo;
        vinCode = resultData.VIN;
        SN = resultData.batterySN;
        SOC = String.valueOf(resultData.SOC) + "%";
        SOH = String.valueOf(resultData.SOH) + "%";
        measuredVoltage = Conversion.intTo2ndDecimalPlace(resultData.measuredVoltage) + " V";

        batteryType = mMainActivity.convertBatteryType(resultData.batteryType);
        // JIS batteries are rated by name; the measured value is then shown in CCA (SAE)
        if (resultData.JISName.equals("")) {
            batteryRating = mMainActivity.convertRating(resultData.batteryRating);
            batteryCapacity = String.valueOf(resultData.batteryCapacity) + " " + batteryRating;
            measuredCCA = String.valueOf(resultData.measuredCCA) + " " + batteryRating;
        } else {
            batteryRating = mMainActivity.getResources().getString(R.string.JIS);
            batteryCapacity = resultData.JISName;
            measuredCCA = String.valueOf(resultData.measuredCCA) + " " + mMainActivity.getString(R.string.CCA_SAE);
        }

        long crankingTestDate = resultData.crankingTestDate;
        this.crankingTestChartRecordsList = crankingTestChartRecordsList;
        systemTestResultDate = format.format(crankingTestDate);
        crankingTestResult = mMainActivity.convertCrankingVoltageLevelResult(resultData.crankingTestResult);
        // A cranking result code of 0 shows placeholders for time and cranking voltage, but the
        // lowest voltage is formatted either way.
        if (resultData.crankingTestResult == 0) {
            crankingTime = "- s";
            crankingVoltage = "--.-- V";
            crankingLowestVoltage = Conversion.intTo2ndDecimalPlace(resultData.crankingLowestVoltage) + " V";
        } else {
            crankingTime = resultData.crankingTime + " s";
            crankingVoltage = Conversion.intTo2ndDecimalPlace(resultData.crankingTestVoltage) + " V";
            crankingLowestVoltage = Conversion.intTo2ndDecimalPlace(resultData.crankingLowestVoltage) + " V";
        }

        this.chargingTestChartRecordsList = chargingTestChartRecordsList;
        idleVoltage = Conversion.intTo2ndDecimalPlace(resultData.idleVoltage) + " V";
        idleResult = mMainActivity.convertIdleVoltageLevelResult(resultData.idleResult);
        loadVoltage = Conversion.intTo2ndDecimalPlace(resultData.loadVoltage) + " V";
        loadResult = mMainActivity.convertLoadVoltageLevelResult(resultData.loadResult);

        rippleResult = mMainActivity.convertRippleVoltageLevelResult(resultData.rippleResult);
        // A ripple result code of 0 shows a placeholder instead of a voltage. The lowest and
        // highest ripple rows below follow the same rule.
        if (resultData.rippleResult == 0) {
            rippleVoltage = "--.-- V";
        } else {
            rippleVoltage = Conversion.intTo2ndDecimalPlace(resultData.rippleVoltage) + " V";
        }

        lowestRippleResult = mMainActivity.convertRippleVoltageLevelResult(resultData.lowestRippleResult);
        if (resultData.lowestRippleResult == 0) {
            lowestRippleVoltage = "--.-- V";
        } else {
            // Lowest and highest ripple values are appended as stored, without the Conversion call
            // used for rippleVoltage.
            lowestRippleVoltage = String.valueOf(resultData.lowestRipple) + " V";
        }

        highestRippleResult = mMainActivity.convertRippleVoltageLevelResult(resultData.highestRippleResult);
        if (resultData.highestRippleResult == 0) {
            highestRippleVoltage = "--.-- V";
        } else {
            highestRippleVoltage = String.valueOf(resultData.highestRipple) + " V";
        }

        // Compared later against "YES" and "NO". Any other value neither hides the ripple rows nor
        // shows the missing-monitor tip.
        isChargingControlSystem = resultData.isChargingControl;
        monitorTestDate = format.format(resultData.monitorTestDate);
        // Worked example: a timeLength of 2 gives a visibleCount of 120 for the monitor chart.
        visibleCount = resultData.timeLength * 60;

        this.voltageMonitorChartsRecordsList = voltageMonitorChartsRecordsList;
        this.voltageMonitorChartMarkers = voltageMonitorChartMarkers;
        monitorLowestVoltage = String.valueOf(resultData.lowestMonitorVoltage) + " V";
        monitorHighestVoltage = String.valueOf(resultData.highestMonitorVoltage) + " V";
        // Splits timeSpent into minutes and seconds. For example, 45 shows only seconds, 120 shows
        // "2" minutes, and 125 shows 2 minutes and 5 seconds. A value of 0 falls into the first
        // branch and shows 0 seconds.
        if (resultData.timeSpent / 60 == 0) {
            sMonitorTime = (resultData.timeSpent % 60) + " " + mMainActivity.getString(R.string.sec);
        } else if (resultData.timeSpent % 60 == 0) {
            sMonitorTime = (resultData.timeSpent / 60) + " " + mMainActivity.getString(R.string.min);
        } else {
            sMonitorTime = (resultData.timeSpent / 60) + " " + mMainActivity.getString(R.string.min) + " " +
                    (resultData.timeSpent % 60) + " " + mMainActivity.getString(R.string.sec);
        }


        // The user query runs off the main thread, at the same time as the lifecycle callbacks. If
        // it finishes before views are bound, setView copies the fields later; if it finishes
        // after, the posted runnable updates the views directly. Only the first matching user is
        // used.
        Thread getUserInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> tempUserList = repository.getUserByEmail(resultData.userEmail);
                if (tempUserList.size() > 0) {
                    userName = tempUserList.get(0).name;
                    userAddress = tempUserList.get(0).address;
                    userEmail = tempUserList.get(0).emailAddress;
                    userPhone = tempUserList.get(0).phoneNumber;
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tvUserName is null until getEveryElement has run, so the post skips
                            // the views and leaves the fields for setView.
                            if (tvUserName != null) {
                                tvUserName.setText(userName);
                                tvUserAddress.setText(userAddress);
                                tvUserEmail.setText(userEmail);
                                tvUserPhone.setText(userPhone);
                            }
                        }
                    });
                }
            }
        });
        getUserInfoThread.start();

        this.showInRecord = showInRecord;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context becomes both the activity reference and mContext. mContext is used
        // for file paths and for the FileProvider URI when sharing.
        mMainActivity = (MainActivity) context;
        mContext = context;
        // Only logs an analytics event about whether the upload thread is running while uploads
        // are flagged. It has no effect on this screen.
        if (StaticParameter.bUpload) {
            if (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive()) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("method", "bUpload is true but uploadTask is not alive!!!!");
                mMainActivity.mFirebaseAnalytics.logEvent("Check_UploadTask", bundle2);
            } else {
                Bundle bundle2 = new Bundle();
                bundle2.putString("method", "Good! bUpload is true and uploadTask is alive.");
                mMainActivity.mFirebaseAnalytics.logEvent("Good_UploadTask", bundle2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.in_vehicle_test_result, container, false);
        // The action bar is driven through static members of ActionBarController, so the title and
        // buttons are set every time the view is created.
        ActionBarController.tvActionbarTitle.setText(R.string.In_Vehicle_Test_Result);
        ActionBarController.showBackBtn();
        ActionBarController.showHomeBtn();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so views are looked up again, new chart utilities are created and
        // new worker threads start each time. Binding must come before setView and before the
        // chart threads, which use the views and chart utilities.
        getEveryElement();
        setView();
        getCrankingChartData();
        // The charging loader reads the first record without its own emptiness check, so it is
        // only started when records exist.
        if (chargingTestChartRecordsList != null && chargingTestChartRecordsList.size() > 0) {
            getChargingChartData();
        }
        // Always started. With no monitor records, the thread itself hides the monitor title,
        // chart and voltage labels.
        new GetChartThread(voltageMonitorChartsRecordsList, voltageMonitorChartMarkers).start();
    }

    private void getEveryElement() {
        // getView() is non-null here because onResume runs after onCreateView has returned the
        // inflated layout.
        tvBatteryTestResult = (TextView) getView().findViewById(R.id.tv_battery_test_result);
        tvDeviceName = (TextView) getView().findViewById(R.id.tv_device_name);
        tvTestDate = (TextView) getView().findViewById(R.id.tv_date_time);
        tvTestInfo = (TextView) getView().findViewById(R.id.tv_info);
        tvVinCode = (TextView) getView().findViewById(R.id.tv_vin);
        tvSN = (TextView) getView().findViewById(R.id.tv_sn);
        tvSOC = (TextView) getView().findViewById(R.id.tv_soc);
        tvSOH = (TextView) getView().findViewById(R.id.tv_soh);
        tvMeasuredVoltage = (TextView) getView().findViewById(R.id.tv_measure_voltage);
        tvMeasuredCCA = (TextView) getView().findViewById(R.id.tv_measure_capacity);
        tvBatteryType = (TextView) getView().findViewById(R.id.tv_type);
        tvBatteryCapacity = (TextView) getView().findViewById(R.id.tv_set_capacity);
        tvSystemTestDate = (TextView) getView().findViewById(R.id.tv_system_test_date);

        crankingChart = (LineChart) getView().findViewById(R.id.cranking_chart);
        crankingLineChartUtils = new CrankingLineChartUtils(mMainActivity, crankingChart);

        tvCrankingTestResult = (TextView) getView().findViewById(R.id.tv_cranking_result);
        tvCrankingTime = (TextView) getView().findViewById(R.id.tv_cranking_time);
        tvCrankingVoltage = (TextView) getView().findViewById(R.id.tv_cranking_voltage);
        tvLowestVoltage = (TextView) getView().findViewById(R.id.tv_lowest_voltage);
        llChargingResult = (LinearLayout) getView().findViewById(R.id.ll_charging_result);
        llMonitorResultTip = (LinearLayout) getView().findViewById(R.id.ll_result_tip);
        // The whole charging section is hidden when there are no charging chart records.
        // getChargingChartData is then not started and sendText leaves the section out.
        if (chargingTestChartRecordsList == null || chargingTestChartRecordsList.size() <= 0) {
            llChargingResult.setVisibility(View.GONE);
        }
        chargingChart = (LineChart) getView().findViewById(R.id.charging_chart);
        chargingLineChartUtils = new ChargingLineChartUtils(mMainActivity, chargingChart);

        tvIdleVoltage = (TextView) getView().findViewById(R.id.tv_idle_voltage);
        tvIdleResult = (TextView) getView().findViewById(R.id.tv_idle_result);
        tvLoadvoltage = (TextView) getView().findViewById(R.id.tv_load_voltage);
        tvLoadResult = (TextView) getView().findViewById(R.id.tv_load_result);
        tvRippleVoltage = (TextView) getView().findViewById(R.id.tv_ripple_voltage);
        tvRippleResult = (TextView) getView().findViewById(R.id.tv_ripple_result);

        llVoltageMonitorResult = (LinearLayout) getView().findViewById(R.id.ll_voltage_monitor_result);
        // Same rule for the voltage monitor section: no chart records means the block is hidden.
        if (voltageMonitorChartsRecordsList == null || voltageMonitorChartsRecordsList.size() <= 0) {
            llVoltageMonitorResult.setVisibility(View.GONE);
        }
        tvMonitorDateTime = (TextView) getView().findViewById(R.id.tv_voltage_monitor_date);
        inVehicleMonitorChart = (LineChart) getView().findViewById(R.id.in_vehicle_monitor_chart);
        // Created with the window length from visibleCount and the showInRecord flag; the final
        // argument is always false here.
        inVehicleMonitorChartUtils = new RecordedMonitorLineChartUtils(mMainActivity, inVehicleMonitorChart,
                visibleCount, showInRecord, false);
        tvMonitorTitle = (TextView) getView().findViewById(R.id.tv_in_vehicle_monitor_title);
        tvMonitorLowestVoltageTitle = (TextView) getView().findViewById(R.id.tv_monitor_lowest_voltage_title);
        tvMonitorLowestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_lowest_voltage);
        tvMonitorHighestVoltageTitle = (TextView) getView().findViewById(R.id.tv_monitor_highest_voltage_title);
        tvMonitorHighestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_highest_voltage);
        llLowestRipple = (LinearLayout) getView().findViewById(R.id.ll_lowest_ripple);
        llHighestRipple = (LinearLayout) getView().findViewById(R.id.ll_highest_ripple);
        tvLowestRippleVoltage = (TextView) getView().findViewById(R.id.tv_monitor_lowest_ripple_voltage);
        tvHighestRippleVoltage = (TextView) getView().findViewById(R.id.tv_monitor_highest_ripple_voltage);
        tvLowestRippleResult = (TextView) getView().findViewById(R.id.tv_monitor_lowest_ripple_result);
        tvHighestRippleResult = (TextView) getView().findViewById(R.id.tv_monitor_highest_ripple_result);
        tvMonitorTime = (TextView) getView().findViewById(R.id.tv_monitor_time);
        // Ripple rows only make sense for a charging-control system, so they are hidden when the
        // flag is "NO".
        if (isChargingControlSystem.equals("NO")) {
            llLowestRipple.setVisibility(View.GONE);
            llHighestRipple.setVisibility(View.GONE);
        }

        tvUserName = (TextView) getView().findViewById(R.id.tv_user_name);
        tvUserAddress = (TextView) getView().findViewById(R.id.tv_user_address);
        tvUserEmail = (TextView) getView().findViewById(R.id.tv_user_email);
        tvUserPhone = (TextView) getView().findViewById(R.id.tv_user_phone);

        ivComment = (ImageView) getView().findViewById(R.id.iv_comment);

        btnRetest = (Button) getView().findViewById(R.id.btn_retest);
        btnShare = (Button) getView().findViewById(R.id.btn_share);
    }

    private void setView() {
        tvBatteryTestResult.setText(batteryTestResult);
        // setResultColor picks the text colour from the converted result string, so it is called
        // after each result text is set.
        mMainActivity.setResultColor(batteryTestResult, tvBatteryTestResult);
        tvDeviceName.setText(deviceName);
        tvTestDate.setText(testDate);
        tvTestInfo.setText(testInfo);
        tvVinCode.setText(vinCode);
        tvSN.setText(SN);
        tvSOC.setText(SOC);
        tvSOH.setText(SOH);
        tvMeasuredVoltage.setText(measuredVoltage);
        tvMeasuredCCA.setText(measuredCCA);
        tvBatteryType.setText(batteryType);
        tvBatteryCapacity.setText(batteryCapacity);
        tvSystemTestDate.setText(systemTestResultDate);

        tvCrankingTestResult.setText(crankingTestResult);
        mMainActivity.setResultColor(crankingTestResult, tvCrankingTestResult);
        tvCrankingTime.setText(crankingTime);
        tvCrankingVoltage.setText(crankingVoltage);
        tvLowestVoltage.setText(crankingLowestVoltage);

        // For a charging-control system with no monitor records, a tip is shown in place of the
        // missing monitor result.
        if (isChargingControlSystem.equals("YES")) {
            if (voltageMonitorChartsRecordsList == null || voltageMonitorChartsRecordsList.size() <= 0) {
                llMonitorResultTip.setVisibility(View.VISIBLE);
            }
        }

        tvIdleVoltage.setText(idleVoltage);
        tvIdleResult.setText(idleResult);
        mMainActivity.setResultColor(idleResult, tvIdleResult);
        tvLoadvoltage.setText(loadVoltage);
        tvLoadResult.setText(loadResult);
        mMainActivity.setResultColor(loadResult, tvLoadResult);
        tvRippleVoltage.setText(rippleVoltage);
        tvRippleResult.setText(rippleResult);
        mMainActivity.setResultColor(rippleResult, tvRippleResult);

        tvMonitorDateTime.setText(monitorTestDate);
        tvMonitorLowestVoltage.setText(monitorLowestVoltage);
        tvMonitorHighestVoltage.setText(monitorHighestVoltage);
        tvLowestRippleVoltage.setText(lowestRippleVoltage);
        tvHighestRippleVoltage.setText(highestRippleVoltage);
        tvLowestRippleResult.setText(lowestRippleResult);
        mMainActivity.setResultColor(lowestRippleResult, tvLowestRippleResult);
        tvHighestRippleResult.setText(highestRippleResult);
        mMainActivity.setResultColor(highestRippleResult, tvHighestRippleResult);
        tvMonitorTime.setText(sMonitorTime);

        // If the background user lookup has not finished yet, these set null. The lookup's own UI
        // post fills them in later.
        tvUserName.setText(userName);
        tvUserAddress.setText(userAddress);
        tvUserEmail.setText(userEmail);
        tvUserPhone.setText(userPhone);

        ivComment.setOnClickListener(ivComment_OCL);
        btnRetest.setOnClickListener(btnRetest_OCL);
        btnShare.setOnClickListener(btnShare_OCL);

        // From records only Share is offered; after a live test both Retest and Share are shown.
        if (showInRecord) {
            btnShare.setVisibility(View.VISIBLE);
            btnRetest.setVisibility(View.GONE);
        } else {
            btnRetest.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener ivComment_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the indicator text derived from the battery result code in the constructor.
            DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.Information), commentContent, null, true);
        }
    };

    View.OnClickListener btnRetest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retesting means popping back to the previous screen on the back stack.
            mMainActivity.getSupportFragmentManager().popBackStack();
        }
    };
    private View.OnClickListener btnShare_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Walks the layout as fragment root, then its first child, then that child's first
            // child to reach the scrolling content. This relies on that nesting in
            // in_vehicle_test_result.
            View view = ((ViewGroup) getView()).getChildAt(0);
            View scrollView = ((ViewGroup) view).getChildAt(0);
            // The screenshot is taken when Share is tapped, before the menu appears. It joins the
            // toolbar's first child above the scroll content into one bitmap.
            Bitmap resultBitmap = ScreenShotHelper.mergeToolbarAndView(
                    ScreenShotHelper.screenShot(ActionBarController.mToolbar.getChildAt(0)),
                    ScreenShotHelper.screenShot(scrollView));
            PopupMenu popup = new PopupMenu(mMainActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.create_post_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_image:
                            // The image is written and mailed only when the activity's permission
                            // check passes. Otherwise this tap does nothing more.
                            if (mMainActivity.checkPermission(4)) {
                                saveBitmap(resultBitmap);
                            }
                            break;
                        case R.id.item_text:
                            sendText();
                            break;
                        default:
                            break;
                    }
                    // Returning false reports the item click as not consumed.
                    return false;
                }
            });
            popup.show();

            // Re-applies the same button visibility as setView after the menu is shown.
            if (showInRecord) {
                btnShare.setVisibility(View.VISIBLE);
            } else {
                btnRetest.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
            }
        }
    };

    private void getCrankingChartData() {
        // Fresh lists are created on the main thread for each load and filled by its worker. The UI
        // callback then hands the same list objects to the chart.
        final ArrayList<String> xValues = new ArrayList<>();
        final List<Float> yValues = new ArrayList<>();

        Thread getChartDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Logging only; the cranking series does not depend on lTestDate.
                Log.e("lTestDate =", "" + lTestDate);
                if (crankingTestChartRecordsList != null && crankingTestChartRecordsList.size() > 0) {
                    Log.e("dataList.size =", "" + crankingTestChartRecordsList.size());
                    CharSequence charSequence = DateFormat.format("HH:mm:ss" , crankingTestChartRecordsList.get(0).timeStamp);
                    String temp = charSequence.toString();
                    // The x labels get a single empty entry, while y gets one voltage per record,
                    // in list order.
                    xValues.add("");
                    for (int i = 0; i < crankingTestChartRecordsList.size(); i++) {
                        yValues.add(crankingTestChartRecordsList.get(i).voltage);
                        Log.e("x,y = ", String.valueOf(crankingTestChartRecordsList.get(i).timeStamp) + "," + crankingTestChartRecordsList.get(i).voltage);
                    }
                }
                // Posted even when the record list is null or empty, in which case the chart
                // receives empty lists.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        crankingLineChartUtils.showData(xValues, yValues);
                    }
                });
            }
        });
        getChartDataThread.start();
    }

    private void getChargingChartData() {
        // Clearing is needed because the lists are fields and onResume can run this again. Without
        // it, a second resume would append the same voltages a second time.
        xChargingValues.clear();
        yChargingValues.clear();
        // Placeholder only; it is overwritten by the first voltage a few steps later.
        minValue = 1000;

        Thread getChartDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("lTestDate =", "" + lTestDate);
                if (chargingTestChartRecordsList != null && chargingTestChartRecordsList.size() > 0) {
                    Log.e("dataList.size =", "" + chargingTestChartRecordsList.size());
                    CharSequence charSequence = DateFormat.format("HH:mm:ss" , chargingTestChartRecordsList.get(0).timeStamp);
                    String temp = charSequence.toString();
                    xChargingValues.add("");
                    for (int i = 0; i < chargingTestChartRecordsList.size(); i++) {
                        yChargingValues.add(chargingTestChartRecordsList.get(i).voltage);
                        Log.e("x,y = ", String.valueOf(chargingTestChartRecordsList.get(i).timeStamp) + "," + chargingTestChartRecordsList.get(i).voltage);
                    }
                }
                // Relies on the non-empty check in onResume: with no records, get(0) would throw
                // on the worker thread.
                minValue = yChargingValues.get(0);
                maxValue = yChargingValues.get(0);
                for (int i = 0; i < yChargingValues.size(); i++) {
                    if (minValue > yChargingValues.get(i)) {
                        minValue = yChargingValues.get(i);
                    }
                    if (maxValue < yChargingValues.get(i)) {
                        maxValue = yChargingValues.get(i);
                    }
                }
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Keep the visible voltage range at least 0.5 V wide
                        float temp = (maxValue + minValue) / 2;
                        // Worked example: with min 13.8 and max 14.6, the span is 0.8, so the axis
                        // runs from 13.55 to 14.85. With min 14.0 and max 14.2, the midpoint is
                        // 14.1, so the axis runs from 13.85 to 14.35. A span of exactly 0.5 takes
                        // the else branch.
                        if ((maxValue - minValue) > 0.5) {
                            chargingChart.getAxisLeft().setAxisMinimum(minValue - (float) 0.25);
                            chargingChart.getAxisLeft().setAxisMaximum(maxValue + (float) 0.25);
                        } else {
                            chargingChart.getAxisLeft().setAxisMinimum(temp - (float) 0.25);
                            chargingChart.getAxisLeft().setAxisMaximum(temp + (float) 0.25);
                        }
                        // The data is set after the axis limits, so the chart is drawn with the
                        // range computed above.
                        chargingLineChartUtils.showData(xChargingValues, yChargingValues);
                    }
                });
            }
        });
        getChartDataThread.start();
    }

    /**
     * Builds the monitor series and marker coordinates off the main thread, then posts a single UI
     * update. The lists are passed in when the thread is created in onResume.
     */
    class GetChartThread extends Thread {
        List<VoltageMonitorChartsRecords> mChartList;
        List<VoltageMonitorChartMarkers> mMarkerList;
        Coordinate[] coordinates;

        ArrayList<String> xValues = new ArrayList<>();
        List<Float> yValue = new ArrayList<>();

        GetChartThread(List<VoltageMonitorChartsRecords> chartsRecords, List<VoltageMonitorChartMarkers> markerRecords) {
            mChartList = chartsRecords;
            mMarkerList = markerRecords;
        }

        @Override
        public void run() {
            super.run();
            // As with the other charts, x gets only an empty label, while y gets every monitor
            // voltage in record order.
            if (mChartList != null && mChartList.size() > 0) {
                CharSequence charSequence = DateFormat.format("HH:mm:ss" , mChartList.get(0).recordTime);
                String temp = charSequence.toString();
                xValues.add("");
                for (int i = 0; i < mChartList.size(); i++) {
                    yValue.add(mChartList.get(i).voltage);
                }
            }
            if (mMarkerList != null && mMarkerList.size() > 0) {
                // One Coordinate per stored marker, copied in list order from each marker's x and
                // y.
                coordinates = new Coordinate[mMarkerList.size()];
                for (int i = 0; i < mMarkerList.size(); i++) {
                    coordinates[i] = new Coordinate(mMarkerList.get(i).x, mMarkerList.get(i).y);
                }
            }
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Markers are drawn only on top of a chart that has data. When there are no
                    // chart records, the title, chart and both voltage labels are hidden instead.
                    if (mChartList != null && mChartList.size() > 0) {
                        inVehicleMonitorChartUtils.showData(xValues, yValue);
                        if (mMarkerList != null && mMarkerList.size() > 0) {
                            inVehicleMonitorChartUtils.showHighlights(coordinates);
                        }
                    } else {
                        tvMonitorTitle.setVisibility(View.GONE);
                        inVehicleMonitorChart.setVisibility(View.GONE);
                        tvMonitorLowestVoltageTitle.setVisibility(View.GONE);
                        tvMonitorLowestVoltage.setVisibility(View.GONE);
                        tvMonitorHighestVoltageTitle.setVisibility(View.GONE);
                        tvMonitorHighestVoltage.setVisibility(View.GONE);
                    }
                }
            });
            // Logged after the UI update has been posted, not after it has run.
            Log.e(TAG, "GetChartThread: END");
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        // The fixed file name in the app's external files directory means each image share
        // overwrites the previous one.
        String path = mContext.getExternalFilesDir(null) + File.separator + "Test Record.png";
        File imageFile = new File(path);
        FileOutputStream fout = null;
        // createNewFile returns false when the file already exists, and the code goes on to
        // overwrite it. Only a thrown exception stops the share here.
        try {
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            fout = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            // Mail is only sent after the bitmap was written and the stream closed without an
            // exception.
            sendMail(imageFile, path);
        } catch (FileNotFoundException ex) {
            Log.e("GREC", ex.getMessage(), ex);
        } catch (IOException ex) {
            Log.e("GREC", ex.getMessage(), ex);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ex) {
                    Log.e("GREC", ex.getMessage(), ex);
                }
            }
        }
    }

    public void sendMail(File imageFile, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The subject carries the send time in 12-hour form with an AM/PM marker, not the test
        // date.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        // The body is the mail_content text followed by four user lines. A user field that is
        // still null is appended as the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4);
        intent.setType("image/png");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flags let the app chosen in the chooser read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", imageFile);
            mMainActivity.grantUriPermission(getContext().getPackageName(), uri, intent.getFlags());
        } else {
            uri = Uri.parse("file://" + path);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the sending app; the PNG stays in the external files
        // directory afterwards.
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));

        File f = new File(mContext.getExternalFilesDir(null) + File.separator + "Pictures/Test Record.png");
        // The loop only runs when this path exists as a directory, deleting the files directly
        // inside it.
        if (f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                new File(f, children[i]).delete();
            }
        }
    }

    public void sendText() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        // The report starts with the current action bar title, which onCreateView set to the
        // screen's title.
        String content = "\n" + ActionBarController.tvActionbarTitle.getText() + "\n\n";

        // Battery and cranking sections are always included, using the same strings shown on
        // screen.
        content += getString(R.string.Battery_Test_Result) + "\n" +
                getString(R.string.Test_Date) + " : " + testDate + "\n" +
                getString(R.string.Result) + " : " + batteryTestResult + "\n" + commentContent + "\n" +
                getString(R.string.Info) + " : " + testInfo + "\n" +
                getString(R.string.VIN) + " : " + vinCode + "\n" +
                getString(R.string.SN) + " : " + SN + "\n" +
                getString(R.string.SOC) + " : " + SOC + "\n" +
                getString(R.string.SOH) + " : " + SOH + "\n" +
                getString(R.string.Voltage) + " : " + measuredVoltage + "\n" +
                getString(R.string.Measure_Capacity) + " : " + measuredCCA + "\n" +
                getString(R.string.Type) + " : " + batteryType + "\n" +
                getString(R.string.Set_Capacity) + " : " + batteryCapacity + "\n\n"
                ;

        content += getString(R.string.Cranking_Test_Result) + "\n" +
                getString(R.string.Result) + " : " + crankingTestResult + "\n" +
                getString(R.string.Cranking_Time) + " : " + crankingTime + "\n" +
                getString(R.string.Cranking_Voltage) + " : " + crankingVoltage + "\n" +
                getString(R.string.Lowest_Voltage) + " : " + crankingLowestVoltage + "\n";

        // The charging section uses the same condition that keeps it visible on screen: at least
        // one charging chart record.
        if (chargingTestChartRecordsList != null && chargingTestChartRecordsList.size() > 0) {
            content += "\n" + getString(R.string.Charging_Test_Result) + "\n" +
                    getString(R.string.ALT_IDLE_VOLTS) + " : " + idleVoltage + "   " + idleResult + "\n" +
                    getString(R.string.ALT_LOAD_VOLTS) + " : " + loadVoltage + "   " + loadResult + "\n" +
                    getString(R.string.DIODE_RIPPLE) + " : " + rippleVoltage + "   " + rippleResult + "\n";
        }

        // The monitor section is added only when monitor chart records exist. Within it, the
        // ripple lines depend on the charging-control flag being "YES".
        if (voltageMonitorChartsRecordsList != null && voltageMonitorChartsRecordsList.size() > 0) {
            content += "\n" + getString(R.string.In_Vehicle_Monitor) + "\n" +
                    getString(R.string.Highest_Voltage) + " : " + monitorHighestVoltage + "\n" +
                    getString(R.string.Lowest_Voltage) + " : " + monitorLowestVoltage + "\n";
            if (isChargingControlSystem.equals("YES")) {
                content += getString(R.string.Highest_Ripple) + " : " + highestRippleVoltage + "   " + highestRippleResult + "\n" +
                        getString(R.string.Lowest_Ripple) + " : " + lowestRippleVoltage + "   " + lowestRippleResult + "\n";
            }
            content += getString(R.string.Monitor_Time) + " : " + sMonitorTime + "\n";
        }

        // The user contact lines come first, then the report body. The same null-as-text rule
        // applies to the user fields.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4 + "\n" + content);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));
    }
}
