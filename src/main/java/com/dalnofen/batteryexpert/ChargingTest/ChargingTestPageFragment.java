/*
 * Runs a charging test, optionally follows it with a voltage monitor run, saves one combined
 * record and opens the result page. A button click creates a ChargingTestModule, which reports
 * back through goChargingTestResult. That callback either asks the user whether to monitor, starts
 * the monitor at once, or saves straight away. A monitor run reports through
 * goVoltageMonitorResult, which saves using the charging values cached in fields by the earlier
 * callback. Errors from the device arrive through handleError and are relayed to errorHandler,
 * which stops both modules and shows a message.
 */
package com.dalnofen.batteryexpert.ChargingTest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.ErrorHandleCallback;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.voltageMonitorTest.VoltageMonitorModule;
import com.dalnofen.batteryexpert.voltageMonitorTest.VoltageMonitorResultCallback;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as the callback target for both test modules and as their error handler, so each module is
 * built with this fragment as its last constructor argument.
 */
public class ChargingTestPageFragment extends BaseFragment implements ErrorHandleCallback, ChargingResultCallback, VoltageMonitorResultCallback {
    private final String TAG = getClass().getSimpleName();
    private MainActivity mMainActivity;
    private Context mContext;
    public Button btnStartTest;
    private TesterRepository mRepository;

    /**
     * Read from the fragment arguments and passed unchanged to the result page in its bundle.
     */
    private boolean fromCranking = false;

    ChargingTestModule chargingTestModule;
    VoltageMonitorModule voltageMonitorModule;
    ChargingTestRecords chargingTestRecords;

    /**
     * Set on each start click and passed to the voltage monitor too, so the monitor run is tied to
     * the charging test that started it.
     */
    long chargingTestDate;
    /**
     * Reset to zero on each start click and set only when a monitor run actually starts; a record
     * saved without monitoring keeps zero.
     */
    long monitorTestDate;

    /**
     * These six values are cached when the charging result arrives, because goVoltageMonitorResult
     * receives only monitor values and still needs them to build the record.
     */
    int idleVoltage;
    int rippleVoltage;
    int loadVoltage;

    int idleResult;
    int rippleResult;
    int loadResult;

    /**
     * Compared against "NO" to choose whether the monitor is offered by a question or started
     * directly.
     */
    String isChargingControlSystem;

    List<ChargingTestChartRecords> chargingTestChartRecordsList;

    /**
     * One dialog is reused: questionDialog dismisses a showing one before it builds the next, and
     * the button listeners dismiss it through this field.
     */
    AlertDialog questionDialog;
    private TextView questionDialogTitle, questionDialogMsg;
    private Button questionBtn_positive, questionBtn_negative;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a MainActivity; any other host fails here with a
        // ClassCastException.
        mMainActivity = (MainActivity) context;
        mContext = context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean gives false when the key is absent, so a bundle without the key behaves
            // like having no bundle.
            fromCranking = bundle.getBoolean("fromCranking");
        }
        else{
            fromCranking = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar is configured through static members before the layout is inflated.
        ActionBarController.tvActionbarTitle.setText(R.string.Charging_Test);
        ActionBarController.showBackBtn();
        ActionBarController.hideHomeBtn();
        return inflater.inflate(R.layout.charging_test, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is looked up and wired again on every resume; getView is non-null here
        // because onCreateView has already returned the inflated layout.
        getEveryElement();
        setView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the page stops any test still running; exceptions are only logged so teardown of
        // the view is not interrupted.
        try {
            if(chargingTestModule != null){
                chargingTestModule.stopCharging();
            }

            if(voltageMonitorModule != null){
                voltageMonitorModule.stopMonitor();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onDestroy: " + ex.toString());
        }
    }

    private void getEveryElement() {
        btnStartTest = (Button) getView().findViewById(R.id.btn_start_charging_test);
    }

    private void setView() {
        btnStartTest.setOnClickListener(StartChargingTest_OCL);
    }

    View.OnClickListener StartChargingTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar nowCal = Calendar.getInstance();
            // The start time becomes the charging test date for this run, and the monitor date is
            // cleared so an earlier monitor run cannot leak into the new record.
            chargingTestDate = nowCal.getTimeInMillis();
            monitorTestDate = 0;
            // A fresh module is built for each click, replacing the reference that onDestroyView
            // and errorHandler use to stop it.
            chargingTestModule = new ChargingTestModule(mContext, mMainActivity, ChargingTestPageFragment.this);
            chargingTestModule.startChargingTest(chargingTestDate);
        }
    };

    @Override
    public void goChargingTestResult(int idleVoltage, int rippleVoltage, int loadVoltage, int idleResult,
                                     int rippleResult, int loadResult, List<ChargingTestChartRecords> chargingTestChartRecordsList,
                                     String isChargingControlSystem, boolean needRoadTest) {

        // Fields are stored before branching, because the question dialog and the monitor callback
        // read them later.
        this.idleVoltage = idleVoltage;
        this.rippleVoltage = rippleVoltage;
        this.loadVoltage = loadVoltage;
        this.idleResult = idleResult;
        this.rippleResult = rippleResult;
        this.loadResult = loadResult;
        this.chargingTestChartRecordsList = chargingTestChartRecordsList;
        this.isChargingControlSystem = isChargingControlSystem;

        // isChargingControlSystem must be non-null, since equals is called on it; "NO" asks the
        // user, any other value monitors only when needRoadTest is true and otherwise saves at
        // once.
        if(isChargingControlSystem.equals("NO")){
            doVoltageMonitorWithoutRipple();
        }else{
            if(needRoadTest){
                doVoltageMonitorWithRipple();
            }else{
                // All monitor fields are zero and the monitor lists are null when no monitor runs.
                // monitorTestDate is zero here: it is reset at each start and set only when a
                // monitor starts.
                saveChargingTestRecord(idleVoltage, idleResult, loadVoltage, loadResult, rippleVoltage,
                        rippleResult, isChargingControlSystem, 0.0f, 0.0f, 0.0f, 0, 0.0f, 0, 0, 0, chargingTestChartRecordsList, null, null);
            }
        }
    }

    /**
     * Asks whether to run the in-vehicle monitor. Yes starts the monitor with the flag false, and
     * its result later comes through goVoltageMonitorResult. No saves the charging values with
     * every monitor field zero and no monitor lists.
     */
    private void doVoltageMonitorWithoutRipple(){
        questionDialog(mMainActivity.getString(R.string.QUESTION), mMainActivity.getString(R.string.start_in_vehicle_test_monitor), mMainActivity.getString(R.string.Yes), mMainActivity.getString(R.string.No), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        questionDialog.dismiss();
                        // Start the voltage monitor
                        Calendar nowCal = Calendar.getInstance();
                        // Set just before the monitor starts, so the saved record carries the
                        // monitor start time only when the user chose to monitor.
                        monitorTestDate = nowCal.getTimeInMillis();
                        voltageMonitorModule = new VoltageMonitorModule(mContext, mMainActivity, ChargingTestPageFragment.this);
                        voltageMonitorModule.startVoltageMonitor(chargingTestDate, false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionDialog.dismiss();
                        saveChargingTestRecord(idleVoltage, idleResult, loadVoltage, loadResult, rippleVoltage,
                                rippleResult, isChargingControlSystem, 0.0f, 0.0f, 0.0f, 0, 0.0f, 0, 0, 0, chargingTestChartRecordsList, null, null);
                    }
                });
    }

    /**
     * Starts the monitor without asking, with the flag true, stamping monitorTestDate the same way
     * as the Yes branch of the question.
     */
    private void doVoltageMonitorWithRipple(){
        Calendar nowCal = Calendar.getInstance();
        monitorTestDate = nowCal.getTimeInMillis();
        voltageMonitorModule = new VoltageMonitorModule(mContext, mMainActivity, ChargingTestPageFragment.this);
        voltageMonitorModule.startVoltageMonitor(chargingTestDate, true);
    }

    @Override
    public void goVoltageMonitorResult(float lowestMonitorVoltage, float highestMonitorVoltage, float lowestRipple,
                                       int lowestRippleResult, float highestRipple,
                                       int highestRippleResult, int timeSpent, int timeLength,
                                       List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList, List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
        // Combines the cached charging values with this monitor run's values and lists into one
        // saved record.
        saveChargingTestRecord(idleVoltage, idleResult, loadVoltage, loadResult, rippleVoltage, rippleResult,
                isChargingControlSystem, lowestMonitorVoltage, highestMonitorVoltage, lowestRipple,
                lowestRippleResult, highestRipple, highestRippleResult, timeSpent, timeLength, chargingTestChartRecordsList, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
    }

    /**
     * Builds the record from the arguments, the two date fields and session-wide values held in
     * StaticParameter, BluetoothLeService and Protocol. It then stores the record and its chart
     * lists on a worker thread and moves to the result page. A null list argument is skipped when
     * inserting.
     */
    private void saveChargingTestRecord(int idleVoltage, int idleResult, int loadVoltage, int loadResult, int rippleVoltage,
                                        int rippleResult, String isChargingControlSystem, float lowestVoltage, float highestVoltage,
                                        float lowestRipple, int lowestRippleResult, float highestRipple, int highestRippleResult,
                                        int timeSpent, int timeLength, List<ChargingTestChartRecords> chargingTestChartRecordsList, List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList,
                                        List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers){
        // Kept in a field because the worker thread, the database-full dialog listener and
        // replaceFragment all read it after this method returns.
        chargingTestRecords = new ChargingTestRecords(
                BluetoothLeService.mBluetoothDeviceAddress,
                chargingTestDate,
                idleVoltage,
                idleResult,
                loadVoltage,
                loadResult,
                rippleVoltage,
                rippleResult,
                StaticParameter.userEmail,
                isChargingControlSystem,
                monitorTestDate,
                lowestVoltage,
                highestVoltage,
                lowestRipple,
                lowestRippleResult,
                highestRipple,
                highestRippleResult,
                timeSpent,
                timeLength,
                StaticParameter.psn,
                Protocol.Version,
                StaticParameter.fwVer,
                StaticParameter.TAG_UPLOAD_READY,
                StaticParameter.connectedDeviceName,
                StaticParameter.companyId,
                StaticParameter.nationalId,
                StaticParameter.regionalId,
                StaticParameter.shopId);

        // save to the local database
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread counts this user's stored records. Only a count strictly above
                // MAX_RECORDS_QTY triggers the prompt, so a count equal to the limit still saves
                // directly.
                if(mRepository.getChargingTestRecordsByUser(StaticParameter.userEmail).size() > StaticParameter.MAX_RECORDS_QTY){
                    // The warning dialog is a view, so it is posted to the UI thread instead of
                    // being shown from the worker thread.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.ShowWarningDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.test_record_database_full),
                                    false, getString(R.string.YES), getString(R.string.NO),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Yes removes records for this user through
                                            // deleteChargingTestRecords with 500, then inserts the
                                            // new record and its lists as the normal path does. No
                                            // only dismisses, leaving the new record unsaved.
                                            mRepository.deleteChargingTestRecords(StaticParameter.userEmail, 500);
                                            mRepository.insertChargingTestRecords(chargingTestRecords);
                                            if(chargingTestChartRecordsList != null){
                                                mRepository.insertAllChargingTestChartRecords(chargingTestChartRecordsList);
                                            }
                                            if(voltageMonitorChartsRecordsList != null){
                                                mRepository.insertAllVoltageMonitorChartRecords(voltageMonitorChartsRecordsList);
                                            }
                                            if(voltageMonitorChartMarkers!=null){
                                                mRepository.insertAllVoltageMonitorChartMarkers(voltageMonitorChartMarkers);
                                            }
                                            DialogHelper.warningAlertDialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogHelper.warningAlertDialog.dismiss();
                                        }
                                    });
                        }
                    });
                } else {
                    // The parent record is inserted before its chart rows and markers; each list
                    // is inserted only when non-null.
                    mRepository.insertChargingTestRecords(chargingTestRecords);
                    if(chargingTestChartRecordsList != null){
                        mRepository.insertAllChargingTestChartRecords(chargingTestChartRecordsList);
                    }
                    if(voltageMonitorChartsRecordsList != null){
                        mRepository.insertAllVoltageMonitorChartRecords(voltageMonitorChartsRecordsList);
                    }
                    if(voltageMonitorChartMarkers!=null){
                        mRepository.insertAllVoltageMonitorChartMarkers(voltageMonitorChartMarkers);
                    }
                }
                // Reached in both branches right after the count check, without waiting for an
                // answer to the database-full dialog, and called on the worker thread.
                replaceFragment(chargingTestChartRecordsList, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
            }
        });
        thread.start();
    }

    private void replaceFragment(List<ChargingTestChartRecords> chargingTestChartRecordsList, List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList, List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
        // The result page receives the record, the repository and all three lists directly, with
        // the fixed false flag; only fromCranking travels in the bundle.
        ChargingTestResultPageFragment chargingTestResultPageFragment = new ChargingTestResultPageFragment(mMainActivity, chargingTestRecords, mRepository,false, chargingTestChartRecordsList, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromCranking", fromCranking);
        // Delegates to the inherited five-argument replaceFragment, using the result page's class
        // name as the tag.
        replaceFragment(chargingTestResultPageFragment, "ChargingTestResultPageFragment", true, false, bundle);
    }

    /**
     * Builds and shows a question dialog on the UI thread from the battery_test_dialog layout. A
     * button is made visible and wired only when its label is non-null, so a null label leaves
     * that button as the layout defines it.
     */
    private void questionDialog(final String title, final String msg1, final String btnMsg_positive, final String btnMsg_negative, final View.OnClickListener positiveBtnListener, final View.OnClickListener negativeBtnListener){
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(questionDialog != null && questionDialog.isShowing()){
                    questionDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialogView = mMainActivity.getLayoutInflater().inflate(R.layout.battery_test_dialog, null);
                builder.setView(dialogView);
                LinearLayout cl_mainlayout = (LinearLayout) dialogView.findViewById(R.id.cl_battery_test_dialog);
                // Set the minimum height of the mainlayout
                cl_mainlayout.setMinimumHeight((int) (cl_mainlayout.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));
                // Set the text for title
                questionDialogTitle = (TextView) dialogView.findViewById(R.id.tv_battery_test_dialog_title);
                questionDialogTitle.setText(title);
                // Set the text for msg
                questionDialogMsg = (TextView) dialogView.findViewById(R.id.tv_battery_test_dialog_msg);
                questionDialogMsg.setText(msg1);

                AutoSizing.fullAutoSizing(dialogView);

                // The dialog is shown before the buttons are wired, and this assignment is what
                // the button listeners dismiss. Making it non-cancelable means only a button press
                // closes it.
                questionDialog = builder.show();
                questionDialog.setCancelable(false);

                // If positive button is needed
                if (btnMsg_positive != null) {
                    questionBtn_positive = (Button) dialogView.findViewById(R.id.btn_battery_test_dialog_positive);
                    questionBtn_positive.setText(btnMsg_positive);
                    questionBtn_positive.setVisibility(View.VISIBLE);
                    questionBtn_positive.setOnClickListener(positiveBtnListener);
                }

                // If negative button is needed
                if (btnMsg_negative != null) {
                    questionBtn_negative = (Button) dialogView.findViewById(R.id.btn_battery_test_dialog_negative);
                    questionBtn_negative.setText(btnMsg_negative);
                    questionBtn_negative.setVisibility(View.VISIBLE);
                    questionBtn_negative.setOnClickListener(negativeBtnListener);
                }
            }
        });
    }

    @Override
    public void handleError(byte[] msg) {
        // Expects at least three bytes, or nine for the "ERR" form. An "SE" prefix maps code byte
        // 1, 2 or 3 to the same message number and any other code to 0. Messages with neither
        // prefix are ignored.
        if (msg[0] == 'S' && msg[1] == 'E') {
            if (msg[2] == 1) {
                errorHandler.sendEmptyMessage(1);
            } else if (msg[2] == 2) {
                errorHandler.sendEmptyMessage(2);
            } else if (msg[2] == 3) {
                errorHandler.sendEmptyMessage(3);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        } else if (msg[0] == 'E' &&  msg[1] == 'R' &&  msg[2] == 'R') {
            // For "ERR" messages only a space at index 8 selects message 20; any other byte falls
            // back to the general failure message 0.
            if(msg[8] == ' '){
                    errorHandler.sendEmptyMessage(20);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Relays the codes from handleError to the looper of the thread that creates the fragment,
     * where the dialogs are shown.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every error code stops both modules first, including code 3, which shows no dialog.
            if (chargingTestModule != null) {
                chargingTestModule.stopCharging();
            }
            if(voltageMonitorModule != null){
                voltageMonitorModule.stopMonitor();
            }
            switch (msg.what) {
                case 0:
                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.charging_test_fail),
                            null, false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 1:
                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.voltage_too_high),
                            null, false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 2:
                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.check_clamp),
                            null, false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 3:
                    // Code 3 only stops the modules, with no message to the user.
                    break;
                case 20:
                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.need_cranking),
                            null, false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                // handleError sends only 0, 1, 2, 3 and 20, so this branch is reached only by
                // messages sent from elsewhere.
                default:
                    break;
            }
        }
    };
}
