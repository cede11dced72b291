/*
 * Drives the battery-test setup page: it shows the connected tester's photo, a spinner of up to
 * three stored test records plus a default entry, three cascading pickers (battery type, rating,
 * capacity), clamp-type radios, and VIN, serial and info text fields. Setup state lives in the
 * current* fields. A spinner choice or the user's picker changes write those fields, setView
 * pushes them into the widgets, and saveState reads the widgets back on pause, view destruction
 * and state save. Starting a test turns the picker positions into protocol bytes for a
 * BatteryTestModule. The measured result comes back through goBatteryTestResult, which stores a
 * record and opens the result page. Error frames come back through handleError and are shown as
 * dialogs.
 */
package com.dalnofen.batteryexpert.BatteryTest;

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
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both callback interfaces so the BatteryTestModule created on each start can report
 * back to this fragment. It can report a result (goBatteryTestResult) or an error frame
 * (handleError).
 */
public class BatteryTestPageFragment extends BaseFragment implements ErrorHandleCallback, BatteryResultCallback {
    private final String TAG = this.getClass().getSimpleName();
    private MainActivity mMainActivity;
    private Context mContext;
    private Fragment mFragment;
    private TesterRepository mRepository;

    private ImageView ivDevicePhoto;
    private MySpinner spiRecentTest;
    private RecentTestAdapter recentTestAdapter;
    NumberPickerView npvBattType, npvRating, npvCapacity;
    private Button btnBatteryTest, btnStartStopTest;
    public Button btnStartTest;
    private RadioButton rdoClampType1, rdoClampType2;
    private EditText edtVinCode, edtBattSN, edtBattinfo;
    private ImageView ivScanVIN, ivScanSN;

    /**
     * Index of the chosen entry in the recent-test spinner. It indexes the parallel lists below,
     * so it must stay below their common size.
     */
    private int spinnerPosition = 0;
    /**
     * Working copy of the page's setup. The spinner listener and getTestRecord fill it through
     * saveCurrentValues, and saveState refreshes it from the widgets. The setNpv* builders and
     * setView read it to rebuild the UI.
     */
    private String currentBattinfo = "";
    private int currentClampType = 0;
    private int currenySysVolt = 0;
    private String currentVin;
    private String currentSN;
    private int currentTestType = 0;
    private int currentTypePosition = 0, currentRatingPosition = 0, currentCapacityPosition = 0;
    private String currentJISName = "";

    /**
     * The 23 dp value is converted to pixels, and the second applyDimension in pixel units leaves
     * it unchanged. The result is then multiplied by the activity's auto-scale factor.
     */
    float textSize;

    //Recent Test
    private ArrayList<String> picturePathList = new ArrayList<>();
    /**
     * Parallel lists, one element per spinner entry. Index i in each list describes the same
     * record: at most three stored tests followed by the default entry built from DeviceInfo. Only
     * getTestRecord appends to them and only clearLists empties them, so both must touch every
     * list to keep the sizes equal.
     */
    private ArrayList<String> batteryInfoList = new ArrayList<>();
    private ArrayList<Integer> clampTypeList = new ArrayList<>();
    private ArrayList<Integer> sysVoltList = new ArrayList<>();
    private ArrayList<String> vinList = new ArrayList<>();
    private ArrayList<String> SNList = new ArrayList<>();
    private ArrayList<Integer> testTypeList = new ArrayList<>();
    private ArrayList<Integer> typePositionList = new ArrayList<>();
    private ArrayList<Integer> ratingPositionList = new ArrayList<>();
    private ArrayList<Integer> capacityPositionList = new ArrayList<>();
    private ArrayList<String> dateList = new ArrayList<>();

    /**
     * Set true in onCreateView so that a freshly inflated view reloads records from the database
     * in onResume. Later resumes of the same view only restore the saved fields.
     */
    boolean firstload = true;
    //select recent test record
    AdapterView.OnItemSelectedListener spiRecentTest_OSL = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing an entry copies that record into the working fields, then redraws the
            // widgets and rebuilds all three pickers. Any text typed into the VIN, serial or info
            // fields is replaced by the record's values. The system-voltage argument is always 1
            // here.
            spinnerPosition = position;
            saveCurrentValues(
                    batteryInfoList.get(position), clampTypeList.get(position), 1, vinList.get(position), SNList.get(position),
                    testTypeList.get(position), typePositionList.get(position), ratingPositionList.get(position), capacityPositionList.get(position)
            );
            setView();
            setCurrentParameter(currentTypePosition, currentRatingPosition, currentCapacityPosition);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Start time of the current test in epoch milliseconds, stamped on the start click.
     * goBatteryTestResult later stores it as the record's test date.
     */
    long batteryTestDate;
    View.OnClickListener StartTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            // The timestamp is taken when the user presses start, not when the result arrives.
            batteryTestDate = calendar.getTimeInMillis();


            //get protocol
            byte batteryTypeProtocol = mMainActivity.getBatteryTypeProtocol(currentTestType, currentTypePosition);
            // The rating byte depends on the battery-type byte just computed. Both are derived
            // from the working fields, which only saveState and the picker listeners keep in step
            // with the widgets.
            byte testRecordsRatingProtocol = getTestRecordsRatingProtocol(currentTestType, batteryTypeProtocol, currentRatingPosition);

            byte[] capacityProtocol1;
            // Capacity is read straight from the picker's current index and its displayed text.
            // The text matters when the list holds named JIS entries instead of numbers.
            capacityProtocol1 = mMainActivity.getCapacityProtocol(currentTestType, batteryTypeProtocol, npvCapacity.getValue(), npvCapacity.getContentByCurrValue());
            // A new module is created on every press and kept in batteryTestModule so the error
            // handler and onDestroyView can dismiss its dialog.
            batteryTestModule = new BatteryTestModule(mContext, mMainActivity, BatteryTestPageFragment.this);
            batteryTestModule.startBatteryTest(batteryTypeProtocol, testRecordsRatingProtocol, capacityProtocol1, true);

        }
    };

    View.OnClickListener ScanVIN_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the scanner requires both camera hardware and a successful permission check.
            // Otherwise the tap does nothing.
            if (mMainActivity.checkCameraHardware(mContext) && mMainActivity.checkPermission(3)){
                //go Scanner fragment and scan VIN
                Bundle args = new Bundle();
                // The bundle tells the scanner which page opened it and which field the scan is
                // for.
                args.putString("LastFragment", "BatteryTestPageFragment");
                args.putString("ButtonName", "ScanVin");
                // The scanner is added on top while this fragment is only hidden, so this
                // fragment's view and field values remain in place.
                hideAndAddFragment(args, mFragment, new SimpleScannerFragment());
            }

        }
    };

    View.OnClickListener ScanSN_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //go Scanner fragment and scan SN
            if (mMainActivity.checkCameraHardware(mContext) && mMainActivity.checkPermission(3)){
                Bundle args = new Bundle();
                args.putString("LastFragment", "BatteryTestPageFragment");
                args.putString("ButtonName", "ScanSN");
                hideAndAddFragment(args, mFragment, new SimpleScannerFragment());
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, because this cast throws ClassCastException for any
        // other context.
        mMainActivity = (MainActivity) context;
        mContext = context;
        mFragment = this;
        mRepository = new TesterRepository(mMainActivity.getApplication());

        // Computed once per attach from the current display metrics and the app-wide scale factor.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics()),
                getResources().getDisplayMetrics())
                * (float) BaseActivity.mAutoScalePCT_size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.Battery_Test);
        ActionBarController.showBackBtn();
        ActionBarController.hideHomeBtn();

        // Marks the new view for a full reload from the database in the next onResume.
        firstload = true;
        return inflater.inflate(R.layout.battery_test, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // View references are looked up again on every resume, and the three pickers are rebuilt
        // from the current fields.
        getEveryElement();

        // On first load the lists are emptied before getTestRecord appends to them again, which
        // prevents duplicate entries. Spinner position 0 matches the index getTestRecord copies
        // into the working fields.
        if (firstload) {
            clearLists();
            spinnerPosition = 0;
            getTestRecord();
            firstload = false;
        } else {
            // On later resumes the widgets are restored from the fields that saveState captured in
            // onPause.
            setView();
            setCurrentParameter(currentTypePosition, currentRatingPosition, currentCapacityPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the widget values so a later resume can restore them.
        saveState();
    }

    private void getEveryElement() {
        ivDevicePhoto = getView().findViewById(R.id.iv_device_photo);
        spiRecentTest = (MySpinner) getView().findViewById(R.id.spi_recent_test);
        // The measured height is only known after layout. Posting the call places the dropdown
        // directly below the spinner.
        spiRecentTest.post(new Runnable() {
            @Override
            public void run() {
                spiRecentTest.setDropDownVerticalOffset(spiRecentTest.getMeasuredHeight());
            }
        });
        npvBattType = getView().findViewById(R.id.npv_batt_type);
        npvBattType.setTextSizeNormal(17);
        npvBattType.setTextSizeSelected(18);
        // Each setNpv* call builds its picker from the current* fields, so on the first load the
        // pickers show the previous or default values until the records arrive.
        setNpvBattType();
        npvRating = getView().findViewById(R.id.npv_rating);
        npvRating.setTextSizeNormal(17);
        npvRating.setTextSizeSelected(18);
        setNpvRating();
        npvCapacity = getView().findViewById(R.id.npv_capacity);
        npvCapacity.setTextSizeNormal(17);
        npvCapacity.setTextSizeSelected(18);
        setNpvCapacity();
        btnBatteryTest = getView().findViewById(R.id.btn_battery_test);
        btnStartStopTest = getView().findViewById(R.id.btn_start_stop_test);
        btnStartTest = getView().findViewById(R.id.btn_start_battery_test);
        rdoClampType1 = getView().findViewById(R.id.rdo_clamp_type1);
        rdoClampType2 = getView().findViewById(R.id.rdo_clamp_type2);
        edtVinCode = getView().findViewById(R.id.edt_vin);
        edtBattSN = getView().findViewById(R.id.edt_batt_SN);
        edtBattinfo = getView().findViewById(R.id.edt_info);
        ivScanVIN = getView().findViewById(R.id.iv_scan_vin);
        ivScanSN = getView().findViewById(R.id.iv_scan_sn);
    }

    /**
     * The database is read on a background thread. Up to three test records are copied into the
     * parallel lists, then the default entry is appended. Index 0 is copied into the working
     * fields, and the widgets are filled on the UI thread. With no stored tests, index 0 is the
     * default entry itself.
     */
    private void getTestRecord() {
        // Only dateList is cleared here. onResume clears the other lists through clearLists before
        // calling this method.
        dateList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BatteryTestRecords> testRecords = mRepository.getBatteryTestRecords(BluetoothLeService.mBluetoothDeviceAddress);
                DeviceInfo deviceInfo = mRepository.getDeviceInfo(BluetoothLeService.mBluetoothDeviceAddress);
                // Only the first three records, in the order the repository returns them, are
                // loaded. Later ones are skipped by the i < 3 test.
                for(int i = 0; i < testRecords.size(); i++)
                    if (i < 3) {
                        picturePathList.add(testRecords.get(i).picturePath);
                        batteryInfoList.add(testRecords.get(i).testInfo);
                        clampTypeList.add(testRecords.get(i).clampType);
                        sysVoltList.add(testRecords.get(i).systemVoltage);
                        vinList.add(testRecords.get(i).VIN);
                        SNList.add(testRecords.get(i).batterySN);
                        int batteryType = testRecords.get(i).batteryType;
                        int testType = MainActivity.getTestType(batteryType);
                        int batteryRating = testRecords.get(i).batteryRating;
                        int batteryCapacity = testRecords.get(i).batteryCapacity;
                        String JISName = testRecords.get(i).JISName;
                        // The stored battery-type value is converted to a test type and a
                        // type-picker position, because the pickers work with positions, not
                        // stored values.
                        testTypeList.add(MainActivity.getTestType(batteryType));
                        typePositionList.add(mMainActivity.getBatteryTypePosition(testType, batteryType));
                        // Stored rating and capacity values are converted back to picker positions
                        // by the mapping methods below. The JIS name selects named-capacity
                        // positions.
                        ratingPositionList.add(getTestRecordsRatingPosition(batteryRating, JISName));
                        capacityPositionList.add(getTestRecordsCapacityPosition(testType, batteryType, batteryRating, batteryCapacity, JISName));
                        // The formatted date is the spinner label for this record.
                        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(testRecords.get(i).testDate);
                        dateList.add(date);
                    }
                //添加預設項目
                picturePathList.add(deviceInfo.picturePath);
                // The default entry always comes last, after the records. Its info text is empty,
                // and its rating and capacity positions come from MainActivity's own mapping
                // instead of the record mappings used above.
                batteryInfoList.add("");
                clampTypeList.add(deviceInfo.clampType);
                // The system voltage is always set to 1 for the default entry, matching the 1
                // passed to saveCurrentValues.
                sysVoltList.add(1);
                vinList.add(deviceInfo.VIN);
                SNList.add(deviceInfo.batterySN);
                int batteryType = deviceInfo.batteryType;
                int testType = MainActivity.getTestType(batteryType);
                int batteryRating = deviceInfo.batteryRating;
                int batteryCapacity = deviceInfo.batteryCapacity;
                String JISName = deviceInfo.JISName;
                testTypeList.add(MainActivity.getTestType(batteryType));
                typePositionList.add(mMainActivity.getBatteryTypePosition(testType, batteryType));
                ratingPositionList.add(mMainActivity.getRatingPosition(batteryRating));
                capacityPositionList.add(mMainActivity.getCapacityPosition(batteryType, batteryRating, batteryCapacity, JISName));
                dateList.add(mMainActivity.getString(R.string.Default));

                // The working fields are filled from index 0 on the background thread, before the
                // UI update below reads them.
                saveCurrentValues(
                        batteryInfoList.get(0), clampTypeList.get(0), 1, vinList.get(0), SNList.get(0),
                        testTypeList.get(0), typePositionList.get(0), ratingPositionList.get(0), capacityPositionList.get(0)
                );
                // Widgets may only be touched on the UI thread, so the spinner and picker refresh
                // is posted there.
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

    private void setView() {
        // The photo is loaded only when a non-empty path exists. Otherwise the ImageView keeps its
        // current image.
        if (StaticParameter.devInfoPhotoPath != null && !StaticParameter.devInfoPhotoPath.isEmpty()) {
            // Using photoUpdateTime as the Glide signature makes a changed timestamp count as a
            // new cache key, so an updated photo at the same path is reloaded.
            Glide.with(this).load(StaticParameter.devInfoPhotoPath).signature(new ObjectKey(MainActivity.photoUpdateTime)).into(ivDevicePhoto);
        }

        btnStartTest.setOnClickListener(StartTest_OCL);

        // The same listener is registered through both hooks MySpinner offers.
        spiRecentTest.setOnItemSelectedListener(spiRecentTest_OSL);
        spiRecentTest.setOnItemSelectedEvenIfUnchangedListener(spiRecentTest_OSL);

        edtVinCode.setText(currentVin);
        edtBattSN.setText(currentSN);
        edtBattinfo.setText(currentBattinfo);
        // Clamp type 0 checks the first radio button, and any other value checks the second.
        // getRdoClampType reverses this mapping to 0 or 1.
        if (currentClampType == 0) {
            rdoClampType1.setChecked(true);
            rdoClampType2.setChecked(false);
        } else {
            rdoClampType1.setChecked(false);
            rdoClampType2.setChecked(true);
        }

        ivScanVIN.setOnClickListener(ScanVIN_OCL);
        ivScanSN.setOnClickListener(ScanSN_OCL);
        // Test type 0 highlights the battery-test button, and any other value highlights
        // start-stop. saveState later infers the test type from which button is selected.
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
     * Builds a new adapter over the parallel lists on every call. Selecting spinnerPosition with
     * animation fires the item-selected listener, which copies that record into the working fields
     * again.
     */
    private void refreshList() {
        recentTestAdapter = new RecentTestAdapter(getContext(), dateList, picturePathList, testTypeList, typePositionList, ratingPositionList, capacityPositionList);
        spiRecentTest.setAdapter(recentTestAdapter);
        spiRecentTest.setSelection(spinnerPosition, true);
    }

    /**
     * Hides the given fragment, adds the new one into R.id.container with the bundle as its
     * arguments, and records the step on the back stack under the hidden fragment's tag. Pressing
     * back removes the added fragment and shows this one again.
     */
    void hideAndAddFragment(Bundle args, Fragment hideFragment, Fragment addFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (hideFragment != null)
            transaction.hide(hideFragment);
        addFragment.setArguments(args);
        transaction.add(R.id.container, addFragment);
        transaction.addToBackStack(hideFragment.getTag());
        transaction.commit();
    }

    private void setNpvBattType() {
        // The range is collapsed to 0 before the displayed values are swapped, so the old range
        // never extends past the new array. It is then widened to the new array's length.
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(0);
        String[] str;
        // Test type 0 uses the battery-test type names, and any other test type uses the
        // start-stop names.
        if (currentTestType == 0) {
            str = new String[getResources().getStringArray(R.array.BT_battery_type).length];
            for (int i = 0; i < str.length; i++) {
                str[i] = getResources().getStringArray(R.array.BT_battery_type)[i];
            }
        } else {
            str = new String[getResources().getStringArray(R.array.SS_battery_type).length];
            for (int i = 0; i < str.length; i++) {
                str[i] = getResources().getStringArray(R.array.SS_battery_type)[i];
            }
        }
        int mPosition = currentTypePosition;
        ViewConfiguration.get(mMainActivity);
        // The picker uses the platform's default scroll friction.
        npvBattType.setFriction(ViewConfiguration.getScrollFriction() * 1);
        npvBattType.setDisplayedValues(str);
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(str.length - 1);
        // currentTypePosition must be a valid index into the chosen list. The test-type buttons
        // reset it to 0 before this method is called.
        npvBattType.setValue(mPosition);
        npvBattType.setWrapSelectorWheel(false);
    }

    private void setNpvRating() {
        npvRating.setMinValue(0);
        npvRating.setMaxValue(0);
        String[] str;
        // Type positions 4 and 5 use the alternative ps rating list. Every other position uses the
        // standard list.
        if (currentTypePosition == 4 || currentTypePosition == 5) {
            str = new String[getResources().getStringArray(R.array.ps_rating).length];
            for (int i = 0; i < str.length; i++) {
                str[i] = getResources().getStringArray(R.array.ps_rating)[i];
            }
        } else {
            str = new String[getResources().getStringArray(R.array.rating).length];
            for (int i = 0; i < str.length; i++) {
                str[i] = getResources().getStringArray(R.array.rating)[i];
            }
        }
        // setNpvCapacity relies on this same position to index the min/max arrays, and position 5
        // selects the JIS capacity names there.
        int mPosition = currentRatingPosition;
        ViewConfiguration.get(mMainActivity);
        npvRating.setFriction(ViewConfiguration.getScrollFriction() * 1);
        npvRating.setDisplayedValues(str);
        npvRating.setMinValue(0);
        npvRating.setMaxValue(str.length - 1);
        npvRating.setValue(mPosition);
        npvRating.setWrapSelectorWheel(false);
    }

    private void setNpvCapacity() {
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(0);
        int min, max;
        String[] str;
        if (currentTestType == 0) {
            // Rating positions other than 5 produce a numeric capacity list in steps of 5. Rating
            // position 5 produces a list of named JIS capacities.
            if (currentRatingPosition != 5) {
                if (currentTypePosition == 4 || currentTypePosition == 5) {
                    min = getResources().getIntArray(R.array.ps_capacity_min)[currentRatingPosition];
                    max = getResources().getIntArray(R.array.ps_capacity_max)[currentRatingPosition];
                } else {
                    min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
                    max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                }
                // Example: with min 100 and max 200 this gives (200-100)/5+1 = 21 entries,
                // labelled "100", "105" and so on up to "200". getTestRecordsCapacityPosition
                // inverts this with (capacity - min) / 5.
                int num = (max - min) / 5 + 1;
                str = new String[num];
                for (int i = 0; i < num; i++) {
                    str[i] = String.valueOf(i * 5 + min);
                }
            } else {
                // For battery tests the JIS names come from one list shared by all types.
                str = mMainActivity.JIS_BatteryTest_Capacity;
            }
        } else {
            if (currentRatingPosition != 5) {
                // For start-stop tests the numeric ranges always come from the standard capacity
                // arrays, whatever the type position.
                min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
                max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                int num = (max - min) / 5 + 1;
                str = new String[num];
                for (int i = 0; i < num; i++) {
                    str[i] = String.valueOf(i * 5 + min);
                }
            } else if (currentTypePosition == 0) {
                str = mMainActivity.JIS_StartStopTest_EFB_Capacity;
            } else {
                str = mMainActivity.JIS_StartStopTest_AGM_Capacity;
            }

        }
        // Stored capacity positions must fall inside the list just built. The rating and type
        // listeners reset the position to 0 whenever they rebuild this list.
        int mPosition = currentCapacityPosition;

        ViewConfiguration.get(mMainActivity);
        npvCapacity.setFriction(ViewConfiguration.getScrollFriction() * 1);

        npvCapacity.setDisplayedValues(str);
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(str.length - 1);
        npvCapacity.setValue(mPosition);
        npvCapacity.setWrapSelectorWheel(false);
    }

    public void setVinCode(String code) {
        // A code containing I, O or Q in either case is rejected with a warning, because vehicle
        // identification numbers do not use those letters. The previous VIN is kept. Any other
        // code is stored and shown.
        if(code.contains("I")||code.contains("i" )||code.contains("O")||code.contains("o" )||code.contains("Q")||code.contains("q" )) {
            DialogHelper.ShowWarningDialog(
                    mMainActivity, mMainActivity.getString(R.string.WARNING),
                    mMainActivity.getString(R.string.scanned_result_invalid), false,
                    mMainActivity.getString(R.string.OK),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    });
        }else {
            currentVin = code;
            edtVinCode.setText(code);
        }
    }

    /**
     * Serial codes are accepted as-is without validation.
     */
    public void setSN(String code) {
        currentSN = code;
        edtBattSN.setText(code);
    }

    /**
     * All three pickers are rebuilt from the current* fields. The order matters: rating depends on
     * the type position, and capacity depends on the type, rating and test type.
     */
    private void setCurrentParameter(int typePosition, int ratingPosition, int capacityPosition) {
        setNpvBattType();
        setNpvRating();
        setNpvCapacity();
    }

    private View.OnClickListener btnBatteryTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnStartStopTest.setSelected(false);
            btnBatteryTest.setSelected(true);
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.gray));
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));

            // Switching test type resets all three positions to 0 and rebuilds every picker,
            // because the type list differs between the two test types and the lower lists depend
            // on it.
            currentTestType = 0;
            currentTypePosition = 0;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvBattType();
            setNpvRating();
            setNpvCapacity();
        }
    };

    private View.OnClickListener btnStartStopTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnBatteryTest.setSelected(false);
            btnStartStopTest.setSelected(true);
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.gray));
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));

            // Same reset as the battery-test button, but with test type 1.
            currentTestType = 1;
            currentTypePosition = 0;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvBattType();
            setNpvRating();
            setNpvCapacity();
        }
    };

    NumberPickerView.OnValueChangeListener npvType_OVCL = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            // A new type can change both the rating list and the capacity ranges, so the rating
            // and capacity positions are reset to 0 before those pickers are rebuilt.
            currentTypePosition = newVal;
            currentRatingPosition = 0;
            currentCapacityPosition = 0;
            setNpvRating();
            setNpvCapacity();
        }
    };

    NumberPickerView.OnValueChangeListener npvRating_OVCL = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            // A new rating changes the capacity range, or switches it to the JIS list, so the
            // capacity position restarts at 0.
            currentRatingPosition = newVal;
            currentCapacityPosition = 0;
            setNpvCapacity();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Widget values are saved before the view is gone. batteryTestModule is null if no test
        // was started on this page, and the resulting exception is caught and logged.
        saveState();
        try{
            batteryTestModule.dialogDismiss();
        }catch (Exception ex){
            Log.e(TAG,"onDestroy: "+ex.toString());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    /**
     * Reads every widget back into the working fields and the spinner index. It needs the views
     * from getEveryElement, so it must run before those references are lost.
     */
    private void saveState() {
        currentClampType = getRdoClampType();
        currentVin = edtVinCode.getText().toString();
        currentSN = edtBattSN.getText().toString();
        currentBattinfo = edtBattinfo.getText().toString();
        // The test type is inferred from the buttons: if the battery-test button is not selected,
        // type 1 is assumed.
        if (btnBatteryTest.isSelected()) {
            currentTestType = 0;
        } else
            currentTestType = 1;
        // Picker indices are stored as positions, the same form setNpv* expects when it restores
        // them.
        currentTypePosition = npvBattType.getValue();
        currentRatingPosition = npvRating.getValue();
        currentCapacityPosition = npvCapacity.getValue();
        spinnerPosition = spiRecentTest.getSelectedItemPosition();
    }

    /**
     * Returns 0 when the first radio is checked and 1 in every other case, including when neither
     * is checked.
     */
    private int getRdoClampType() {
        if (rdoClampType1.isChecked()) {
            return 0;
        } else
            return 1;
    }

    /**
     * Plain assignment of all working fields, with no widget updates. Callers run setView and
     * setCurrentParameter afterwards when the screen must show the new values.
     */
    private void saveCurrentValues(String battinfo, int clampType, int sysVolt, String vinCode, String battSN, int testType, int typePosition, int ratingPosition, int capacityPosition) {
        currentBattinfo = battinfo;
        currentClampType = clampType;
        currenySysVolt = sysVolt;
        currentVin = vinCode;
        currentSN = battSN;
        currentTestType = testType;
        currentTypePosition = typePosition;
        currentRatingPosition = ratingPosition;
        currentCapacityPosition = capacityPosition;
    }

    /**
     * Empties all eleven parallel lists together so their indices stay aligned for the next
     * getTestRecord.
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
    }

    @Override
    public void goBatteryTestResult(byte[] receivedData,String isBatteryCharged) {
        // The clamp type and the three text fields are read from the widgets at the moment the
        // result arrives, not from the working fields.
        int clampType = getRdoClampType();
        String vinCode = edtVinCode.getText().toString();
        String battSN = edtBattSN.getText().toString();
        String testInfo = edtBattinfo.getText().toString();
        // Only frames whose first two bytes match this header are treated as results. Any other
        // frame is ignored and the page does not change.
        if (receivedData[0] == 66
                && receivedData[1] == 116) {
            Conversion.LogByte2Hex("BT_Result", receivedData);
            // The frame carries the test type, battery type and rating at bytes 3 to 5. It carries
            // starting power, capacity and CCA as byte pairs from 6 to 11, followed by SOC at 12
            // and SOH at 13.
            byte testType = receivedData[3];
            byte batteryType = receivedData[4];
            byte batteryRating = receivedData[5];
            // Each two-byte value is built by Conversion.bytesToInt, with the higher-indexed byte
            // passed first.
            int startingPower = Conversion.bytesToInt(receivedData[7], receivedData[6]);
            int batteryCapacity = Conversion.bytesToInt(receivedData[9], receivedData[8]);
            String strCapacity;
            // A numeric capacity label is stored as an empty string. A named JIS capacity keeps
            // its name, so the record can later be mapped back to the JIS list position.
            if (mMainActivity.isInteger(npvCapacity.getContentByCurrValue())) {
                strCapacity = "";
            } else {
                strCapacity = npvCapacity.getContentByCurrValue();
            }
            int CCA = Conversion.bytesToInt(receivedData[11], receivedData[10]);
            byte SOC = receivedData[12];
            byte SOH = receivedData[13];
            Log.e("result:","batteryRating = "+batteryRating+", batteryCapacity = "+batteryCapacity);

            BatteryTestRecords testRecord =
                    new BatteryTestRecords(BluetoothLeService.mBluetoothDeviceAddress, StaticParameter.devInfoPhotoPath, testType, StaticParameter.connectedDeviceName, batteryTestDate, testInfo, vinCode, battSN,
                            SOC, SOH, startingPower, CCA, batteryType, batteryRating, batteryCapacity, strCapacity, StaticParameter.userEmail, 1, clampType,StaticParameter.psn,isBatteryCharged
                            , Protocol.Version, StaticParameter.fwVer,StaticParameter.TAG_UPLOAD_READY,StaticParameter.companyId,StaticParameter.nationalId,StaticParameter.regionalId,StaticParameter.shopId);
            // Counts the stored records of the current user and compares the count with the
            // configured maximum before inserting.
            int countTestRecord = mRepository.getBatteryTestRecordsByUser(StaticParameter.userEmail).size();
            // Above the limit the user is asked first. YES calls deleteBatteryTest(500) and then
            // inserts the new record, while NO leaves it unsaved. Below or at the limit the record
            // is inserted directly.
            if (countTestRecord > StaticParameter.MAX_RECORDS_QTY) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.ShowWarningDialog(
                                mMainActivity, getString(R.string.NOTICE),
                                getString(R.string.test_record_database_full), false,
                                getString(R.string.YES),
                                getString(R.string.NO),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mRepository.deleteBatteryTest(500);
                                        mRepository.insertBatteryTestRecords(testRecord);
                                        DialogHelper.warningAlertDialog.dismiss();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.warningAlertDialog.dismiss();
                                    }
                                });
                    }
                });
            }else{
                mRepository.insertBatteryTestRecords(testRecord);
            }

            // The result page opens immediately with the record, without waiting for the
            // database-full dialog to be answered.
            replaceFragment(new BatteryTestResultPageFragment(mMainActivity, testRecord, mRepository, false), true, false);
        }
    }

    // maps a stored rating value to its position in the rating picker
    public int getTestRecordsRatingPosition(int batteryRating, String JISName) {
        // Stored rating 0 maps to position 0, or to position 5 (the JIS entry) when a JIS name is
        // present. Ratings 2 to 5 map to positions 1 to 4, and any other value maps to 0. Example:
        // rating 3 gives position 2. JISName must not be null.
        int position;
        switch (batteryRating) {
            case 0:
                if (JISName.equals("")) {
                    position = 0;
                } else
                    position = 5;
                break;
            case 2:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
            case 4:
                position = 3;
                break;
            case 5:
                position = 4;
                break;
            default:
                position = 0;
                break;
        }
        return position;
    }

    /**
     * A JIS name is matched against the first column of the JIS list for the test type and battery
     * type, giving its row index. Otherwise the position is computed from the numeric capacity
     * range of the rating.
     */
    public int getTestRecordsCapacityPosition(int testType, int batteryType, int batteryRating, int batteryCapacity, String JISName) {
        int position = 0;
        int ratingPosition = getTestRecordsRatingPosition(batteryRating, JISName);
        // Battery type 4 selects the start-stop AGM list, and any other start-stop type uses EFB.
        // Battery tests always use the battery-test list.
        if (!JISName.equals("")) {
            int count = 0;
            if (testType == 0)
                count = StaticParameter.JIS_BatteryTest_List.length;
            else if (batteryType == 4)
                count = StaticParameter.JIS_StartStopTest_AGM_List.length;
            else
                count = StaticParameter.JIS_StartStopTest_EFB_List.length;
            // A name missing from the list leaves the position at 0.
            for (int i = 0; i < count; i++) {
                if (testType == 0) {
                    if (StaticParameter.JIS_BatteryTest_List[i][0].equals(JISName)) {
                        position = i;
                        break;
                    }
                } else {
                    if (batteryType == 4) {
                        if (StaticParameter.JIS_StartStopTest_AGM_List[i][0].equals(JISName)) {
                            position = i;
                            break;
                        }
                    } else {
                        if (StaticParameter.JIS_StartStopTest_EFB_List[i][0].equals(JISName)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        } else {
            // Battery types 6 and 7 measure from the ps minimum, and all others from the standard
            // minimum. Example: capacity 150 with a minimum of 100 gives (150-100)/5 = 10, the
            // eleventh entry of the 5-step list.
            if (batteryType == 7 || batteryType == 6) {
                position = (batteryCapacity - getResources().getIntArray(R.array.ps_capacity_min)[ratingPosition]) / 5;
            } else
                position = (batteryCapacity - getResources().getIntArray(R.array.capacity_min)[ratingPosition]) / 5;
        }
        return position;
    }

    // maps a rating picker position to the rating value sent to the tester
    public byte getTestRecordsRatingProtocol(int testType, int typeProtocol, int ratingPosition) {
        // The reverse of getTestRecordsRatingPosition for positions 1 to 4: each maps to position
        // + 1, so position 2 sends 3. Position 0 and any unlisted position send 0.
        byte b;
        if (testType == 0) {
            switch (ratingPosition) {
                case 1:
                    b = 2;
                    break;
                case 2:
                    b = 3;
                    break;
                case 3:
                    b = 4;
                    break;
                case 4:
                    b = 5;
                    break;
                default:
                    b = 0;
                    break;
            }
        } else {
            switch (ratingPosition) {
                case 1:
                    b = 2;
                    break;
                case 2:
                    b = 3;
                    break;
                case 3:
                    b = 4;
                    break;
                case 4:
                    b = 5;
                    break;
                case 5:
                    // Position 5, the JIS entry, sends 0 whatever the type byte is.
                    if (typeProtocol == 4)
                        b = 0;
                    else
                        b = 0;
                    break;
                default:
                    b = 0;
                    break;
            }
        }
        return b;
    }


    /**
     * Holds the module created by the latest start press. It is null until the first press.
     */
    BatteryTestModule batteryTestModule;
    /**
     * A Handler built with the no-argument constructor runs messages on the looper of the thread
     * that created this fragment. handleError can therefore be called from the tester's callback
     * thread while the dialogs are still shown through that looper.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The test's progress dialog is closed before any error message is shown. Codes 1 to 4
            // each show their own message, and every other code shows the general test-failed
            // message.
            batteryTestModule.dialogDismiss();
            switch (msg.what) {
                case 1:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.voltage_too_high), false,
                            mMainActivity.getString(R.string.OK), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 2:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.check_clamp), false,
                            mMainActivity.getString(R.string.OK), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 3:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.battery_test_voltage_unstable), false,
                            mMainActivity.getString(R.string.OK), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                case 4:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.load_error_message), false,
                            mMainActivity.getString(R.string.OK), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            }, null);
                    break;
                default:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity, mMainActivity.getString(R.string.ERROR),
                            mMainActivity.getString(R.string.battery_test_fail), false,
                            mMainActivity.getString(R.string.OK), null,
                            new View.OnClickListener() {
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
    public void handleError(byte[] Result) {
        // Frames with this two-byte header carry an error code in byte 2. Codes 1 to 4 are passed
        // through and anything else becomes the general code 0.
        if (Result[0] == 66 && Result[1] == 69) {
            if (Result[2] == 1) {
                errorHandler.sendEmptyMessage(1);
            } else if (Result[2] == 2) {
                errorHandler.sendEmptyMessage(2);
            } else if (Result[2] == 3) {
                errorHandler.sendEmptyMessage(3);
            } else if (Result[2] == 4) {
                errorHandler.sendEmptyMessage(4);
            } else {
                errorHandler.sendEmptyMessage(0);
            }
        } else if(Result[0] == 69 && Result[1] == 82 && Result[2] == 82){
            errorHandler.sendEmptyMessage(0);
        }

    }
}
