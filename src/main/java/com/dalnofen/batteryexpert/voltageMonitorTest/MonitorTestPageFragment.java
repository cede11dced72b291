/*
 * Runs a voltage monitor test from a start button and saves what it produces. On resume the
 * fragment binds the button and guideline text. A press stamps the test time, loads the user's
 * stored monitor records on a background thread and starts a VoltageMonitorModule whose callback
 * builds the new test record. The callback waits for that load. Below the record limit it stores
 * the record, chart points and markers directly. Above the limit it asks in a dialog whether to
 * delete old records first; the NO path stores nothing. Every path ends on the result fragment,
 * and the module is stopped when the view is destroyed.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonitorTestPageFragment extends BaseFragment {
    /**
     * The log tag is the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private MainActivity mMainActivity;
    private Context mContext;
    private TesterRepository mRepository;

    public Button btnStartTest;

    /**
     * Replaced on each start press; onDestroyView stops whichever module was created last.
     */
    VoltageMonitorModule voltageMonitorModule;

    private TextView tv_scm_guideline;

    /**
     * Written by the loading thread started in the click handler and read by the result callback
     * only after that thread is joined.
     */
    private List<VoltageMonitorTestRecords> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        ActionBarController.tvActionbarTitle.setText(R.string.Voltage_Monitor);
        ActionBarController.showBackBtn();
        return inflater.inflate(R.layout.fragment_monitor_test_page, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure while stopping the monitor during teardown is only logged, so it cannot crash
        // the view destruction.
        try{
            if(voltageMonitorModule != null)
                voltageMonitorModule.stopMonitor();
        }catch (Exception e){
            Log.e(TAG, "onDestroy: " + e.toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mMainActivity = (MainActivity) context;
        mContext = context;

        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up here rather than in onCreateView, so getView() is already non-null;
        // they are bound again on every resume.
        getEveryElement();
        setView();
    }

    private void getEveryElement() {
        btnStartTest = getView().findViewById(R.id.btn_monitor_test_start);
        tv_scm_guideline = getView().findViewById(R.id.tv_scm_guideline);
    }

    private void setView() {
        btnStartTest.setOnClickListener(btnStartTest_OCL);
        // The guideline shows the test steps, a blank line, then the reminder text.
        tv_scm_guideline.setText(String.format("%s\n\n%s", getString(R.string.monitor_test_steps), getString(R.string.monitor_test_flag_remind)));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private View.OnClickListener btnStartTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One timestamp is taken per press and passed both to the stored record and to
            // startVoltageMonitor, so both use the same value.
            final long testDate = Calendar.getInstance().getTimeInMillis();

            // The record query runs off the UI thread and overlaps with the monitor run; the
            // callback joins it before using the result.
            final Thread loadRecordsThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            records = mRepository.getVoltageMonitorTestRecordsByUser(StaticParameter.userEmail);
                        }
                    }
            );
            loadRecordsThread.start();

            voltageMonitorModule = new VoltageMonitorModule(mContext, mMainActivity, new VoltageMonitorResultCallback() {
                @Override
                public void goVoltageMonitorResult(float lowestMonitorVoltage, float highestMonitorVoltage,
                                                   float lowestRipple, int lowestRippleResult,
                                                   float highestRipple, int highestRippleResult,
                                                   int timeSpent, int timeLength, List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList,
                                                   List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
                    // The new record is marked with TAG_UPLOAD_READY and stamped with the user,
                    // organisation IDs, device and versions current at callback time, not at press
                    // time.
                    final VoltageMonitorTestRecords voltageMonitorTestRecords = new VoltageMonitorTestRecords(
                            testDate, StaticParameter.connectedDeviceMac,
                            StaticParameter.connectedDeviceName, lowestMonitorVoltage, highestMonitorVoltage,
                            StaticParameter.psn, Protocol.Version, StaticParameter.fwVer, StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail, StaticParameter.companyId, StaticParameter.nationalId,
                            StaticParameter.regionalId, StaticParameter.shopId, timeSpent, timeLength
                    );

                    try {
                        // Joining guarantees that records has been assigned before its size is
                        // checked. If the wait is interrupted, the interrupt flag is restored and
                        // execution continues.
                        loadRecordsThread.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    // The test is strictly greater than, so a user holding exactly MAX_RECORDS_QTY
                    // records still takes the direct insert path. The dialog is posted with
                    // runOnUiThread so it is shown on the UI thread.
                    if(records.size() > StaticParameter.MAX_RECORDS_QTY){
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.ShowWarningDialog(
                                        mMainActivity,
                                        getString(R.string.NOTICE),
                                        getString(R.string.test_record_database_full),
                                        false,
                                        getString(R.string.YES),
                                        getString(R.string.NO),
                                        new View.OnClickListener() {//if YES btn pressed
                                            @Override
                                            public void onClick(View v) {
                                                // YES removes old records for this user first,
                                                // passing 500 to the repository, and only then
                                                // inserts the new test.
                                                mRepository.deleteVoltageMonitorTestRecord(StaticParameter.userEmail, 500);

                                                // The record is inserted before its chart points.
                                                // Markers may be null and are then skipped.
                                                mRepository.insertVoltageMonitorTestRecords(voltageMonitorTestRecords);
                                                mRepository.insertAllVoltageMonitorChartRecords(voltageMonitorChartsRecordsList);
                                                if(voltageMonitorChartMarkers != null)
                                                    mRepository.insertAllVoltageMonitorChartMarkers(voltageMonitorChartMarkers);

                                                // The dialog is closed through the shared
                                                // DialogHelper.warningAlertDialog before navigating
                                                // away.
                                                DialogHelper.warningAlertDialog.dismiss();

                                                MonitorTestResultPageFragment voltageMonitorResultFragment = new MonitorTestResultPageFragment(mMainActivity, voltageMonitorTestRecords, mRepository, false, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
                                                replaceFragment(voltageMonitorResultFragment, true, false);
                                            }
                                        },
                                        new View.OnClickListener() {//if NO btn pressed
                                            @Override
                                            public void onClick(View v) {
                                                // NO discards nothing from the database and saves
                                                // nothing new; the result page is still built from
                                                // the in-memory record and chart lists.
                                                DialogHelper.warningAlertDialog.dismiss();

                                                MonitorTestResultPageFragment voltageMonitorResultFragment = new MonitorTestResultPageFragment(mMainActivity, voltageMonitorTestRecords, mRepository, false, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
                                                replaceFragment(voltageMonitorResultFragment, true, false);
                                            }
                                        }
                                );
                            }
                        });
                    }else {
                        // This branch runs on whatever thread delivers the callback, with no
                        // dialog and no deletion.
                        mRepository.insertVoltageMonitorTestRecords(voltageMonitorTestRecords);
                        mRepository.insertAllVoltageMonitorChartRecords(voltageMonitorChartsRecordsList);
                        if(voltageMonitorChartMarkers!=null)
                            mRepository.insertAllVoltageMonitorChartMarkers(voltageMonitorChartMarkers);

                        MonitorTestResultPageFragment voltageMonitorResultFragment = new MonitorTestResultPageFragment(mMainActivity, voltageMonitorTestRecords, mRepository, false, voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
                        // Only this path passes a fragment tag to replaceFragment; the dialog
                        // paths use the overload without one.
                        replaceFragment(voltageMonitorResultFragment, "MonitorTestResultPageFragment", true, false);
                    }
                }
            });

            // The callback is registered in the constructor above, so results reach it once this
            // call starts the run.
            voltageMonitorModule.startVoltageMonitor(testDate, false);

        }
    };

    /**
     * Pairs xList[i] with voltageList[i] into chart rows for the connected device and inserts them
     * together. voltageList must be at least as long as xList, or get throws
     * IndexOutOfBoundsException.
     */
    private void insertVoltageMonitorChartData(final long testDate, List<Long> xList, List<Float> voltageList) {
        List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList = new ArrayList<>();
        for(int i = 0; i < xList.size(); i++) {
            // Each x value is logged at error level as it is added.
            Log.e("insertChargingTestChart", "insert xList" + String.valueOf(xList.get(i)));
            voltageMonitorChartsRecordsList.add(new VoltageMonitorChartsRecords(
                    StaticParameter.connectedDeviceMac, testDate,
                    xList.get(i), voltageList.get(i)));
        }
        mRepository.insertAllVoltageMonitorChartRecords(voltageMonitorChartsRecordsList);
    }
}
