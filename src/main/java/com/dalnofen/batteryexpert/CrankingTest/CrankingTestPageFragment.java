/*
 * Shows the cranking-test page: on each resume it looks up the views, reads saved cranking records
 * on a background thread and fills in the last test's date and values on the UI thread. Pressing
 * the start button stamps the current time and starts a new CrankingTestModule with this fragment
 * as its callback. The module reports failures through handleError, which turns the reply bytes
 * into a message code so errorHandler stops the test and shows a matching dialog. It reports
 * success through goCrankingTestResult, which stores the record and chart points and opens the
 * result page. The views must exist before getRecords runs, since setView writes into the views
 * that getEveryElement finds.
 */
package com.dalnofen.batteryexpert.CrankingTest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.ErrorHandleCallback;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CrankingTestPageFragment extends BaseFragment implements ErrorHandleCallback, CrankingResultCallback {
    private final String TAG = getClass().getSimpleName();

    private ImageView ivDevicePhoto;
    public Button btnStartTest;
    private TextView tvLastCrankingTime, tvLastCrankingParameter;

    private Context mContext;
    private MainActivity mMainActivity;

    /**
     * Null until the start button is first pressed; each press replaces it with a new module, and
     * onDestroyView and errorHandler stop only the latest one.
     */
    CrankingTestModule crankingTestModule;

    private TesterRepository mRepository;
    /**
     * These four strings are written by the background thread in getRecords and read by setView on
     * the UI thread after the post; when no record exists the date holds the no-record text and
     * the other three are empty.
     */
    private String lastTestDate;
    private String lastTestResult;
    private String lastTestVoltage;
    private String lastTestLowestVoltage;
    /**
     * Time in milliseconds taken when the start button is pressed; goCrankingTestResult stores
     * this value as the record's test date rather than its own testDate argument.
     */
    long crankingTestDate;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast the fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException here.
        mMainActivity = (MainActivity) context;
        mContext = context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.Cranking_Test);
        ActionBarController.showBackBtn();
        ActionBarController.hideHomeBtn();
        return inflater.inflate(R.layout.cranking_test, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up again on every resume, before getRecords, because setView writes
        // into these fields once the read finishes.
        getEveryElement();
        getRecords();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a test still running when the page's view goes away; a failure while stopping is
        // logged and not rethrown, so teardown continues.
        try {
            if (crankingTestModule != null) {
                crankingTestModule.stopCranking();
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: " + e.toString());
        }
    }
    private void getEveryElement() {
        ivDevicePhoto = (ImageView) getView().findViewById(R.id.iv_device_photo);
        btnStartTest = (Button) getView().findViewById(R.id.btn_start_cranking_test);
        tvLastCrankingTime = (TextView) getView().findViewById(R.id.tv_last_cranking_time);
        tvLastCrankingParameter = (TextView) getView().findViewById(R.id.tv_last_cranking_parameter);
    }
    private void getRecords() {

        // The repository read runs off the main thread; only the resulting strings cross back to
        // the UI thread.
        Thread getCrankingTestRecords = new Thread(new Runnable() {
            @Override
            public void run() {
                List<CrankingTestRecords> crankingTestRecords = mRepository.getCrankingTestRecords();
                // The first entry of the returned list is the one shown as the last test.
                if (crankingTestRecords.size() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String testDate = sdf.format(crankingTestRecords.get(0).testDate);
                    lastTestDate = testDate;
                    lastTestResult = mMainActivity.convertCrankingVoltageLevelResult(crankingTestRecords.get(0).testResult);

                    // A stored voltage of 0 shows as placeholder dashes instead of a converted
                    // value; the lowest voltage has no such case and is always converted.
                    if (crankingTestRecords.get(0).crankingTestVoltage == 0) {
                        lastTestVoltage = "--.-- V";
                    } else {
                        lastTestVoltage = Conversion.intTo2ndDecimalPlace(crankingTestRecords.get(0).crankingTestVoltage) + " V";
                    }
                    lastTestLowestVoltage = Conversion.intTo2ndDecimalPlace(crankingTestRecords.get(0).crankingLowestVoltage) + " V";
                } else {
                    lastTestDate = mMainActivity.getString(R.string.No_test_record);
                    lastTestResult = "";
                    lastTestVoltage = "";
                    lastTestLowestVoltage = "";
                }

                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page left during the read is not filled; its onResume reads again.
                        if (isAdded()) {
                            setView();
                        }
                    }
                });
            }
        });
        getCrankingTestRecords.start();
    }
    private void setView() {
        if (StaticParameter.devInfoPhotoPath != null && !StaticParameter.devInfoPhotoPath.isEmpty()) {
            // The ObjectKey signature ties Glide's cache entry to MainActivity.photoUpdateTime, so
            // a new time makes Glide load the photo again instead of reusing a cached copy for the
            // same path.
            Glide.with(this).load(StaticParameter.devInfoPhotoPath).signature(new ObjectKey(MainActivity.photoUpdateTime)).into(ivDevicePhoto);
        }

        // The listener is set again on each resume because the button was just looked up again.
        btnStartTest.setOnClickListener(StartCrankingTest_OCL);

        tvLastCrankingTime.setText(lastTestDate);

        // An empty result marks the no-record case, so the parameter line is cleared; otherwise it
        // reads result / voltage / lowest voltage.
        if (lastTestResult == "")
            tvLastCrankingParameter.setText("");
        else
            tvLastCrankingParameter.setText(lastTestResult + " / " + lastTestVoltage + " / " + lastTestLowestVoltage);
    }
/***********************************************************************************************************
 * Button click listener
 **********************************************************************************************************/
    View.OnClickListener StartCrankingTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Calendar c = Calendar.getInstance();
            // The time is taken at the press, before the module starts, and is the date later
            // saved with the result.
            crankingTestDate = c.getTimeInMillis();
            // A new module is built on each press, with this fragment as its callback for
            // handleError and goCrankingTestResult.
            crankingTestModule = new CrankingTestModule(mContext, mMainActivity, CrankingTestPageFragment.this);
            crankingTestModule.startCrankingTest(crankingTestDate);
        }
    };

    @Override
    public void handleError(byte[] resultArray) {

        // Only two reply shapes are handled. With the first two-byte prefix, the third byte
        // selects message 1, 2 or 3, and any other value falls back to 0, the general failure. The
        // second three-byte prefix always sends 0, and any other array sends nothing. The array
        // must hold at least three bytes. For example, a reply starting 0x53, 0x45, 0x02 sends
        // message 2, which shows the clamp-check dialog.
        if (resultArray[0] == 0x53 && resultArray[1] == 0x45) {
            if (resultArray[2] == 0x01)
                errorHandler.sendEmptyMessage(1);
            else if (resultArray[2] == 0x02) {
                errorHandler.sendEmptyMessage(2);
            } else if (resultArray[2] == 0x03) {
                errorHandler.sendEmptyMessage(3);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        } else if (resultArray[0] == 0x45 && resultArray[1] == 0x52 && resultArray[2] == 0x52) {
            errorHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with the no-argument constructor, this handler runs its messages on the Looper of the
     * thread that constructed the fragment, so the dialogs are shown there whatever thread calls
     * handleError.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first stops the running test, so no error dialog appears while the
            // module keeps cranking.
            if (crankingTestModule != null)
                crankingTestModule.stopCranking();

            switch (msg.what) {
                case 0: //Msg_CrankingTestFail
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.cranking_test_fail), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    }, null);
                    break;
                case 1: //Msg_VoltageTooHigh
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.voltage_too_high), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    }, null);
                    break;
                case 2: //Msg_TooBigResistance
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.check_clamp), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    }, null);
                    break;
                case 3: //Msg_VoltageUnstable
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.battery_test_voltage_unstable), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    }, null);
                    break;
            }
        }
    };

    @Override
    public void goCrankingTestResult(byte[] resultArray, long testDate, List<CrankingTestChartRecords> crankingTestChartRecordsList) {
        // The CCA value is built from bytes 6 and 5 and the minimum value from bytes 8 and 7. Each
        // pair is passed to Conversion.bytesToInt with the higher index first, and bytes 4 and 9
        // go into the record unchanged.
        int standardCCA = Conversion.bytesToInt(resultArray[6], resultArray[5]);
        int minimunValue = Conversion.bytesToInt(resultArray[8], resultArray[7]); //mini value

        final CrankingTestRecords crankingTestRecords = new CrankingTestRecords(BluetoothLeService.mBluetoothDeviceAddress,
                resultArray[4],
                StaticParameter.connectedDeviceName,
                crankingTestDate,
                standardCCA,
                minimunValue,
                resultArray[9],
                StaticParameter.userEmail,
                StaticParameter.psn,
                Protocol.Version,
                StaticParameter.fwVer,
                StaticParameter.TAG_UPLOAD_READY,
                StaticParameter.companyId,
                StaticParameter.nationalId,
                StaticParameter.regionalId,
                StaticParameter.shopId);
        //verify the size of total test record > 1000, then ask to delete 500
        List<CrankingTestRecords> crankingTestRecordsList = mRepository.getCrankingTestRecordsByUser(StaticParameter.userEmail);
        // When the user's stored count exceeds MAX_RECORDS_QTY, the user decides in a dialog. Yes
        // deletes 500 of the user's records and then inserts the new record and its chart points,
        // while No only dismisses the dialog. Both choices then open the result page with the same
        // record object.
        if (crankingTestRecordsList.size() > StaticParameter.MAX_RECORDS_QTY) {
            //Record is almost full
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.ShowWarningDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.test_record_database_full), false, getString(R.string.YES), getString(R.string.NO), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRepository.deleteCrankingTest(StaticParameter.userEmail, 500);
                            mRepository.insertCrankingTestRecords(crankingTestRecords);
                            mRepository.insertAllCrankingTestChartRecords(crankingTestChartRecordsList);
                            DialogHelper.warningAlertDialog.dismiss();

                            replaceFragment(new CrankingTestResultPageFragment(mMainActivity, crankingTestRecords, mRepository, false, crankingTestChartRecordsList), true, false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();

                            // Declining still shows the result, but the record and chart points
                            // are never written to the repository.
                            replaceFragment(new CrankingTestResultPageFragment(mMainActivity, crankingTestRecords, mRepository, false, crankingTestChartRecordsList), true, false);
                        }
                    });
                }
            });
        } else {
            // Below the limit, the record and its chart points are saved right away, with no
            // prompt, before the page is replaced.
            mRepository.insertCrankingTestRecords(crankingTestRecords);
            mRepository.insertAllCrankingTestChartRecords(crankingTestChartRecordsList);
            //go to the cranking test result page
            replaceFragment(new CrankingTestResultPageFragment(mMainActivity, crankingTestRecords, mRepository, false, crankingTestChartRecordsList), true, false);
        }
    }
}
