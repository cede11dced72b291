/*
 * Runs a chained in-vehicle test against the connected tester and shows the screen where its
 * settings are chosen. The settings are battery type, rating, capacity, clamp, VIN, serial number
 * and notes. They can be prefilled from up to three stored records or the device defaults, which
 * are read on a worker thread into parallel lists that back the recent-test spinner. Pressing
 * start runs a battery test, then a cranking test, then a charging test, then an optional voltage
 * monitor. Each module reports back through a callback that fills one shared InVehicleTestRecords
 * object, writes it to the repository and starts the next stage. If the newest stored record is
 * unfinished, the user can resume it instead of starting again. Device error frames stop every
 * running module and show a matching warning.
 */
package com.dalnofen.batteryexpert.InVehicleTest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BatteryTest.BatteryResultCallback;
import com.dalnofen.batteryexpert.BatteryTest.BatteryTestModule;
import com.dalnofen.batteryexpert.BatteryTest.RecentTestAdapter;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.ChargingTest.ChargingResultCallback;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestModule;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.CrankingTest.CrankingResultCallback;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestModule;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.ErrorHandleCallback;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.MySpinner;
import com.dalnofen.batteryexpert.NumberPickerView;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.SimpleScannerFragment;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.voltageMonitorTest.VoltageMonitorModule;
import com.dalnofen.batteryexpert.voltageMonitorTest.VoltageMonitorResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the result and error callback for all four test modules. Every module is created with
 * this fragment as its listener, so each stage's result method here decides which stage comes
 * next.
 */
public class InVehicleTestPageFragment extends BaseFragment implements ErrorHandleCallback, BatteryResultCallback,
        CrankingResultCallback, ChargingResultCallback,VoltageMonitorResultCallback {
    /**
     * Log tag, taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private MainActivity mMainActivity;
    private Context mContext;
    /**
     * Repository for device info, test records and chart rows, built once per attach from the
     * application.
     */
    private TesterRepository mRepository;
    private Fragment mFragment;
    private LinearLayout thisFragmentLayout;
    private ImageView ivDevicePhoto;
    private MySpinner spiRecentTest;
    public Button btnStartTest;
    /**
     * Three cascading pickers: the rating list depends on the type position, and the capacity list
     * depends on both the type and the rating.
     */
    NumberPickerView npvBattType, npvRating, npvCapacity;
    private ImageView ivScanVIN, ivScanSN;
    AlertDialog questionDialog;
    public TextView dialogTitle, dialogMsg;
    float textSize;
    /**
     * Index of the selected row in the recent-test spinner, restored by refreshList and saved by
     * saveState.
     */
    private int spinnerPosition = 0;
    private EditText edtVinCode, edtBattSN, edtBattinfo;
    /**
     * Only currentBattinfo starts as an empty string; the VIN and serial start null until
     * saveCurrentValues or saveState fills them.
     */
    private String currentVin, currentSN, currentBattinfo = "";
    private RadioButton rdoClampType1, rdoClampType2, rdo6VSystem, rdo12VSystem;
    /**
     * 0 means the first clamp radio button is checked and 1 means the second, matching
     * getRdoClampType.
     */
    private int currentClampType = 0;
    /**
     * Written by saveCurrentValues, which every caller here passes 1.
     */
    private int currenySysVolt = 0;
    private int currentTestType = 0;// battery test = 0, start/stop test = 1
    private Button btnBatteryTest, btnStartStopTest;
    /**
     * Picker indexes that setNpvBattType, setNpvRating and setNpvCapacity read. Each one must stay
     * inside the array its picker is rebuilt with, so the listeners reset the dependent ones to 0.
     */
    private int currentTypePosition = 0;
    private int currentRatingPosition = 0;
    /**
     * Starts at 25 and is overwritten by saveCurrentValues once the stored records have loaded.
     */
    private int currentCapacityPosition = 25;
    private RecentTestAdapter recentTestAdapter;
    /**
     * True after onCreateView, so the next onResume reloads the records from the database instead
     * of restoring the saved fields.
     */
    boolean firstload = true;

    /**
     * The lists below run in parallel, and index i in each one describes spinner row i. The first
     * entries come from stored records and the last entry is always the device default, so a full
     * load gives between one and four rows.
     */
    private ArrayList<String> picturePathList = new ArrayList<String>();
    private ArrayList<String> batteryInfoList = new ArrayList<String>();
    private ArrayList<Integer> clampTypeList = new ArrayList<Integer>();
    private ArrayList<Integer> sysVoltList = new ArrayList<Integer>();
    private ArrayList<String> vinList = new ArrayList<String>();
    private ArrayList<String> SNList = new ArrayList<String>();
    private ArrayList<Integer> testTypeList = new ArrayList<Integer>();
    private ArrayList<Integer> typePositionList = new ArrayList<Integer>();
    private ArrayList<Integer> ratingPositionList = new ArrayList<Integer>();
    private ArrayList<Integer> capacityPositionList = new ArrayList<Integer>();
    private ArrayList<String> dateList = new ArrayList<String>();
    //testRecord
    List<CrankingTestChartRecords> crankingTestChartRecordsList;
    List<ChargingTestChartRecords> chargingTestChartRecordsList;
    List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList;
    List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers;
    /**
     * inVehicleTestDate is the key that links the record and its chart rows; systemTestDate and
     * monitorTestDate are the start times of the cranking and monitor stages.
     */
    long inVehicleTestDate,systemTestDate,monitorTestDate;
    private String isBatteryCharged="N/A";
    //Module
    InVehicleTestRecords inVehicleTestRecords;
    BatteryTestModule batteryTestModule;
    CrankingTestModule crankingTestModule;
    ChargingTestModule chargingTestModule;
    VoltageMonitorModule voltageMonitorModule;
    /**
     * Set to false when the user declines to save once the record store is full. Each later stage
     * then skips its own record update and chart inserts.
     */
    boolean isSave =true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mMainActivity = (MainActivity) context;
        mContext = context;
        mFragment = this;
        mRepository = new TesterRepository(mMainActivity.getApplication());
        // Converts 23 dip to pixels. Applying COMPLEX_UNIT_PX leaves that value unchanged, and the
        // result is then multiplied by the app's size scale. For example, at density 2.0 and a
        // scale of 1.0 the result is 46 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics()), getResources().getDisplayMetrics())*(float) BaseActivity.mAutoScalePCT_size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.In_Vehicle_Test);
        ActionBarController.showBackBtn();
        ActionBarController.hideHomeBtn();

        // A newly inflated layout has nothing filled in, so the next onResume must run the full
        // database load.
        firstload = true;
        return inflater.inflate(R.layout.battery_test, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are looked up on every resume because the fields may still point at views from
        // an earlier onCreateView.
        getEveryElement();
        if (firstload) {
            // The lists are cleared before getTestRecord appends to them; otherwise rows from an
            // earlier load would stay ahead of the new ones.
            clearLists();
            spinnerPosition = 0;
            getTestRecord();
            firstload = false;
        } else {
            // When returning, for example from the scanner page, the form is rebuilt from the
            // fields that saveState captured instead of being reloaded.
            setView();
            setCurrentParameter(currentTypePosition, currentRatingPosition, currentCapacityPosition);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the running test modules and closes their dialogs so that none outlive the view. A
        // failure here is logged and does not prevent the state save below.
        try {
            if (crankingTestModule != null) {
                crankingTestModule.stopCranking();
            }
            if (chargingTestModule != null) {
                chargingTestModule.stopCharging();
            }
            if (voltageMonitorModule != null) {
                voltageMonitorModule.stopMonitor();
            }
            allDialogDismiss();
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: "+e.toString() );
        }
        // Runs after the stops so the current* fields hold the form's values when the view is
        // created again; it needs the views that getEveryElement found.
        saveState();
    }
    private void getEveryElement() {
        ivDevicePhoto = (ImageView) getView().findViewById(R.id.iv_device_photo);
        spiRecentTest = (MySpinner) getView().findViewById(R.id.spi_recent_test);
        // Posted so it runs after layout, when the spinner has a measured height; the dropdown
        // then opens just below the spinner.
        spiRecentTest.post(new Runnable() {
            @Override
            public void run() {
                spiRecentTest.setDropDownVerticalOffset(spiRecentTest.getMeasuredHeight());
            }
        });
        npvBattType = (NumberPickerView) getView().findViewById(R.id.npv_batt_type);
        npvBattType.setTextSizeNormal(17);
        npvBattType.setTextSizeSelected(18);
        // The pickers are filled right after lookup from the current* fields, which may still be
        // defaults until the record load finishes.
        setNpvBattType();

        npvRating = (NumberPickerView) getView().findViewById(R.id.npv_rating);
        npvRating.setTextSizeNormal(17);
        npvRating.setTextSizeSelected(18);
        setNpvRating();

        npvCapacity = (NumberPickerView) getView().findViewById(R.id.npv_capacity);
        npvCapacity.setTextSizeNormal(17);
        npvCapacity.setTextSizeSelected(18);
        setNpvCapacity();

        btnBatteryTest = (Button) getView().findViewById(R.id.btn_battery_test);
        btnStartStopTest = (Button) getView().findViewById(R.id.btn_start_stop_test);
        btnStartTest = (Button) getView().findViewById(R.id.btn_start_battery_test);
        rdoClampType1 = (RadioButton) getView().findViewById(R.id.rdo_clamp_type1);
        rdoClampType2 = (RadioButton) getView().findViewById(R.id.rdo_clamp_type2);
        edtVinCode = (EditText) getView().findViewById(R.id.edt_vin);
        edtBattSN = (EditText) getView().findViewById(R.id.edt_batt_SN);
        edtBattinfo = (EditText) getView().findViewById(R.id.edt_info);
        ivScanVIN = (ImageView) getView().findViewById(R.id.iv_scan_vin);
        ivScanSN = (ImageView) getView().findViewById(R.id.iv_scan_sn);
    }
    /**
     * Loads the records on a worker thread and appends the first three returned for this device,
     * plus the device default, to the parallel lists. It then applies row 0 as the current values
     * and rebuilds the views on the UI thread. With no stored records, row 0 is the device
     * default. dateList is cleared here as well as in clearLists.
     */
    private void getTestRecord() {
        dateList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //get record list and store to lists
                List<InVehicleTestRecords> inVehicleTestRecords = mRepository.getInVehicleTestRecords(BluetoothLeService.mBluetoothDeviceAddress);
                DeviceInfo deviceInfo = mRepository.getDeviceInfo(BluetoothLeService.mBluetoothDeviceAddress);
                // Takes at most three records, in the order the repository returns them.
                for (int i = 0; i < inVehicleTestRecords.size() && i<3; i++) {
                    picturePathList.add(inVehicleTestRecords.get(i).picturePath);
                    batteryInfoList.add(inVehicleTestRecords.get(i).testInfo);
                    clampTypeList.add(inVehicleTestRecords.get(i).clampType);
                    sysVoltList.add(inVehicleTestRecords.get(i).systemVoltage);
                    vinList.add(inVehicleTestRecords.get(i).VIN);
                    SNList.add(inVehicleTestRecords.get(i).batterySN);
                    // batteryType holds the stored type code; getTestType turns it into the test
                    // type (0 battery test, 1 start/stop), and the picker positions are derived
                    // from both.
                    int _testType = inVehicleTestRecords.get(i).batteryType;
                    int testType = mMainActivity.getTestType(_testType);
                    int batteryRating = inVehicleTestRecords.get(i).batteryRating;
                    int batteryCapacity = inVehicleTestRecords.get(i).batteryCapacity;
                    String mJISName = inVehicleTestRecords.get(i).JISName;
                    testTypeList.add(mMainActivity.getTestType(_testType));
                    typePositionList.add(mMainActivity.getBatteryTypePosition(testType, _testType));
                    // Stored records go through this fragment's getTestRecordsRatingPosition,
                    // which places a rating of 0 with a JIS name on the JIS row, while the default
                    // row below uses the activity's getRatingPosition.
                    ratingPositionList.add(getTestRecordsRatingPosition(batteryRating,mJISName));
                    capacityPositionList.add(getTestRecordsCapacityPosition(testType, _testType, batteryRating, batteryCapacity, mJISName));
                    // The label each record shows in the spinner, for example 2023/05/01 14:03:09
                    // for that test time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String sysTestDate = sdf.format(inVehicleTestRecords.get(i).testDate);
                    dateList.add(sysTestDate);
                }
                //add device default setting into list
                picturePathList.add(deviceInfo.picturePath);
                batteryInfoList.add("");
                clampTypeList.add(deviceInfo.clampType);
                sysVoltList.add(1);
                vinList.add(deviceInfo.VIN);
                SNList.add(deviceInfo.batterySN);
                int _testType = deviceInfo.batteryType;
                int testType = mMainActivity.getTestType(_testType);
                int batteryRating = deviceInfo.batteryRating;
                int batteryCapacity = deviceInfo.batteryCapacity;
                String mJISName = deviceInfo.JISName;
                testTypeList.add(mMainActivity.getTestType(_testType));
                typePositionList.add(mMainActivity.getBatteryTypePosition(testType, _testType));
                ratingPositionList.add(mMainActivity.getRatingPosition(batteryRating));
                capacityPositionList.add(mMainActivity.getCapacityPosition(_testType, batteryRating, batteryCapacity, mJISName));
                dateList.add(getString(R.string.Default));
                // Runs on the worker thread before the UI update is posted, so setView and the
                // pickers already see row 0's values.
                saveCurrentValues(batteryInfoList.get(0), clampTypeList.get(0), 1, vinList.get(0),
                        SNList.get(0), testTypeList.get(0), typePositionList.get(0), ratingPositionList.get(0), capacityPositionList.get(0));
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page left during the read is not filled.
                        if (!isAdded()) {
                            return;
                        }
                        refreshList();
                        setView();
                        setCurrentParameter(currentTypePosition, currentRatingPosition, currentCapacityPosition);
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the current* fields into the widgets and attaches every listener. It does not rebuild
     * the pickers, so callers follow it with setCurrentParameter.
     */
    private void setView() {
        if (StaticParameter.devInfoPhotoPath != null && !StaticParameter.devInfoPhotoPath.isEmpty()) {
            // The photo is loaded only when a path is set. The signature makes Glide treat a new
            // photoUpdateTime as a new cache key, so a replaced photo at the same path is fetched
            // again.
            Glide.with(this).load(StaticParameter.devInfoPhotoPath).signature(new ObjectKey(MainActivity.photoUpdateTime)).into(ivDevicePhoto);
        }

        btnStartTest.setOnClickListener(StartTest_OCL);//listener
        spiRecentTest.setOnItemSelectedListener(spiRecentTest_OSL);
        // The same listener is registered through both MySpinner setters.
        spiRecentTest.setOnItemSelectedEvenIfUnchangedListener(spiRecentTest_OSL);
        edtVinCode.setText(currentVin);

        edtBattSN.setText(currentSN);

        edtBattinfo.setText(currentBattinfo);

        if (currentClampType == 0) {
            rdoClampType1.setChecked(true);
            rdoClampType2.setChecked(false);
        } else {
            rdoClampType1.setChecked(false);
            rdoClampType2.setChecked(true);
        }

        ivScanVIN.setOnClickListener(scanVIN_OCL);
        ivScanSN.setOnClickListener(scanSN_OCL);

        // The selected button and its highlight colour carry the test type; saveState later reads
        // it back from isSelected.
        if (currentTestType == 0) {
            btnBatteryTest.setSelected(true);
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));
            btnStartStopTest.setSelected(false);
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            btnStartStopTest.setSelected(true);
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));
            btnBatteryTest.setSelected(false);
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        btnBatteryTest.setOnClickListener(btnBatteryTest_OCL);
        btnStartStopTest.setOnClickListener(btnStartStopTest_OCL);
        npvBattType.setOnValueChangedListener(npvType_OVCL);
        npvRating.setOnValueChangedListener(npvRating_OVCL);
    }
    /**
     * Builds a new adapter on the current lists and reselects the saved row. The lists with the
     * VIN, serial, notes and clamp data are not shown by the adapter and are read only by the
     * selection listener.
     */
    private void refreshList() {
        recentTestAdapter = new RecentTestAdapter(getContext(),
                dateList,
                picturePathList,
                testTypeList,
                typePositionList,
                ratingPositionList,
                capacityPositionList);
        spiRecentTest.setAdapter(recentTestAdapter);
        spiRecentTest.setSelection(spinnerPosition, true);
    }
    /**
     * fragment切換
     *
     * @param bundle
     * @param hideFragment
     * @param ShowFragment
     */
    void hideAndAddFragment(Bundle bundle, Fragment hideFragment, Fragment ShowFragment) {
        // Hides the current page and adds the new one over R.id.container. The transaction goes on
        // the back stack under the hidden page's tag, so Back removes the scanner and shows this
        // page again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        ShowFragment.setArguments(bundle);
        transaction.add(R.id.container, ShowFragment);
        transaction.addToBackStack(hideFragment.getTag());
        transaction.commit();
    }
    private void setNpvBattType() {
        // The range is collapsed to a single entry before the value array is swapped, so the
        // picker never holds a range larger than the new array.
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(0);
        String[] mValues;
        // A battery test uses one type list and a start/stop test uses another, so switching the
        // test type must reset currentTypePosition to stay in range.
        if (currentTestType == 0) {
            int count = getResources().getStringArray(R.array.BT_battery_type).length;
            mValues = new String[count];
            for (int i = 0; i < mValues.length; i++) {
                mValues[i] = getResources().getStringArray(R.array.BT_battery_type)[i];
            }
        } else {
            int count = getResources().getStringArray(R.array.SS_battery_type).length;
            mValues = new String[count];
            for (int i = 0; i < mValues.length; i++) {
                mValues[i] = getResources().getStringArray(R.array.SS_battery_type)[i];
            }
        }
        int value = currentTypePosition;
        // Multiplying by 1 keeps the platform's default scroll friction.
        npvBattType.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 1);
        npvBattType.setDisplayedValues(mValues);
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(mValues.length - 1);
        npvBattType.setValue(value);
        // Scrolling stops at the first and last entries instead of wrapping around.
        npvBattType.setWrapSelectorWheel(false);
    }
    private void setNpvRating() {
        npvRating.setMinValue(0);
        npvRating.setMaxValue(0);
        String[] mValues;
        // Type positions 4 and 5 get a separate rating list, and the capacity picker uses the
        // matching ps_ arrays for them.
        if (currentTypePosition == 4 || currentTypePosition == 5) {
            int count = getResources().getStringArray(R.array.ps_rating).length;
            mValues = new String[count];
            for (int i = 0; i < mValues.length; i++) {
                mValues[i] = getResources().getStringArray(R.array.ps_rating)[i];
            }
        } else {
            int count = getResources().getStringArray(R.array.rating).length;
            mValues = new String[count];
            for (int i = 0; i < mValues.length; i++) {
                mValues[i] = getResources().getStringArray(R.array.rating)[i];
            }
        }
        int value = currentRatingPosition;
        npvRating.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 1);
        npvRating.setDisplayedValues(mValues);
        npvRating.setMinValue(0);
        npvRating.setMaxValue(mValues.length - 1);
        npvRating.setValue(value);
        npvRating.setWrapSelectorWheel(false);
    }
    /**
     * Fills the capacity picker either with a fixed JIS list from the activity or with steps of 5
     * between the min and max for the current rating. For example, with min 100 and max 203, gap =
     * 103 / 5 + 1 = 21 entries: 100, 105, up to 200.
     */
    private void setNpvCapacity() {
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(0);
        String[] mValues;
        if (currentTestType == 0) {
            int max, min, gap;
            if (currentTypePosition == 4 || currentTypePosition == 5) {
                // The rating position indexes these min/max arrays directly, so each one needs an
                // entry for every rating row.
                max = getResources().getIntArray(R.array.ps_capacity_max)[currentRatingPosition];
                min = getResources().getIntArray(R.array.ps_capacity_min)[currentRatingPosition];
            } else {
                max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
            }
            // Rating row 5 is the JIS row, and its list comes from the activity instead of a
            // numeric range.
            if (currentRatingPosition == 5) {//customer JIS
                mValues = mMainActivity.JIS_BatteryTest_Capacity;
            } else {
                gap = (max - min) / 5 + 1;
                mValues = new String[gap];
                for (int i = 0; i < mValues.length; i++) {
                    mValues[i] = String.valueOf(min + i * 5);
                }
            }
        } else {
            // For a start/stop test, type position 0 takes the EFB JIS list and every other type
            // position takes the AGM list.
            if (currentRatingPosition == 5) {//customer Start/Stop Test
                if (currentTypePosition == 0) {//EFB JIS
                    mValues = mMainActivity.JIS_StartStopTest_EFB_Capacity;
                } else {//AGM JIS
                    mValues = mMainActivity.JIS_StartStopTest_AGM_Capacity;
                }
            } else {
                // A start/stop test that is not JIS always uses the standard capacity arrays,
                // whatever the type position.
                int max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                int min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
                int gap = (max - min) / 5 + 1;
                mValues = new String[gap];
                for (int i = 0; i < mValues.length; i++) {
                    mValues[i] = String.valueOf(min + i * 5);
                }
            }
        }
        // The saved position is applied as it stands, so it must be below the length of the list
        // just built.
        int value = currentCapacityPosition;
        npvCapacity.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 1);
        npvCapacity.setDisplayedValues(mValues);
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(mValues.length - 1);
        npvCapacity.setValue(value);
        npvCapacity.setWrapSelectorWheel(false);
    }
    /**
     * Rejects a scanned VIN that contains I, O or Q in either case, the letters a vehicle
     * identification number does not use. A rejected scan only shows a warning and leaves the
     * field and currentVin unchanged.
     */
    public void setVinCode(String result) {
        if (result.contains("I") || result.contains("i") || result.contains("O") ||
                result.contains("o") || result.contains("Q") || result.contains("q")) {
            DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.WARNING),
                    mMainActivity.getString(R.string.scanned_result_invalid), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();

                        }
                    });
        } else {
            currentVin = result;
            edtVinCode.setText(result);
        }
    }
    /**
     * The serial number is stored and shown without any check.
     */
    public void setSN(String result) {
        currentSN = result;
        edtBattSN.setText(result);
    }
    /**
     * Rebuilds the pickers in dependency order from the current* fields, because the rating list
     * depends on the type position and the capacity list on both.
     */
    private void setCurrentParameter(int typePosition, int ratingPosition, int capacityPosition) {
        setNpvBattType();
        setNpvRating();
        setNpvCapacity();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Captures the form into fields so a recreated view can be refilled by setView.
        saveState();
    }
    /**
     * Reads every widget back into the current* fields, including the spinner row. It must run
     * while the views found by getEveryElement are still attached.
     */
    private void saveState() {
        /* onSaveInstanceState */
        currentClampType = getRdoClampType();
        currentVin = edtVinCode.getText().toString();
        currentSN = edtBattSN.getText().toString();
        currentBattinfo = edtBattinfo.getText().toString();
        currentTypePosition = npvBattType.getValue();
        // The test type is recovered from which toggle button is selected, not from
        // currentTestType, so the UI state wins.
        if (btnBatteryTest.isSelected()) {
            currentTestType = 0;
        } else {
            currentTestType = 1;
        }
        currentRatingPosition = npvRating.getValue();
        currentCapacityPosition = npvCapacity.getValue();
        spinnerPosition = spiRecentTest.getSelectedItemPosition();
    }
    private int getRdoSystemVoltage() {
        if (rdo6VSystem.isChecked()) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Returns 0 when the first clamp radio is checked and 1 in every other case, including when
     * neither is checked.
     */
    private int getRdoClampType() {
        if (rdoClampType1.isChecked()) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Only assigns the fields; the widgets change only when setView and setCurrentParameter run
     * afterwards.
     */
    private void saveCurrentValues(String battinfo, int typeClamp, int sysVolt, String vin, String SN,
                                   int testType, int typePosition, int ratingPosition, int gradeCapacity) {
        currentBattinfo = battinfo;
        currentClampType = typeClamp;
        currenySysVolt = sysVolt;
        currentVin = vin;
        currentSN = SN;
        currentTestType = testType;
        currentTypePosition = typePosition;
        currentRatingPosition = ratingPosition;
        currentCapacityPosition = gradeCapacity;
    }
    /**
     * Empties every parallel list. The chart lists are cleared only if a test has already set
     * them, because they stay null until then.
     */
    private void clearLists() {
        picturePathList.clear();
        batteryInfoList.clear();
        clampTypeList.clear();
        sysVoltList.clear();
        vinList.clear();
        SNList.clear();
        testTypeList.clear();
        typePositionList.clear();
        ratingPositionList.clear();
        capacityPositionList.clear();
        dateList.clear();
        if (crankingTestChartRecordsList !=null){
            crankingTestChartRecordsList.clear();
        }
        if (chargingTestChartRecordsList !=null){
            chargingTestChartRecordsList.clear();
        }
        if (voltageMonitorChartsRecordsList !=null){
            voltageMonitorChartsRecordsList.clear();
        }
        if (voltageMonitorChartMarkers !=null){
            voltageMonitorChartMarkers.clear();
        }
    }

    /**
     * Starts a new test or offers to resume the newest stored record. The start time becomes the
     * new record's key unless a resumed record's time replaces it. Saving is re-enabled for each
     * run. The database read is on a worker thread, and the decision is made on the UI thread.
     */
    View.OnClickListener StartTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar mcalendar = Calendar.getInstance();
            inVehicleTestDate = mcalendar.getTimeInMillis();
            isSave=true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //check is the last test is completed
                    List<InVehicleTestRecords> inVehicleTestRecordsList = mRepository.getInVehicleTestRecords(StaticParameter.connectedDeviceMac);
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored record for this device, a fresh battery test starts
                            // at once.
                            if (inVehicleTestRecordsList.size() == 0) {
                                doBatteryTest();
                            } else {
                                // Only the first record returned is checked for an unfinished run.
                                inVehicleTestRecords = inVehicleTestRecordsList.get(0);
                                Log.e(TAG, "inVehicleTestRecordsList size:"+inVehicleTestRecordsList.size());
                                Log.e(TAG, "last inVehicleTestDate: "+inVehicleTestRecords.testDate +" finalState:"+inVehicleTestRecords.finishState);
                                // finishState 0 means the battery stage was saved but the charging
                                // stage never completed. Yes resumes at cranking under the old
                                // record's time; No deletes that record and its charts and starts
                                // over.
                                if (inVehicleTestRecords.finishState == 0) {//battery test not completed
                                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.NOTICE),
                                            mMainActivity.getString(R.string.unfinished_system_test), null, false,
                                            mMainActivity.getString(R.string.Yes), mMainActivity.getString(R.string.No), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    DialogHelper.noticeAlertDialog.dismiss();
                                                    // Resuming reuses the stored record's time, so the
                                                    // cranking and charging rows join the existing
                                                    // record. It relies on inVehicleTestRecords already
                                                    // holding that stored record.
                                                    inVehicleTestDate = inVehicleTestRecords.testDate;
                                                    startCrankingTest();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    DialogHelper.noticeAlertDialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //delete record
                                                            mRepository.deleteCrankingTestChart(inVehicleTestRecords.testDate);
                                                            mRepository.deleteChargingTestChart(inVehicleTestRecords.testDate);
                                                            mRepository.deleteInVehicleTestRecords(inVehicleTestRecords.testDate);
                                                        }
                                                    }).start();
                                                    // The deletion runs on its own thread while the new
                                                    // battery test starts, without waiting for it.
                                                    doBatteryTest();
                                                }
                                            });
                                } else if (inVehicleTestRecords.finishState == 1) {//system test not completed
                                    // Runs on the UI thread before the dialog appears, so the
                                    // record's monitor data is removed whichever answer is chosen.
                                    mRepository.deleteInVehicleTestMonitorRecords(inVehicleTestRecords.testDate);
                                    DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.NOTICE),
                                            mMainActivity.getString(R.string.unfinished_in_vehicle_monitor), null, false,
                                            mMainActivity.getString(R.string.Yes), mMainActivity.getString(R.string.No), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    DialogHelper.noticeAlertDialog.dismiss();
                                                    inVehicleTestDate =inVehicleTestRecords.testDate;
                                                    // The stored cranking and charging charts are read
                                                    // in the background so that the result page can
                                                    // receive them with the monitor's results.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            crankingTestChartRecordsList = mRepository.getCrankingTestChartRecords(inVehicleTestDate);
                                                            chargingTestChartRecordsList = mRepository.getChargingTestChartRecords(inVehicleTestDate);
                                                        }
                                                    }).start();
                                                    doInVehicleMonitor(inVehicleTestRecords);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    DialogHelper.noticeAlertDialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //delete record
                                                            mRepository.deleteCrankingTestChart(inVehicleTestRecords.testDate);
                                                            mRepository.deleteChargingTestChart(inVehicleTestRecords.testDate);
                                                            mRepository.deleteInVehicleTestRecords(inVehicleTestRecords.testDate);
                                                        }
                                                    }).start();
                                                    doBatteryTest();
                                                }
                                            });
                                }else {
                                    doBatteryTest();
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    };
    private View.OnClickListener scanVIN_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The scanner opens only if the device has a camera and the activity's permission
            // check with code 3 passes. The bundle tells the scanner which page and which field
            // launched it.
            if (mMainActivity.checkCameraHardware(mContext)) {
                if (mMainActivity.checkPermission(3)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LastFragment", "InVehicleTestPageFragment");
                    bundle.putString("ButtonName", "ScanVin");
                    hideAndAddFragment(bundle, mFragment, new SimpleScannerFragment());
                }
            }
        }
    };
    private View.OnClickListener scanSN_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMainActivity.checkCameraHardware(mContext)) {
                if (mMainActivity.checkPermission(3)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LastFragment", "InVehicleTestPageFragment");
                    bundle.putString("ButtonName", "ScanSN");
                    hideAndAddFragment(bundle, mFragment, new SimpleScannerFragment());
                }
            }
        }
    };
    /**
     * Switching to a battery test resets all three positions to 0, because the type, rating and
     * capacity lists change with the test type.
     */
    private View.OnClickListener btnBatteryTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnStartStopTest.setSelected(false);
            btnBatteryTest.setSelected(true);
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.gray));
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));
            currentTestType = 0;
            currentTypePosition = 0;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvBattType();
            setNpvRating();
            setNpvCapacity();
        }
    };
    /**
     * Same as the battery-test toggle, but selects the start/stop lists with test type 1.
     */
    private View.OnClickListener btnStartStopTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnBatteryTest.setSelected(false);
            btnStartStopTest.setSelected(true);
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.gray));
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));
            currentTestType = 1;
            currentTypePosition = 0;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvBattType();
            setNpvRating();
            setNpvCapacity();
        }
    };
    /**
     * A new type can change both the rating list and the capacity range, so both are reset to 0
     * and rebuilt; the type picker itself is left as it is.
     */
    NumberPickerView.OnValueChangeListener npvType_OVCL = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            currentTypePosition = newVal;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvRating();
            setNpvCapacity();
        }
    };
    /**
     * Only the capacity list depends on the rating, so only it is reset and rebuilt.
     */
    NumberPickerView.OnValueChangeListener npvRating_OVCL = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            currentRatingPosition = newVal;
            currentCapacityPosition = 0;
            setNpvCapacity();
        }
    };
    AdapterView.OnItemSelectedListener spiRecentTest_OSL = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            spinnerPosition = position;
            saveCurrentValues(batteryInfoList.get(position), clampTypeList.get(position), 1, vinList.get(position),
                    SNList.get(position), testTypeList.get(position), typePositionList.get(position), ratingPositionList.get(position), capacityPositionList.get(position));
            setView();
            setCurrentParameter(currentTypePosition, currentRatingPosition, currentCapacityPosition);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Converts the picker positions into the protocol bytes the battery test module sends.
     * Capacity is taken from the live picker value and its displayed text, not from
     * currentCapacityPosition. A new module is created for each run.
     */
    private void doBatteryTest() {
        /** start battery test */
        //get BATT_TYPE, RATING, CAPACITY
        byte batteryType = mMainActivity.getBatteryTypeProtocol(currentTestType, currentTypePosition);
        byte batteryRating = getTestRecordsRatingProtocol(currentTestType, batteryType, currentRatingPosition);
        byte[] batteryCapacity = mMainActivity.getCapacityProtocol(currentTestType, batteryType, npvCapacity.getValue(), npvCapacity.getContentByCurrValue());
        batteryTestModule = new BatteryTestModule(mContext, mMainActivity, this);
        batteryTestModule.startBatteryTest(batteryType, batteryRating, batteryCapacity,false);
    }
    /**
     * Parses the battery result frame and builds the record for this run, with the form's clamp,
     * VIN, serial and notes. It inserts the record unless the user's record count is over the
     * limit, and then asks the user to continue. The isBatteryCharged parameter hides the field of
     * the same name, so the module's value is what gets stored.
     */
    @Override
    public void goBatteryTestResult(byte[] command, String isBatteryCharged) {
        /** battery result */
        int clampType = getRdoClampType();
        String vin = edtVinCode.getText().toString();
        String batterySN = edtBattSN.getText().toString();
        String batteryInfo = edtBattinfo.getText().toString();
        Conversion.LogByte2Hex("BT_Result", command);
        //get result data
        byte resultBatteryType = command[3];
        byte testResult = command[4];
        byte batteryRating = command[5];
        int batteryVoltage = Conversion.bytesToInt(command[7], command[6]);
        int batteryCapacity = Conversion.bytesToInt(command[9], command[8]);
        // The capacity text is stored only when the picker shows something that is not an integer,
        // such as a JIS name; a numeric capacity stores an empty string.
        String capacity = mMainActivity.isInteger(npvCapacity.getContentByCurrValue()) ? "" : npvCapacity.getContentByCurrValue();
        int chargedResult = Conversion.bytesToInt(command[11], command[10]);
        byte sysVoltage = command[12];
        byte lowestVoltageLevel = command[13];
        Log.e("result:", "batteryRating = " + batteryRating + ", batteryCapacity = " + batteryCapacity);
        // The cranking, charging and monitor fields of this object are overwritten later by their
        // own callbacks, which then update the same row.
        inVehicleTestRecords = new InVehicleTestRecords(BluetoothLeService.mBluetoothDeviceAddress, StaticParameter.devInfoPhotoPath, resultBatteryType,
                StaticParameter.connectedDeviceName, inVehicleTestDate, batteryInfo, vin, batterySN,
                sysVoltage, lowestVoltageLevel,
                batteryVoltage, chargedResult, testResult, batteryRating, batteryCapacity,
                capacity, 1, clampType, -1L, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1,
                "-1", -1L, -1.0F, -1.0F, 0.0F, -1, -1.0F,
                -1, -1, -1, 0, StaticParameter.userEmail, StaticParameter.psn, isBatteryCharged, Protocol.Version,
                StaticParameter.fwVer, 0,StaticParameter.companyId, StaticParameter.nationalId,
                StaticParameter.regionalId, StaticParameter.shopId);
        List<InVehicleTestRecords> inVehicleTestRecordsList = mRepository.getInVehicleTestRecordsByUser(StaticParameter.userEmail);
        // The count covers every stored in-vehicle record for the signed-in user, not only those
        // of this device.
        if (inVehicleTestRecordsList.size() > StaticParameter.MAX_RECORDS_QTY) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.ShowWarningDialog(mMainActivity, getString(R.string.NOTICE),
                            getString(R.string.test_record_database_full), false, getString(R.string.YES), getString(R.string.NO), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Yes deletes stored records before inserting this one.
                                    mRepository.deleteInVehicleTestRecords(500);
                                    mRepository.insertInVehicleTestRecords(inVehicleTestRecords);
                                    DialogHelper.warningAlertDialog.dismiss();
                                    batteryTestCompleteMsg();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No keeps the record in memory for the rest of the run but
                                    // stops the later stages from writing it or their charts.
                                    isSave = false;
                                    DialogHelper.warningAlertDialog.dismiss();
                                    batteryTestCompleteMsg();
                                }
                            });
                }
            });
        }  else {
            mRepository.insertInVehicleTestRecords(inVehicleTestRecords);
            batteryTestCompleteMsg();
        }
    }
    /**
     * Shows a single NEXT button with no cancel. Its listener starts the cranking stage before
     * closing the dialog.
     */
    private void batteryTestCompleteMsg() {
        questionDialog(mMainActivity.getString(R.string.NOTICE),
                mMainActivity.getString(R.string.battery_test_completed),
                mMainActivity.getString(R.string.NEXT), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCrankingTest();
                        questionDialog.dismiss();
                    }
                }, null);
    }
    /**
     * Stamps the cranking stage's own start time, and runs the module under inVehicleTestDate so
     * its chart rows share the record's key.
     */
    void startCrankingTest(){
        /** start cranking test */
        systemTestDate = Calendar.getInstance().getTimeInMillis();
        crankingTestModule = new CrankingTestModule(mContext, mMainActivity, this);
        crankingTestModule.startCrankingTest(inVehicleTestDate);
    }
    /**
     * Stores the cranking charts and values in the record, saves them if allowed, and turns the
     * module's dialog into the result view whose Next button starts charging. result[4] holds the
     * level, bytes 5–6 the cranking voltage, bytes 7–8 the lowest voltage and byte 9 the time.
     */
    @Override
    public void goCrankingTestResult(byte[] result, long testDate, List<CrankingTestChartRecords> crankingTestChartRecordsList) {
        /** get cranking result */
        this.crankingTestChartRecordsList=crankingTestChartRecordsList;
        String sFinalCrankingResult = mMainActivity.convertCrankingVoltageLevelResult(result[4]);// get Cranking Result
        int crankingTestVoltage = Conversion.bytesToInt(result[6], result[5]);
        int crankingLowestVoltage = Conversion.bytesToInt(result[8], result[7]);
        // 把資料record Database
        inVehicleTestRecords.crankingTestDate =systemTestDate ;
        inVehicleTestRecords.crankingTestResult = result[4];
        inVehicleTestRecords.crankingTestVoltage = crankingTestVoltage;
        inVehicleTestRecords.crankingLowestVoltage = crankingLowestVoltage;
        inVehicleTestRecords.crankingTime = result[9];
        if (isSave) {
            mRepository.updateInVehicleTestRecords(inVehicleTestRecords);
            mRepository.insertAllCrankingTestChartRecords(crankingTestChartRecordsList);
        }
        //設定 cranking結果
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                crankingTestModule.chargingTestDialog();
                crankingTestModule.btn_next.setEnabled(true);
                // A result code of 0x00 shows the not-detected text with a --.-- V placeholder
                // instead of a formatted voltage.
                if (inVehicleTestRecords.crankingTestResult == 0x00) {//Not detected
                    crankingTestModule.dialogMsg1.setText(mMainActivity.getString(R.string.no_cranking_volts_detected));
                    crankingTestModule.dialogMsg2.setText(mMainActivity.getString(R.string.cranking_volts) + "--.-- V");
                } else {
                    crankingTestModule.dialogMsg1.setText(mMainActivity.getString(R.string.cranking_volts_detected));
                    crankingTestModule.dialogMsg2.setText(mMainActivity.getString(R.string.cranking_volts) + Conversion.intTo2ndDecimalPlace(crankingTestVoltage) + " V");
                }
                crankingTestModule.dialogMsg2.setVisibility(View.VISIBLE);
                //設定Cranking結果區
                crankingTestModule.dialogResult.setText(sFinalCrankingResult);
                mMainActivity.setResultColor(sFinalCrankingResult, crankingTestModule.dialogResult);//Set color of result
                crankingTestModule.dialogResult.setVisibility(View.VISIBLE);
                // The Next button now starts the charging stage; nothing else starts it.
                crankingTestModule.btn_next.setOnClickListener(startChargingTest);
            }
        });
    }
    /**
     * Creates and starts the charging module on the same record key. The cranking dialog is closed
     * one second later rather than at once.
     */
    View.OnClickListener startChargingTest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargingTestModule = new ChargingTestModule(mContext,mMainActivity,InVehicleTestPageFragment.this);
            chargingTestModule.startChargingTest(inVehicleTestDate);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crankingTestModule.dialogDismiss();
                }
            }, 1000);
        }
    };
    /**
     * Stores the charging values and marks the record with finishState 1, so a later start offers
     * to resume the monitor. It then picks the next step. "NO" asks whether to run a monitor
     * without ripple. Any other value runs the monitor with ripple when needRoadTest is true and
     * otherwise goes straight to the result page.
     */
    @Override
    public void goChargingTestResult(int idleVoltage, int rippleVoltage, int loadVoltage,
                                     int idleResult, int rippleResult, int loadResult,
                                     List<ChargingTestChartRecords> chargingTestChartRecordsList,
                                     String isChargingControlSystem, boolean needRoadTest) {
        /** get charging result */
        this.chargingTestChartRecordsList=chargingTestChartRecordsList;
        // 把資料record Database
        inVehicleTestRecords.crankingTestDate =systemTestDate ;
        inVehicleTestRecords.isChargingControl=isChargingControlSystem;
        inVehicleTestRecords.idleVoltage = idleVoltage;
        inVehicleTestRecords.idleResult = idleResult;
        inVehicleTestRecords.loadVoltage = loadVoltage;
        inVehicleTestRecords.loadResult = loadResult;
        inVehicleTestRecords.rippleVoltage = rippleVoltage;
        inVehicleTestRecords.rippleResult = rippleResult;
        inVehicleTestRecords.finishState=1;
        if (isSave) {
            mRepository.updateInVehicleTestRecords(inVehicleTestRecords);
            // Charging chart rows are inserted only when the module supplied a list.
            if (chargingTestChartRecordsList != null) {
                mRepository.insertAllChargingTestChartRecords(chargingTestChartRecordsList);
            }
        }
        if (isChargingControlSystem.equals("NO")){
            doVoltageMonitorWithoutRipple();
        }else {
            if (needRoadTest){
                doVoltageMonitorWithRipple();
            }else {
                goResultFragment();
            }
        }
    }

    /**
     * Used only when resuming a stored record. Unlike goChargingTestResult, it starts the ripple
     * monitor for any value other than "NO" without checking needRoadTest.
     */
    private void doInVehicleMonitor(InVehicleTestRecords inVehicleTestRecords) {
        if (inVehicleTestRecords.isChargingControl.equals("NO")){
            doVoltageMonitorWithoutRipple();
        }else {
            doVoltageMonitorWithRipple();
        }
    }

    /**
     * Asks before monitoring. Yes stamps the monitor start time and starts the module without
     * ripple; No skips straight to the result page.
     */
    private void doVoltageMonitorWithoutRipple() {
        questionDialog(mMainActivity.getString(R.string.QUESTION),
                mMainActivity.getString(R.string.start_in_vehicle_test_monitor),
                mMainActivity.getString(R.string.Yes), mMainActivity.getString(R.string.No),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        questionDialog.dismiss();
                        Calendar mcalendar = Calendar.getInstance();
                        monitorTestDate = mcalendar.getTimeInMillis();
                        voltageMonitorModule = new VoltageMonitorModule(mContext,mMainActivity,InVehicleTestPageFragment.this);
                        voltageMonitorModule.startVoltageMonitor(inVehicleTestDate,false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        questionDialog.dismiss();
                        goResultFragment();
                    }
                });

    }

    /**
     * Starts the ripple monitor at once with no question, stamping its start time first.
     */
    private void doVoltageMonitorWithRipple() {
        Calendar mcalendar = Calendar.getInstance();
        monitorTestDate = mcalendar.getTimeInMillis();
        voltageMonitorModule = new VoltageMonitorModule(mContext,mMainActivity,InVehicleTestPageFragment.this);
        voltageMonitorModule.startVoltageMonitor(inVehicleTestDate,true);
    }

    /**
     * Copies the monitor's voltage and ripple extremes, their judgments and the durations into the
     * record. It marks the record finished and ready to upload, saves it with the chart rows and
     * markers if allowed, and opens the result page.
     */
    @Override
    public void goVoltageMonitorResult(float voltageMin, float voltageMax,
                                       float rippleMin, int jugRippleMin, float rippleMax,
                                       int jugRippleMax, int timeSpent, int timeLength,
                                       List<VoltageMonitorChartsRecords> chartsRecordsList,
                                       List<VoltageMonitorChartMarkers> markerList) {

        this.voltageMonitorChartsRecordsList=chartsRecordsList;
        this.voltageMonitorChartMarkers=markerList;
        inVehicleTestRecords.monitorTestDate =monitorTestDate;
        inVehicleTestRecords.highestMonitorVoltage =voltageMax;
        inVehicleTestRecords.lowestMonitorVoltage =voltageMin;
        inVehicleTestRecords.lowestRipple =rippleMin;
        inVehicleTestRecords.lowestRippleResult =jugRippleMin;
        inVehicleTestRecords.highestRipple =rippleMax;
        inVehicleTestRecords.highestRippleResult =jugRippleMax;
        inVehicleTestRecords.timeSpent =timeSpent;
        inVehicleTestRecords.timeLength =timeLength;
        inVehicleTestRecords.finishState=2;
        inVehicleTestRecords.updateStatus=StaticParameter.TAG_UPLOAD_READY;
        if (isSave) {
            Log.e(TAG, "goVoltageMonitorResult: isSave "+isSave );
            mRepository.updateInVehicleTestRecords(inVehicleTestRecords);
            mRepository.insertAllVoltageMonitorChartRecords(chartsRecordsList);
            mRepository.insertAllVoltageMonitorChartMarkers(markerList);
        }
        goResultFragment();
    }

    /**
     * Marks the record finished and ready to upload, writes it, and replaces this page with the
     * result page. That page gets whatever chart lists the earlier stages or the resume load have
     * set, which may still be null for a stage that did not run.
     */
    private void goResultFragment() {
        inVehicleTestRecords.finishState=2;
        inVehicleTestRecords.updateStatus=StaticParameter.TAG_UPLOAD_READY;
        mRepository.updateInVehicleTestRecords(inVehicleTestRecords);
        replaceFragment(new InVehicleTestResultPageFragment(mMainActivity, inVehicleTestRecords, mRepository, false,crankingTestChartRecordsList,chargingTestChartRecordsList,voltageMonitorChartsRecordsList,voltageMonitorChartMarkers), "InVehicleTestResultPageFragment", true, false);
    }
    /**
     * 測試後詢問訊息
     *
     * @param title            訊息標題
     * @param msg1             訊息內容
     * @param positiveLabel    正向按鈕文字
     * @param negativeLabel    負向按鈕文字
     */

    private void questionDialog(final String title, final String msg1, final String positiveLabel, final String negativeLabel, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (questionDialog != null && questionDialog.isShowing()) {
                    questionDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View view = mMainActivity.getLayoutInflater().inflate(R.layout.battery_test_dialog, null);
                builder.setView(view);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.cl_battery_test_dialog);
                ll.setMinimumHeight((int) (ll.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));
                dialogTitle = (TextView) view.findViewById(R.id.tv_battery_test_dialog_title);
                dialogTitle.setText(title);
                dialogMsg = (TextView) view.findViewById(R.id.tv_battery_test_dialog_msg);
                dialogMsg.setText(msg1);
                AutoSizing.fullAutoSizing(view);
                // questionDialog is reassigned on every call, so the positive and negative
                // listeners close whichever dialog is current.
                questionDialog = builder.show();
                questionDialog.setCancelable(false);
                if (positiveLabel != null) {
                    Button btnPositive = (Button) view.findViewById(R.id.btn_battery_test_dialog_positive);
                    btnPositive.setText(positiveLabel);
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setOnClickListener(positiveListener);
                }
                if (negativeLabel != null) {
                    Button btnNegative = (Button) view.findViewById(R.id.btn_battery_test_dialog_negative);
                    btnNegative.setText(negativeLabel);
                    btnNegative.setVisibility(View.VISIBLE);
                    btnNegative.setOnClickListener(negativeListener);
                }
            }
        });
    }


    /**
     * Closes the dialogs of every module created so far and the question dialog; modules not yet
     * created are skipped.
     */
    private void allDialogDismiss() {
        /** dialog dismiss */
        if (batteryTestModule != null) {
            batteryTestModule.dialogDismiss();
        }
        if (crankingTestModule != null) {
            crankingTestModule.dialogDismiss();
        }
        if (chargingTestModule != null) {
            chargingTestModule.dialogDismiss();
        }
        if (voltageMonitorModule != null) {
            voltageMonitorModule.dialogDismiss();
        }
        if (questionDialog != null) {
            questionDialog.dismiss();
        }
    }

    /**
     * Maps a 3-byte error frame to a handler message. "BE" with code 1–4 and "SE" with code 1–3
     * pass their code through, any other code under those prefixes maps to 0, and "ERR" maps to 0.
     * For example {'B','E',2} sends 2, which shows the clamp-check warning. A frame with any other
     * prefix is ignored.
     */
    @Override
    public void handleError(byte[] Error) {
        if (Error[0] == (byte) 'B' && Error[1] == (byte) 'E') {
            if (Error[2] == 1) {
                errorHandler.sendEmptyMessage(1);
            } else if (Error[2] == 2) {
                errorHandler.sendEmptyMessage(2);
            } else if (Error[2] == 3) {
                errorHandler.sendEmptyMessage(3);
            } else if (Error[2] == 4) {
                errorHandler.sendEmptyMessage(4);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        } else if (Error[0] == (byte) 'S' && Error[1] == (byte) 'E') {
            if (Error[2] == 1) {
                errorHandler.sendEmptyMessage(1);
            } else if (Error[2] == 2) {
                errorHandler.sendEmptyMessage(2);
            } else if (Error[2] == 3) {
                errorHandler.sendEmptyMessage(3);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        } else if (Error[0] == (byte) 'E' && Error[1] == (byte) 'R' && Error[2] == (byte) 'R') {
            errorHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. This lets handleError send messages from any thread. Each message stops the
     * cranking, charging and monitor modules, closes all dialogs, and then shows one warning
     * chosen by msg.what.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (crankingTestModule != null) {
                crankingTestModule.stopCranking();
            }
            if (chargingTestModule != null) {
                chargingTestModule.stopCharging();
            }
            if (voltageMonitorModule != null) {
                voltageMonitorModule.stopMonitor();
            }
            allDialogDismiss();
            switch (msg.what) {
                case 1:
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.voltage_too_high), false,
                            mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 2:
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.check_clamp), false,
                            mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 3:
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.battery_test_voltage_unstable), false,
                            mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 4:
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.load_error_message), false,
                            mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                // Codes 0 and any unlisted code show the generic in-vehicle test failure.
                default:
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.in_vehicle_test_fail), false,
                            mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
            }
        }
    };
    /** spinner positions of a stored record's battery type, rating and capacity */
    public int getTestRecordsRatingPosition(int rating, String JISname) {
        // Maps a stored rating code to its picker row: 2 to 5 become rows 1 to 4. Code 0 becomes
        // row 0, or row 5 (the JIS row) when a JIS name is present, and any other code becomes row
        // 0. For example, rating 0x04 gives row 3.
        switch (rating) {
            case 0x02:
                return 1;
            case 0x03:
                return 2;
            case 0x04:
                return 3;
            case 0x05:
                return 4;
            case 0x00:
                // rating 0 with a JIS name is the JIS entry
                if (JISname.equals("")) {
                    return 0;
                }
                return 5;
        }
        return 0;
    }
    /**
     * Finds the capacity picker row for a stored record. A JIS record uses the index of the row
     * whose first column equals the name, in the battery-test list or, for start/stop, the AGM
     * list when type is 4 and the EFB list otherwise; a name that is not found gives 0. Otherwise
     * the row is the distance from the rating's minimum in steps of 5. For example, a minimum of
     * 100 and a CCA of 350 gives (350 - 100) / 5 = 50.
     */
    public int getTestRecordsCapacityPosition(int testtype, int type, int rating, int CCA, String JISname) {
        int position = 0;
        int ratingPosition = getTestRecordsRatingPosition(rating,JISname);
        if (!JISname.equals("")) {//JIS
            if (testtype == 0) {//BT
                int length = StaticParameter.JIS_BatteryTest_List.length;
                for (int i = 0; i < length; i++) {
                    if (StaticParameter.JIS_BatteryTest_List[i][0].equals(JISname)) {
                        position = i;
                        break;
                    }
                }
            } else {
                if (type == 4) {
                    int length = StaticParameter.JIS_StartStopTest_AGM_List.length;
                    for (int i = 0; i < length; i++) {
                        if (StaticParameter.JIS_StartStopTest_AGM_List[i][0].equals(JISname)) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    int length = StaticParameter.JIS_StartStopTest_EFB_List.length;
                    for (int i = 0; i < length; i++) {
                        if (StaticParameter.JIS_StartStopTest_EFB_List[i][0].equals(JISname)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        } else {
            // Type codes 6 and 7 use the ps_ minimum array, and every other type uses the standard
            // one.
            if (type == 7 || type == 6) {
                position = (CCA - getResources().getIntArray(R.array.ps_capacity_min)[ratingPosition]) / 5;
            } else {
                position = (CCA - getResources().getIntArray(R.array.capacity_min)[ratingPosition]) / 5;
            }
        }
        return position;
    }

    /**
     * Inverse of getTestRecordsRatingPosition for sending: rows 1 to 4 become rating codes 2 to 5,
     * and row 0, the JIS row 5 and any other row send 0. Both branches map alike, so the result
     * depends only on the rating row.
     */
    public byte getTestRecordsRatingProtocol(int testtype, int type, int rating) {
        if (testtype == 0) {//BT
            switch (rating) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    return 0;
            }
        } else {//SS
            switch (rating) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    return 0;
            }
        }
    }
}
