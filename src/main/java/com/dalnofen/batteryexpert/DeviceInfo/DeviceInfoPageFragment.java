/*
 * An Android fragment that edits the record of the connected tester: its name, photo, VIN, battery
 * install date, serial number, note text, clamp type, test type and the battery type, rating and
 * capacity pickers. onAttach copies the stored values from StaticParameter into the current*
 * fields. Each onResume looks up the widgets and writes those fields back into them. Saving is a
 * chain of MainActivity.writeData calls: the name packet or packets (0x50 0x6E), then the device
 * info packet (0x50 0x62), then the save command (0x50 0x73), each sent only after the notify data
 * echoes the previous header. The last step updates StaticParameter and the repository, then pops
 * the back stack.
 */
package com.dalnofen.batteryexpert.DeviceInfo;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.ErrorHandleCallback;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NumberPickerView;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.SimpleScannerFragment;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

/**
 * Also receives error codes from the host through ErrorHandleCallback. The three pickers form a
 * cascade: the type list depends on the test type, the rating list on the type position, and the
 * capacity list on all three, so they must be rebuilt in that order.
 */
public class DeviceInfoPageFragment extends BaseFragment implements ErrorHandleCallback {
    private MainActivity mMainActivity;
    /**
     * Created in onAttach from the activity's Application. It is used only by sendSaveProtocol to
     * write the finished DeviceInfo row.
     */
    TesterRepository mRepository;
    private Context mContext;
    private String currentVin = "";
    private String currentSN = "";
    private int currentTestType = 0;    //0: 電池測試 1:起停測試
    /**
     * Picker indexes, not protocol values. They are turned into stored bytes by
     * MainActivity.getBatteryTypeProtocol, getRatingProtocol and getCapacityProtocol. Whenever a
     * picker higher in the cascade changes, the ones below are reset to 0.
     */
    private int currentTypePosition = 0;
    private int currentRatingPosition = 0;
    private int currentCapacityPosition = 0;
    /**
     * Loaded from StaticParameter.devInfoPhotoPath in onAttach. A non-empty value is drawn into
     * ivCamera2 by setView and copied into private storage on save.
     */
    public String currentPhotoPath = "";
    private String currentDeviceName = "";
    private int currentClampType = 0;
    /**
     * Text of the three date fields, kept between view recreations. They are filled from the
     * stored "year-month-day" string in onAttach and refreshed by saveState.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private String currentBattinfo = "";
    /**
     * Set to this in onAttach. It is the fragment hidden, and the one whose tag names the back
     * stack entry, when a scanner page is pushed on top.
     */
    Fragment mFragment;
    public ImageView ivCamera2;
    private NumberPickerView npvBattType, npvRating, npvCapacity;
    private EditText edtDeviceName;
    private EditText edtVinCode;
    private ImageView ivScanVinCode;
    private EditText edtYear;
    private EditText edtMonth;
    private EditText edtDay;
    private EditText edtBattSN;
    private ImageView ivScanSN;
    private EditText edtBattinfo;
    private Button btnSave, btnBatteryTest, btnStartStopTest;
    private RadioButton rdoClampType1, rdoClampType2;
    float textSize;

    /**
     * A new battery type can switch the rating list (positions 4 and 5 use ps_rating) and the
     * capacity range. Rating and capacity are therefore put back to their first entries before
     * both pickers are rebuilt, so no stale index points past a shorter list.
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
     * The capacity range is looked up by rating position, so a new rating resets the capacity
     * index to 0 and rebuilds only the capacity picker.
     */
    NumberPickerView.OnValueChangeListener npvRating_OVCL = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            currentRatingPosition = newVal;
            currentCapacityPosition = 0;

            setNpvCapacity();
        }
    };
    /**
     * Copies the note text into currentBattinfo before the camera is opened. setView writes it
     * back into edtBattinfo on the next onResume, so text typed so far survives the round trip.
     */
    View.OnClickListener ivCamera2_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentBattinfo = edtBattinfo.getText().toString();
            mMainActivity.takePicActivity();
        }
    };
    /**
     * The scanner is opened only when the device has camera hardware and checkPermission(3)
     * succeeds; otherwise the tap does nothing here. The bundle keys "LastFragment" and
     * "ButtonName" tell SimpleScannerFragment which page and which field started the scan.
     */
    private View.OnClickListener ivScanVinButton_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mMainActivity.checkCameraHardware(mContext)) {
                if (mMainActivity.checkPermission(3)) {
                    Bundle mbundle = new Bundle();
                    mbundle.putString("LastFragment", "DeviceInfoPageFragment");
                    mbundle.putString("ButtonName", "ScanVin");
                    hideAndAddFragment(mbundle, mFragment, new SimpleScannerFragment());
                }
            }
        }
    };
    /**
     * Same flow as the VIN scan, with "ScanSN" as the button name so the result can be told apart
     * from a VIN scan.
     */
    private View.OnClickListener ivScanSNButton_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mMainActivity.checkCameraHardware(mContext)) {
                if (mMainActivity.checkPermission(3)) {
                    Bundle mbundle = new Bundle();
                    mbundle.putString("LastFragment", "DeviceInfoPageFragment");
                    mbundle.putString("ButtonName", "ScanSN");
                    hideAndAddFragment(mbundle, mFragment, new SimpleScannerFragment());
                }
            }
        }
    };

    /**
     * Switches to test type 0 and swaps the selected state and colours of the two buttons. The
     * selected state matters beyond looks: saveState, checkDifferent and sendDeviceInfoProtocol
     * all read the test type back from btnBatteryTest.isSelected().
     */
    private View.OnClickListener btnBatteryTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            btnStartStopTest.setSelected(false);
            btnBatteryTest.setSelected(true);
            btnStartStopTest.setBackgroundColor(getResources().getColor(R.color.gray));
            btnBatteryTest.setBackgroundColor(getResources().getColor(R.color.bg_battery_test_btn));

            // All three positions go back to 0 before rebuilding, because the type list for the
            // other test type may be shorter. The rebuild order, type then rating then capacity,
            // follows the cascade.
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
     * Mirror of the battery test button for test type 1, which draws types from SS_battery_type
     * and capacities from the JIS start-stop lists or the plain capacity ranges.
     */
    private View.OnClickListener btnStartStopTest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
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
     * Validates the date and name, then starts the write chain. The date must be either wholly
     * empty or wholly filled; any mix falls to the final else and shows plz_fill_in_complete_date.
     */
    private View.OnClickListener btnSave_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if ((edtYear.getText().toString().equals("") && edtMonth.getText().toString().equals("") && edtDay.getText().toString().equals("")) ||
                    (!edtYear.getText().toString().equals("") && !edtMonth.getText().toString().equals("") && !edtDay.getText().toString().equals("")) ){
                currentDeviceName = edtDeviceName.getText().toString();
                // Name limits are checked on the UTF-8 byte count, not the character count. For
                // example five CJK characters take 15 bytes and fit one packet, while six take 18
                // bytes and need two. A single CJK character is 3 bytes, so it passes the
                // too-short check.
                final byte[] byteArrayFullName = currentDeviceName.getBytes(StandardCharsets.UTF_8);
                // Names of 2 to 15 bytes go in one packet whose index byte is 0. In both branches
                // the packet with index 0 is the last one sent for the name.
                if ((byteArrayFullName.length > 1) && (byteArrayFullName.length <= 15)) {
                    byte header[] = new byte[4];
                    header[0] = 0x50;
                    header[1] = 0x6E;
                    header[2] = (byte) byteArrayFullName.length;    //名字長度
                    header[3] = 0x0;                                //第幾筆

                    // The packet is the 4-byte header followed by the name bytes. A 10-byte name
                    // gives a 14-byte packet.
                    ByteBuffer buffer = ByteBuffer.wrap(new byte[header.length + byteArrayFullName.length]);
                    buffer.put(header);
                    buffer.put(byteArrayFullName);
                    byte[] newByteArray = buffer.array();

                    // Runs after the write completes. The first two notify bytes must echo 0x50
                    // 0x6E before the new name is stored in StaticParameter.connectedDeviceName
                    // and the device info packet is sent. Any other reply posts message 3 to the
                    // activity's UI handler and ends the chain.
                    Runnable OnWriteSuccess = new Runnable() {
                        @Override
                        public void run() {
                            byte[] aryNotifyData = mMainActivity.getNotifyData();
                            //判斷收到正確Notify
                            if (aryNotifyData[0] == 0x50 && aryNotifyData[1] == 0x6E) {
                                //儲存
                                StaticParameter.connectedDeviceName = currentDeviceName;
                                sendDeviceInfoProtocol();
                            } else {
                                mMainActivity.mUIHandler.sendEmptyMessage(3);
                            }
                        }
                    };

                    Runnable OnWriteFail = new Runnable() {
                        @Override
                        public void run() {
                            mMainActivity.mUIHandler.sendEmptyMessage(3);
                        }
                    };
                    // MainActivity.writeData runs OnWriteSuccess or OnWriteFail when the write
                    // completes.
                    mMainActivity.writeData(newByteArray, OnWriteSuccess, OnWriteFail, true, false);
                } else if ((byteArrayFullName.length > 15) && (byteArrayFullName.length <= 20)) {
                    byte header[] = new byte[4];
                    header[0] = 0x50;
                    header[1] = 0x6E;
                    header[2] = (byte) byteArrayFullName.length;    //名字長度
                    header[3] = 0x01;                               //第幾筆

                    byte[] firstFifteenOfArray = Arrays.copyOfRange(byteArrayFullName, 0, 15);

                    ByteBuffer buffer = ByteBuffer.wrap(new byte[header.length + firstFifteenOfArray.length]);
                    buffer.put(header);
                    buffer.put(firstFifteenOfArray);
                    byte[] newByteArray = buffer.array();

                    // Runs after the first name packet is acknowledged. It builds and sends the
                    // second, final packet, whose own success step is the same as in the
                    // single-packet branch.
                    Runnable OnWriteSuccess = new Runnable() {
                        @Override
                        public void run() {

                            byte[] aryNotifyData = mMainActivity.getNotifyData();
                            //判斷收到正確Notify
                            if (aryNotifyData[0] == 0x50 && aryNotifyData[1] == 0x6E) {
                                // 傳送名字剩下的部分
                                byte header[] = new byte[4];
                                header[0] = 0x50;
                                header[1] = 0x6E;
                                header[2] = (byte) byteArrayFullName.length;    //名字長度
                                header[3] = 0x0;

                                // Holds bytes 15 up to the end of the name, between 1 and 5 bytes
                                // for lengths 16 to 20.
                                byte[] lastSixOfArray02 = Arrays.copyOfRange(byteArrayFullName, 15, byteArrayFullName.length);


                                ByteBuffer buffer = ByteBuffer.wrap(new byte[header.length + lastSixOfArray02.length]);
                                buffer.put(header);
                                buffer.put(lastSixOfArray02);
                                byte[] newByteArray = buffer.array();


                                Runnable OnWriteSuccess = new Runnable() {
                                    @Override
                                    public void run() {

                                        byte[] aryNotifyData = mMainActivity.getNotifyData();
                                        //判斷收到正確Notify
                                        if (aryNotifyData[0] == 0x50 && aryNotifyData[1] == 0x6E) {
                                            //儲存
                                            StaticParameter.connectedDeviceName = currentDeviceName;
                                            sendDeviceInfoProtocol();
                                        } else {
                                            mMainActivity.mUIHandler.sendEmptyMessage(3);
                                        }
                                    }
                                };

                                Runnable OnWriteFail = new Runnable() {
                                    @Override
                                    public void run() {
                                        mMainActivity.mUIHandler.sendEmptyMessage(3);
                                    }
                                };
                                mMainActivity.writeData(newByteArray, OnWriteSuccess, OnWriteFail, true, false);
                            } else {
                                mMainActivity.mUIHandler.sendEmptyMessage(3);
                            }
                        }
                    };

                    Runnable OnWriteFail = new Runnable() {
                        @Override
                        public void run() {
                            mMainActivity.mUIHandler.sendEmptyMessage(3);
                        }
                    };
                    mMainActivity.writeData(newByteArray, OnWriteSuccess, OnWriteFail, true, false);
                } else if (byteArrayFullName.length > 20) {
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.input_name_is_too_long), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    });
                } else if (byteArrayFullName.length == 1) {
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.input_name_is_too_short), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    });
                } else {
                    DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.input_name_is_empty), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    });
                }
            }else {
                DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.plz_fill_in_complete_date), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.warningAlertDialog.dismiss();
                    }
                });
            }

        }
    };

    /**
     * handleError posts message 0 here. Whatever the message, the handler shows the
     * save_device_info_fail warning, whose OK button only dismisses it.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.save_device_info_fail), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.warningAlertDialog.dismiss();
                }
            }, null);
        }
    };


    /**
     * Only codes whose first three bytes are 69, 82 and 82 raise the dialog; all others are
     * ignored. The array must hold at least three bytes.
     */
    @Override
    public void handleError(byte[] errorCode) {
        if (errorCode[0] == 69 && errorCode[1] == 82 && errorCode[2] == 82) {
            errorHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The cast requires the host activity to be MainActivity. Every stored value is read from
     * StaticParameter here, once per attach, so the current* fields hold the saved record before
     * any view exists.
     */
    @Override
    public void onAttach(Context context) {
        Logger.append(Logger.eLogType.info, this.getClass().getSimpleName() + "-onAttach", "onAttach");
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
        mContext = context;
        mFragment = this;
        mRepository = new TesterRepository(mMainActivity.getApplication());
        // 23 dp converted to pixels, passed through the pixel unit, then scaled by
        // BaseActivity.mAutoScalePCT_size.
        float scalePCT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
        float actualSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, scalePCT, getResources().getDisplayMetrics());
        textSize = actualSize * (float) BaseActivity.mAutoScalePCT_size;

        // Copies the stored record into the working fields. setView later pushes them into the
        // widgets.
        currentDeviceName = StaticParameter.connectedDeviceName;
        currentPhotoPath = StaticParameter.devInfoPhotoPath;
        currentVin = StaticParameter.devInfoVIN;

        // The stored date is "year-month-day". The edit fields are filled only when splitting
        // gives exactly three parts. An empty stored date ("") gives one part, so the
        // fields stay blank.
        String inputDate = StaticParameter.devInfoBatteryInstallDate;
        String[] parts = inputDate.split("-");
        if (parts.length == 3) {
            if (parts[0] != null && parts[1] != null && parts[2] != null){
                currentYear = parts[0];
                currentMonth = parts[1];
                currentDay = parts[2];
            }
        }

        currentSN = StaticParameter.devInfoBatterySN;
        currentBattinfo = StaticParameter.devInfoBatteryInfo;
        currentClampType = StaticParameter.devInfoClampType;
        currentTestType = StaticParameter.devInfoTestType;
        // Stored protocol values are mapped back to picker indexes through MainActivity. The
        // capacity index needs the stored type, rating, capacity and JIS name together.
        currentTypePosition = mMainActivity.getBatteryTypePosition(currentTestType , StaticParameter.devInfoBatteryType);
        currentRatingPosition = mMainActivity.getRatingPosition(StaticParameter.devInfoBatteryRating);
        currentCapacityPosition = mMainActivity.getCapacityPosition(StaticParameter.devInfoBatteryType, StaticParameter.devInfoBatteryRating, StaticParameter.devInfoBatteryCapacity, StaticParameter.devInfoBatteryJISName);
    }

    /**
     * Points the shared action bar at this page, with its title and back button, each time the
     * view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.Device_Info);
        ActionBarController.showBackBtn();
        return inflater.inflate(R.layout.device_info_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Widgets are looked up and filled on every resume, not once in onViewCreated. This is how the
     * current* fields, and any scanned or photographed result set meanwhile, are shown again after
     * returning from the scanner or the camera.
     */
    @Override
    public void onResume() {
        Logger.append(Logger.eLogType.error, this.getClass().getSimpleName() + "-onResume", "onResume");
        super.onResume();
        // Must run before setView, which uses the widget fields this call assigns. It also builds
        // the three pickers from the current positions.
        getEveryElement();
        setView();
    }


    /**
     * Needs getView() to be non-null, which holds from onResume onward. The pickers are built in
     * cascade order, type then rating then capacity, because each list depends on the positions
     * above it.
     */
    private void getEveryElement() {
        npvBattType = (NumberPickerView) getView().findViewById(R.id.npv_batt_type);
        npvBattType.setTextSizeNormal(17);
        npvBattType.setTextSizeSelected(18);
        setNpvBattType();
        npvRating = (NumberPickerView) getView().findViewById(R.id.npv_rating);
        npvRating.setTextSizeNormal(17);
        npvRating.setTextSizeSelected(18);
        setNpvRating();
        npvCapacity = (NumberPickerView) getView().findViewById(R.id.npv_capacity);
        npvCapacity.setTextSizeNormal(17);
        npvCapacity.setTextSizeSelected(18);
        setNpvCapacity();
        edtDeviceName = (EditText) getView().findViewById(R.id.edt_device_name);
        ivCamera2 = (ImageView) getView().findViewById(R.id.iv_camera2);
        edtVinCode = (EditText) getView().findViewById(R.id.edt_vin);
        ivScanVinCode = (ImageView) getView().findViewById(R.id.iv_scan_vin);
        edtYear = (EditText) getView().findViewById(R.id.edt_year);
        edtMonth = (EditText) getView().findViewById(R.id.edt_month);
        edtDay = (EditText) getView().findViewById(R.id.edt_day);
        edtBattSN = (EditText) getView().findViewById(R.id.edt_batt_SN);
        ivScanSN = (ImageView) getView().findViewById(R.id.iv_scan_sn);
        edtBattinfo = (EditText) getView().findViewById(R.id.edt_batt_info);
        btnBatteryTest = (Button) getView().findViewById(R.id.btn_battery_test);
        btnStartStopTest = (Button) getView().findViewById(R.id.btn_start_stop_test);
        btnSave = (Button) getView().findViewById(R.id.btn_save);
        rdoClampType1 = (RadioButton) getView().findViewById(R.id.rdo_clamp_type1);
        rdoClampType2 = (RadioButton) getView().findViewById(R.id.rdo_clamp_type2);
    }

    /**
     * Fills each widget from the current* fields and attaches all listeners. Pickers were already
     * filled in getEveryElement.
     */
    private void setView() {
        edtDeviceName.setText(currentDeviceName);

        if (currentPhotoPath != null && !currentPhotoPath.equals("")) {
            // The ObjectKey signature built from MainActivity.photoUpdateTime becomes part of
            // Glide's cache key. A new photo saved at the same path is therefore reloaded once
            // that time changes, instead of the cached image being shown.
            Glide.with(this)
                    .load(currentPhotoPath)
                    .signature(new ObjectKey(MainActivity.photoUpdateTime))
                    .into(ivCamera2);

            Log.e("setView", "Glide: " + MainActivity.photoUpdateTime);
        }
        edtVinCode.setText(currentVin);
        edtYear.setText(currentYear);
        edtMonth.setText(currentMonth);
        edtDay.setText(currentDay);
        edtBattSN.setText(currentSN);
        edtBattinfo.setText(currentBattinfo);

        npvBattType.setOnValueChangedListener(npvType_OVCL);
        npvRating.setOnValueChangedListener(npvRating_OVCL);

        ivCamera2.setOnClickListener(ivCamera2_OCL);
        ivScanVinCode.setOnClickListener(ivScanVinButton_OCL);
        ivScanSN.setOnClickListener(ivScanSNButton_OCL);
        Log.e("setView","currentTestType =" + currentTestType);
        // Test type 0 highlights the battery test button; any other value highlights the
        // start-stop button.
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
        btnSave.setOnClickListener(btnSave_OCL);

        // Clamp type 0 checks the first radio button; any other value checks the second.
        if (currentClampType == 0) {
            rdoClampType1.setChecked(true);
            rdoClampType2.setChecked(false);
        } else {
            rdoClampType1.setChecked(false);
            rdoClampType2.setChecked(true);
        }
    }

    /**
     * The range is first collapsed to 0..0, so at no point does it reach past the end of the new,
     * possibly shorter, list while the displayed values are swapped. The list comes from
     * BT_battery_type for test type 0, otherwise from SS_battery_type.
     */
    private void setNpvBattType() {
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(0);
        String[] pickerValues;

        if (currentTestType == 0) {
            int count = getResources().getStringArray(R.array.BT_battery_type).length;
            pickerValues = new String[count];

            for (int i = 0; i < count; i++) {
                String valueFromStringArray = getResources().getStringArray(R.array.BT_battery_type)[i];
                pickerValues[i] = valueFromStringArray;
            }
        } else {
            int count = getResources().getStringArray(R.array.SS_battery_type).length;
            pickerValues = new String[count];
            for (int i = 0; i < count; i++) {
                String valueFromStringArray = getResources().getStringArray(R.array.SS_battery_type)[i];
                pickerValues[i] = valueFromStringArray;
            }
        }

        // currentTypePosition must be a valid index into the chosen list. The test type buttons
        // reset it to 0 before calling here.
        final int default_value = currentTypePosition;
        npvBattType.setFriction(1f * ViewConfiguration.get(mMainActivity).getScrollFriction());
        npvBattType.setDisplayedValues(pickerValues);
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(pickerValues.length - 1);
        npvBattType.setValue(default_value);
        npvBattType.setWrapSelectorWheel(false);
    }

    /**
     * Type positions 4 and 5 take their ratings from ps_rating; every other type uses rating. The
     * current rating position must be valid for whichever list is chosen.
     */
    private void setNpvRating() {
        npvRating.setMinValue(0);
        npvRating.setMaxValue(0);

        int count = 0;
        String[] pickerValues;

        if (currentTypePosition == 4 || currentTypePosition == 5) {
            count = getResources().getStringArray(R.array.ps_rating).length;
            pickerValues = new String[count];
            for (int i = 0; i < count; i++) {
                String valueFromStringArray = getResources().getStringArray(R.array.ps_rating)[i];
                pickerValues[i] = valueFromStringArray;
            }
        } else {
            count = getResources().getStringArray(R.array.rating).length;
            pickerValues = new String[count];
            for (int i = 0; i < count; i++) {
                String valueFromStringArray = getResources().getStringArray(R.array.rating)[i];
                pickerValues[i] = valueFromStringArray;
            }
        }

        final int default_value = currentRatingPosition;
        npvRating.setFriction(1f * ViewConfiguration.get(mMainActivity).getScrollFriction());
        npvRating.setDisplayedValues(pickerValues);
        npvRating.setMinValue(0);
        npvRating.setMaxValue(pickerValues.length - 1);
        npvRating.setValue(default_value);
        npvRating.setWrapSelectorWheel(false);
    }

    /**
     * Builds the capacity list from the test type, type position and rating position. Rating
     * position 5 uses a fixed list from MainActivity; every other rating uses a generated list
     * running from min to max in steps of 5.
     */
    private void setNpvCapacity() {
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(0);
        String[] pickerValues;
        int max = 0, min = 0;
        if (currentTestType == 0) {//電池測試
            // In battery test mode, types 4 and 5 read the ps_capacity bounds, indexed by rating
            // position.
            if (currentTypePosition == 4 || currentTypePosition == 5) {
                max = getResources().getIntArray(R.array.ps_capacity_max)[currentRatingPosition];
                min = getResources().getIntArray(R.array.ps_capacity_min)[currentRatingPosition];
            } else {
                max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
            }
            if (currentRatingPosition == 5) {//日規
                pickerValues = mMainActivity.JIS_BatteryTest_Capacity;
            } else {
                // Integer division drops any remainder. With min 20 and max 100 there are 17
                // entries, 20, 25 and so on up to 100. With max 102 the count is still 17, so the
                // list ends at 100.
                int count = ((max - min) / 5) + 1;
                pickerValues = new String[count];
                for (int i = 0; i < count; i++) {
                    int valueFromStringArray = (i * 5) + min;
                    pickerValues[i] = String.valueOf(valueFromStringArray);
                }
            }
        } else {//起停測試
            // In start-stop mode, rating 5 picks the EFB list for type position 0 and the AGM list
            // for any other type. The ps_capacity bounds are never used in this mode.
            if (currentRatingPosition == 5) {//日規
                if (currentTypePosition == 0) {
                    pickerValues = mMainActivity.JIS_StartStopTest_EFB_Capacity;
                } else {
                    pickerValues = mMainActivity.JIS_StartStopTest_AGM_Capacity;
                }
            } else {
                max = getResources().getIntArray(R.array.capacity_max)[currentRatingPosition];
                min = getResources().getIntArray(R.array.capacity_min)[currentRatingPosition];
                int count = ((max - min) / 5) + 1;
                pickerValues = new String[count];
                for (int i = 0; i < count; i++) {
                    int valueFromStringArray = (i * 5) + min;
                    pickerValues[i] = String.valueOf(valueFromStringArray);
                }
            }
        }

        // The value restored from currentCapacityPosition must lie inside the new list. Both
        // cascade listeners reset it to 0 before rebuilding.
        final int default_value = currentCapacityPosition;
        npvCapacity.setFriction(1f * ViewConfiguration.get(mMainActivity).getScrollFriction());
        npvCapacity.setDisplayedValues(pickerValues);
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(pickerValues.length - 1);
        npvCapacity.setValue(default_value);
        npvCapacity.setWrapSelectorWheel(false);
    }

    /**
     * Sets the VIN from an outside caller such as a scan result. Values containing I, O or Q in
     * either case, letters the VIN standard excludes, are refused with a warning, and both
     * currentVin and the field keep their old contents.
     */
    public void setVinCode(String vin) {
        //make sure valid
        if (!vin.contains("I") && !vin.contains("i") &&
                !vin.contains("O") && !vin.contains("o") &&
                !vin.contains("Q") && !vin.contains("q")) {
            currentVin = vin;
            edtVinCode.setText(vin);
        } else {
            DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.WARNING), mMainActivity.getString(R.string.scanned_result_invalid), false, mMainActivity.getString(R.string.OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.warningAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Takes the serial number as given, with no checks. edtBattSN must already be looked up, which
     * is true once onResume has run.
     */
    public void setSN(String input) {
        currentSN = input;
        edtBattSN.setText(input);
    }

    /**
     * Only URIs whose string contains "Temp" are copied, in 1 KB chunks, into the app-private
     * "DevicesPhoto" directory. They are saved as DeviceInfo_ followed by the Bluetooth device
     * address and ".jpg", so a later photo for the same device overwrites the earlier one. Other
     * URIs return their own path unchanged. Any exception is printed and gives "".
     */
    private String saveImageByUri(Uri uri) {
        try {
            String filePath = "";
            if (uri.toString().contains("Temp")) {
                ContextWrapper cw = new ContextWrapper(mMainActivity.getApplicationContext());
                File directory = cw.getDir("DevicesPhoto", Context.MODE_PRIVATE);
                File myPath = new File(directory, "DeviceInfo_" + BluetoothLeService.mBluetoothDeviceAddress + ".jpg");
                Log.e("saveImageByUri", "uri = " + uri.getPath());
                Log.e("saveImageByUri", "mypath = " + myPath.getAbsolutePath());


                InputStream in = cw.getContentResolver().openInputStream(uri);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(myPath);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally closes the input stream even if closing the output stream
                    // throws.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
                return myPath.getAbsolutePath();
            }
            filePath = uri.getPath();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The widget references kept in the fields still hold the last typed values at this point.
     * Copying them into current* lets the next onResume restore the page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    /**
     * The values are kept only in this fragment's fields; nothing is put into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    /**
     * Mirrors every editable widget into its current* field. The test type is read from the
     * selected button, and the positions from the pickers.
     */
    private void saveState() {
        currentDeviceName = edtDeviceName.getText().toString();
        currentClampType = getRdoClampType();
        currentVin = edtVinCode.getText().toString();
        currentYear = edtYear.getText().toString();
        currentMonth = edtMonth.getText().toString();
        currentDay = edtDay.getText().toString();
        currentSN = edtBattSN.getText().toString();
        currentBattinfo = edtBattinfo.getText().toString();
        if (btnBatteryTest.isSelected()) {
            currentTestType = 0;
        } else {
            currentTestType = 1;
        }
        currentTypePosition = npvBattType.getValue();
        currentRatingPosition = npvRating.getValue();
        currentCapacityPosition = npvCapacity.getValue();
    }

    /**
     * The new page gets the bundle as its arguments and is added to R.id.container over the hidden
     * one. Its back stack entry is named after the hidden fragment's tag, so going back removes
     * the scanner and shows this page again. Every caller here passes mFragment as the fragment to
     * hide.
     */
    private void hideAndAddFragment(Bundle mbundle, Fragment hideFragment, Fragment addFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        //bundle傳遞頁面id
        addFragment.setArguments(mbundle);
        transaction.add(R.id.container, addFragment);
        transaction.addToBackStack(hideFragment.getTag());
        transaction.commit();
    }

    /**
     * Returns 0 when the first radio button is checked and 1 otherwise, so the result is always 0
     * or 1.
     */
    private int getRdoClampType() {
        int value = -1;//錯誤
        if (rdoClampType1.isChecked()) {
            value = 0;
        } else {
            value = 1;
        }
        return value;
    }

    /**
     * Called before leaving the page. checkDifferent returns true when nothing differs from the
     * stored record, so the dialog appears only when something has changed. YES runs the full save
     * through btnSave, and the page is popped only if that save chain completes. NO discards the
     * edits and pops right away.
     */
    public void beforeDestroy() {
        if (!checkDifferent()) {//edt的內容有修改過，跳警告視窗
            DialogHelper.ShowNoticeDialog(mMainActivity, mMainActivity.getString(R.string.NOTICE), mMainActivity.getString(R.string.leave_alert), null, false, mMainActivity.getString(R.string.YES), mMainActivity.getString(R.string.NO), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnSave.performClick();
                    DialogHelper.noticeAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.noticeAlertDialog.dismiss();
                    mMainActivity.getSupportFragmentManager().popBackStack();
                }
            });
        } else {//沒有，那就直接結束Fragment
            mMainActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns true when every compared UI value equals its StaticParameter counterpart, meaning
     * nothing has changed. Picker positions are turned into protocol values through the same
     * MainActivity calls the save path uses, so both sides are compared in stored units. The JIS
     * name and test type are not compared on their own.
     */
    private boolean checkDifferent() {
        //photo
        String devInfoPhotoPath = currentPhotoPath;

        //deviceName
        String devInfoDeviceName = edtDeviceName.getText().toString();

        //clampType
        int devInfoClampType = -1;

        if (rdoClampType1.isChecked()) {
            devInfoClampType = 0;
        } else {
            devInfoClampType = 1;
        }


        //Vin code
        String devInfoVIN = edtVinCode.getText().toString();

        //InstallDate
        String devInfoBatteryInstallDate = convertBatteryInstallDate(edtYear, edtMonth, edtDay);

        //SN
        String devInfoBatterySN = edtBattSN.getText().toString();

        //Battery info
        String devInfoBatteryInfo = edtBattinfo.getText().toString();


        int devInfoTestType = 0, devInfoBatteryCapacity = 0;
        byte devInfoBatteryType, devInfoBatteryRating;
        if (btnBatteryTest.isSelected()) {//電池測試
            devInfoTestType = 0;
        } else {
            devInfoTestType = 1;//起停測試
        }

        devInfoBatteryType = mMainActivity.getBatteryTypeProtocol(devInfoTestType, npvBattType.getValue());

        devInfoBatteryRating = mMainActivity.getRatingProtocol(devInfoTestType, devInfoBatteryType, npvRating.getValue());

        byte[] capacityValue = mMainActivity.getCapacityProtocol(devInfoTestType, devInfoBatteryType, npvCapacity.getValue(), npvCapacity.getContentByCurrValue());
        // Combines the capacity bytes in the same order sendSaveProtocol uses when it stores
        // StaticParameter.devInfoBatteryCapacity.
        devInfoBatteryCapacity = Conversion.bytesToInt(capacityValue[0], capacityValue[1]);

        return ((StaticParameter.connectedDeviceName.equals(devInfoDeviceName) &&
                StaticParameter.devInfoPhotoPath.equals(devInfoPhotoPath) &&
                StaticParameter.devInfoClampType == devInfoClampType &&
                StaticParameter.devInfoVIN.equals(devInfoVIN) &&
                StaticParameter.devInfoBatteryInstallDate.equals(devInfoBatteryInstallDate) &&
                StaticParameter.devInfoBatterySN.equals(devInfoBatterySN) &&
                StaticParameter.devInfoBatteryInfo.equals(devInfoBatteryInfo) &&
                StaticParameter.devInfoBatteryType == devInfoBatteryType &&
                StaticParameter.devInfoBatteryRating == devInfoBatteryRating &&
                StaticParameter.devInfoBatteryCapacity == devInfoBatteryCapacity));
    }

    /**
     * Called from a writeData success callback. It wraps its work in runOnUiThread because it
     * reads widgets and picker state. It first copies the UI into the current* fields, then builds
     * and sends the device info packet.
     */
    private void sendDeviceInfoProtocol() {
        //同步UI上的東西
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentClampType = getRdoClampType();
                currentVin = edtVinCode.getText().toString();
                currentYear = edtYear.getText().toString();
                currentMonth = edtMonth.getText().toString();
                currentDay = edtDay.getText().toString();
                currentSN = edtBattSN.getText().toString();
                currentBattinfo = edtBattinfo.getText().toString();
                if (btnBatteryTest.isSelected()) {
                    currentTestType = 0;
                } else {
                    currentTestType = 1;
                }
                currentTypePosition = npvBattType.getValue();
                currentRatingPosition = npvRating.getValue();
                currentCapacityPosition = npvCapacity.getValue();
                final byte batteryType = mMainActivity.getBatteryTypeProtocol(currentTestType, currentTypePosition);
                final byte ratingType = mMainActivity.getRatingProtocol(currentTestType, batteryType, currentRatingPosition);
                final byte capacity[] = mMainActivity.getCapacityProtocol(currentTestType, batteryType, npvCapacity.getValue(), npvCapacity.getContentByCurrValue());

                // Rating protocol values of 6 and above store the capacity picker's displayed text
                // as the JIS name; lower ratings clear it. This write to StaticParameter happens
                // here, before the device acknowledges the save.
                if (ratingType >= 6) {
                    StaticParameter.devInfoBatteryJISName = npvCapacity.getContentByCurrValue();
                } else {
                    StaticParameter.devInfoBatteryJISName = "";
                }
                byte[] byteAryJIS = new byte[0];
                try {
                    byteAryJIS = StaticParameter.devInfoBatteryJISName.getBytes(StandardCharsets.US_ASCII);
                } catch (Exception e) {

                }

                // Packet layout: 0x50 0x62 0x01, then type, rating, capacity[1], capacity[0] and
                // clamp type. The two capacity bytes go out in the reverse of the array order. The
                // JIS name's ASCII bytes follow, so a 6-character name gives a 14-byte packet.
                byte header[] = new byte[8];
                header[0] = 0x50;
                header[1] = 0x62;
                header[2] = 0x01;
                header[3] = batteryType;
                header[4] = ratingType;
                header[5] = capacity[1];
                header[6] = capacity[0];
                header[7] = (byte) currentClampType;

                byte[] newByteArray = mMainActivity.mergeArray(header, byteAryJIS);

                // Moves on to the save command only when the notify echoes 0x50 0x62. It passes
                // the same type, rating and capacity along so the stored record matches what was
                // sent.
                Runnable OnWriteSuccess = new Runnable() {
                    @Override
                    public void run() {
                        byte[] aryNotifyData = mMainActivity.getNotifyData();
                        //判斷收到正確Notify
                        if (aryNotifyData[0] == 0x50 && aryNotifyData[1] == 0x62) {
                            //儲存
                            sendSaveProtocol(batteryType, ratingType, capacity);
                        } else {
                            mMainActivity.mUIHandler.sendEmptyMessage(3);
                        }
                    }
                };

                Runnable OnWriteFail = new Runnable() {
                    @Override
                    public void run() {
                        mMainActivity.mUIHandler.sendEmptyMessage(3);
                    }
                };
                mMainActivity.writeData(newByteArray, OnWriteSuccess, OnWriteFail, true, false);
            }
        });
    }

    /**
     * Sends the two-byte save command. This writeData overload takes no failure runnable. A notify
     * that does not start with 0x50 0x73 updates nothing and leaves the page open, with no dialog
     * from this method.
     */
    private void sendSaveProtocol(final byte batteryType, final byte ratingType, final byte[] capacity) {
        final byte[] byteProtocol = new byte[]{0x50, 0x73};
        Runnable OnWriteSuccess = new Runnable() {
            @Override
            public void run() {

                byte[] aryNotifyData = mMainActivity.getNotifyData();
                //判斷收到正確Notify
                if (aryNotifyData[0] == 0x50 && aryNotifyData[1] == 0x73) {
                    // The photo is copied only when a path is set. saveImageByUri returns "" if
                    // the copy fails, and that empty path is then stored.
                    if (currentPhotoPath != null && !currentPhotoPath.equals("")) {
                        File file = new File(currentPhotoPath);
                        Uri uri = Uri.fromFile(file);

                        StaticParameter.devInfoPhotoPath = saveImageByUri(uri);
                    }
                    //儲存資料庫
                    StaticParameter.devInfoTestType = currentTestType;
                    StaticParameter.devInfoBatteryType = batteryType;
                    StaticParameter.devInfoBatteryRating = ratingType;
                    StaticParameter.devInfoBatteryCapacity = Conversion.bytesToInt(capacity[0], capacity[1]);

                    // Current time in milliseconds, saved as the row's update time.
                    long dateString = new Date(System.currentTimeMillis()).getTime();
                    String devInfoDeviceName = edtDeviceName.getText().toString();
                    StaticParameter.devInfoVIN = edtVinCode.getText().toString();
                    StaticParameter.devInfoBatteryInstallDate = convertBatteryInstallDate(edtYear, edtMonth, edtDay);
                    StaticParameter.devInfoBatterySN = edtBattSN.getText().toString();
                    StaticParameter.devInfoBatteryInfo = edtBattinfo.getText().toString();


                    if (rdoClampType1.isChecked()) {
                        StaticParameter.devInfoClampType = 0;
                    } else {
                        StaticParameter.devInfoClampType = 1;
                    }
                    // The row is keyed by the Bluetooth device address. The over- and
                    // under-voltage values are carried over unchanged from StaticParameter because
                    // this page does not edit them.
                    DeviceInfo deviceInfo = new DeviceInfo(BluetoothLeService.mBluetoothDeviceAddress,
                            devInfoDeviceName,
                            dateString,
                            StaticParameter.devInfoPhotoPath,
                            StaticParameter.devInfoClampType,
                            StaticParameter.devInfoVIN,
                            StaticParameter.devInfoBatteryInstallDate,
                            StaticParameter.devInfoBatterySN,
                            StaticParameter.devInfoBatteryInfo,
                            StaticParameter.devInfoTestType,
                            batteryType,
                            ratingType,
                            StaticParameter.devInfoBatteryCapacity,
                            1,
                            StaticParameter.devInfoOvpVoltage,
                            StaticParameter.devInfoLvpVoltage,
                            StaticParameter.devInfoBatteryJISName);

                    // Updates the database row, refreshes the Bluetooth service's device cache,
                    // then leaves the page. This is the only place where a successful save ends.
                    mRepository.updateDeviceInfo(deviceInfo);
                    MainActivity.mBluetoothLeService.refreshDeviceCache();

                    mMainActivity.getSupportFragmentManager().popBackStack();
                }
            }
        };

        mMainActivity.writeData(byteProtocol, OnWriteSuccess, true, true);
    }


    /**
     * Joins the three fields with "-", so "a", "b", "c" becomes "a-b-c". Three empty fields give
     * "", as a new tester's record holds.
     */
    private String convertBatteryInstallDate(EditText edtYear, EditText edtMonth, EditText edtDay) {
        String date = edtYear.getText() + "-" + edtMonth.getText() + "-" + edtDay.getText();
        // Only the exact string "--" becomes "". Partial input such as year "x" alone gives "x--"
        // and is kept as it is.
        return date.equals("--") ? "" : date;
    }
}
