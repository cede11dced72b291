/*
 * Shows a dialog that scans for nearby Bluetooth LE testers, lists the ones whose advertised
 * manufacturer data matches the expected protocol name, and connects to the one the user taps. The
 * connection runs in a DeviceConnectProcess; on success an InitialSteps thread performs a
 * handshake, reads the model number and the settings, then creates or checks the stored DeviceInfo
 * record. Results reach the UI through mHandler messages, which show or dismiss progress, failure
 * and overwrite dialogs and refresh the list. Connection details pass to other screens through
 * static fields on StaticParameter, MainActivity and BluetoothLeService, so calls must follow the
 * order scan, tap, connect, handshake, read settings.
 */
package com.dalnofen.batteryexpert;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bugfender.sdk.Bugfender;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.Home.HomeFragment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog fragment that owns the scan list, the scan timer and the connection steps; it must be
 * hosted by MainActivity because onAttach casts its context.
 */
public class ScanDialogFragment extends DialogFragment {
    private final String TAG = getClass().getSimpleName();
    private MainActivity mMainActivity;
    /**
     * True while a scan is running; it guards against starting a second scan and tells onPause and
     * the item click whether stopScan and the animation stop are needed.
     */
    private Boolean mScanning = false;
    /**
     * Holds only the delayed runnable that ends a scan, so removeCallbacksAndMessages(null)
     * cancels a pending auto-stop without touching list updates on mHandler.
     */
    private Handler mScanHandler = new Handler();
    /**
     * Scan length in milliseconds; 10000 means each scan stops itself after ten seconds.
     */
    private final long SCAN_PERIOD = 10000;

    ConstraintLayout clBack;
    private TextView tvSacTitle;
    private ImageView ivScanIcon;
    private ImageView ivScanRefresh;

    private ListView lvScanList;

    private DeviceConnectProcess mDeviceConnectProcess;
    private ScanListAdapter scanListAdapter;
    /**
     * Devices shown in the list, in the order they were first seen; item positions from the
     * ListView index straight into this list.
     */
    private ArrayList<BTWBleDevice> availableDeviceList = new ArrayList<>();
    private ArrayList<BTWBleDevice> connectingDeviceList = new ArrayList<>();
    private ArrayList<Integer> alScanRssi = new ArrayList<>();
    private Map<BluetoothDevice, Integer> scanMap = new HashMap<>();

    private TextView tv_ex;
    private boolean isCreated;

    FindDeviceAnimation findDeviceAnimation;

    TesterRepository mRepository;

    boolean askPermission = false;

    /**
     * Static so other classes can read it; set when a connection attempt starts and cleared when
     * the connect callback reports success.
     */
    public static boolean isConnecting = false;

    /**
     * Keeps the host as MainActivity; a host of any other type fails here with a
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    /**
     * Builds the dialog from the scan_page layout, looks up its views and seeds the list before
     * the adapter is attached, then applies AutoSizing to the whole view tree.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.scan_page, null);
        builder.setView(view);
        getEveryElement(view);
        setView();
        AutoSizing.fullAutoSizing(view);
        return builder.create();
    }

    /**
     * The window background is made transparent so that only the inflated layout is drawn, without
     * the default dialog frame colour behind it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A fresh repository is made on each resume; a scan starts only when no device is connected
     * and none is already running, and pending auto-stop timers are cleared first so an older
     * timer cannot end the new scan early.
     */
    @Override
    public void onResume() {
        super.onResume();
        mRepository = new TesterRepository(mMainActivity.getApplication());

        if (!BluetoothLeService.mBleConnected && !mScanning) {
            mScanning = true;
            findDeviceAnimation = new FindDeviceAnimation();
            findDeviceAnimation.start();
            mScanHandler.removeCallbacksAndMessages(null);
            scanLeDevice(true);
        }
    }

    /**
     * Stops a running scan when the dialog leaves the foreground so the callback does not keep
     * adding devices; mBluetoothLeService is checked because it is a static that can still be
     * null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mScanning && MainActivity.mBluetoothLeService != null) {
            MainActivity.mBluetoothLeService.stopScan(mLeScanCallback);
            findDeviceAnimation.stop();
            mScanHandler.removeCallbacksAndMessages(null);
            mScanning = false;
        }
    }

    /**
     * The dialog is dismissed whenever it stops, allowing state loss, so it never survives the app
     * going into the background.
     */
    public void onStop() {
        super.onStop();
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Resets askPermission so the next view asks MainActivity for permission again on its first
     * scan.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
        askPermission = false;
    }

    /**
     * Spins the refresh icon while a scan runs; stop must only be called on an instance whose
     * start has run, since anim is created in start.
     */
    class FindDeviceAnimation {//找Device時Icon旋轉
        ObjectAnimator anim;

        /**
         * Rotates from 0 to 360 degrees once per second and repeats forever until cancelled.
         */
        void start() {
            Log.d("FindDeviceAnimation", "start!");
            anim = ObjectAnimator.ofFloat(ivScanRefresh, "rotation", 0f, 360f);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setDuration(1000);
            anim.start();
        }

        void stop() {
            Log.d("FindDeviceAnimation", "cancel!");
            anim.cancel();
        }
    }

    /**
     * Looks up the views and creates the list adapter over availableDeviceList, so later changes
     * to that list appear after notifyDataSetChanged.
     */
    private void getEveryElement(View dialogView) { //獲取每個元件
        tvSacTitle = dialogView.findViewById(R.id.tv_scan_tittle);
        ivScanIcon = dialogView.findViewById(R.id.iv_scan_icon);
        ivScanRefresh = dialogView.findViewById(R.id.iv_scan_refresh);
        lvScanList = dialogView.findViewById(R.id.lv_scan_list);
        // When a device is already connected, it becomes the only entry, built from the stored
        // StaticParameter address and name with 999 as its signal value.
        if (BluetoothLeService.mBleConnected) {
            BTWBleDevice device = new BTWBleDevice(
                    StaticParameter.connectedDeviceMac,
                    StaticParameter.connectedDeviceName,
                    999);
            availableDeviceList.add(device);
        }
        scanListAdapter = new ScanListAdapter(getContext(), mMainActivity, availableDeviceList);
    }

    /**
     * Wires the refresh icon and list clicks, then attaches the adapter; it needs getEveryElement
     * to have run first so the views and adapter exist.
     */
    private void setView() {
        ivScanRefresh.setOnClickListener(IvScanRefresh_OCL);
        lvScanList.setOnItemClickListener(lvScanList_OCL);
        lvScanList.setAdapter(scanListAdapter);
    }

    /**
     * Refresh button: a connected device is disconnected and the list emptied first, then a new
     * scan starts unless one is already running.
     */
    private View.OnClickListener IvScanRefresh_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Logger.append(Logger.eLogType.user_event, this.getClass().getSimpleName(), "IvScanRefresh_OCL");
            if (BluetoothLeService.mBleConnected) {
                mMainActivity.waitingDisconnect();
                scanListAdapter.getData().clear();
                mHandler.sendEmptyMessage(INFO_CHANGED);
            }
            if (!mScanning) {
                mScanning = true;
                findDeviceAnimation = new FindDeviceAnimation();
                findDeviceAnimation.start();
                // Cancels any pending auto-stop from an earlier scan so the new one gets its full
                // ten seconds.
                mScanHandler.removeCallbacksAndMessages(null);
                scanLeDevice(true);
            }
        }
    };

    /**
     * Tapping a row either offers to disconnect the current device or, when nothing is connected,
     * starts a connection to the tapped device.
     */
    private AdapterView.OnItemClickListener lvScanList_OCL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            Logger.append(Logger.eLogType.user_event, this.getClass().getSimpleName(), "lvScanList_OCL");

            // While connected, the list holds the connected device, so a tap asks whether to
            // disconnect rather than connecting again.
            if (BluetoothLeService.mBleConnected) {
                DialogHelper.ShowWarningDialog(
                        mMainActivity,
                        getString(R.string.NOTICE),
                        getString(R.string.Disconnect) + "?",
                        true,
                        getString(R.string.YES),
                        getString(R.string.NO),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMainActivity.waitingDisconnect();
                                scanListAdapter.getData().clear();
                                mHandler.sendEmptyMessage(INFO_CHANGED);
                                DialogHelper.warningAlertDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.warningAlertDialog.dismiss();
                            }
                        }
                );
            } else {
                // The chosen address and name are stored globally because connectDevice and
                // readSettingResponse read them from StaticParameter, not from the list.
                StaticParameter.connectedDeviceMac = availableDeviceList.get(position).getDeviceAddress();
                StaticParameter.connectedDeviceName = availableDeviceList.get(position).getDeviceName();

                // The scan is stopped before connecting so scan results stop changing the list and
                // the radio is not scanning while the connection is made.
                if (mScanning) {//連接時，停止掃描，清除Handler
                    MainActivity.mBluetoothLeService.stopScan(mLeScanCallback);
                    findDeviceAnimation.stop();
                    mScanHandler.removeCallbacksAndMessages(null);
                    mScanning = false;
                }
                connectDevice();
            }
        }
    };

    /**
     * Receives scan results; only devices whose first manufacturer data entry, read as text,
     * contains Protocol.availableDeviceName are listed.
     */
    private ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            try {
                // Both checks guard the read below; the catch further down also covers an index
                // error if the manufacturer data has no entry at index 0.
                if (result.getScanRecord().getManufacturerSpecificData() != null
                        && result.getScanRecord().getManufacturerSpecificData().valueAt(0) != null) {

                    // Only the first manufacturer entry is decoded, with the platform default
                    // charset, so a match in any later entry is ignored.
                    String manufacturerData = new String(result.getScanRecord().getManufacturerSpecificData().valueAt(0), Charset.defaultCharset());
                    Log.e(TAG, result.getScanRecord().getDeviceName() + ":" + manufacturerData + ":" + result.getDevice().getName());

                    if (manufacturerData.contains(Protocol.availableDeviceName)) {
                        final BTWBleDevice temp = new BTWBleDevice(
                                result.getDevice().getAddress(),
                                result.getScanRecord().getDeviceName(),
                                result.getRssi()
                        );

                        // The first match is added directly. Later matches are posted to the
                        // handler's thread, which replaces an entry with the same address,
                        // refreshing its RSSI, or appends a new one.
                        if (availableDeviceList.size() < 1) {
                            availableDeviceList.add(temp);
                            mHandler.sendEmptyMessage(INFO_CHANGED);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on mHandler's thread, so the search and update of
                                    // availableDeviceList are done in order with the list
                                    // refreshes.
                                    boolean find = false;
                                    int size = availableDeviceList.size();

                                    // Matches by MAC address; for example a second result from the
                                    // same address with RSSI -60 replaces the earlier -75 entry in
                                    // place, keeping its row position.
                                    for (int i = 0; i < size; i++) {
                                        if (availableDeviceList.get(i).getDeviceAddress().equals(result.getDevice().getAddress())) {
                                            availableDeviceList.set(i, temp);
                                            find = true;
                                            break;
                                        }
                                    }
                                    // The size check means an entry is appended only when the list
                                    // was not emptied between posting and running.
                                    if (!find && size > 0) {
                                        availableDeviceList.add(temp);
                                    }
                                    mHandler.sendEmptyMessage(INFO_CHANGED);
                                }
                            });

                        }
                    }
                }


            } catch (ArrayIndexOutOfBoundsException e) {
                // A malformed scan record is logged and dropped so one bad advertisement does not
                // stop the scan.
                e.printStackTrace();
            }
        }

        // Batch results and scan failures are only logged; neither changes the list or mScanning.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.i(TAG, "onBatchScanResults");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.i(TAG, "onScanFailed");
        }
    };

    /**
     * Message codes for mHandler; only their distinctness matters, since the switch compares them
     * by value.
     */
    private static final int INFO_CHANGED = 0x06;
    private static final int PROGRESS_DIALOG_SHOW = 0x01;
    private static final int PROGRESS_DIALOG_DISMISS = 0x02;
    private static final int CONNECTION_FAILED = 0x03;
    private static final int RUN_INIT_TASK_FAIL = 0x04;
    private static final int DEVICE_INFO_DIFFERENT = 0x05;

    /**
     * Bound to the looper of the thread that creates the fragment, so background threads and scan
     * callbacks use it to run dialog and list work on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PROGRESS_DIALOG_SHOW:
                    DialogHelper.ShowProgressBarDialog(mMainActivity);
                    break;

                case PROGRESS_DIALOG_DISMISS:
                    if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                        DialogHelper.progressDialog.dismiss();
                    }
                    break;

                // A failed connection closes the progress dialog through its own message, shows a
                // notice, and on OK empties the list and shows this dialog again so the user can
                // pick another device.
                case CONNECTION_FAILED:
                    mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    DialogHelper.ShowNoticeDialog(
                            mMainActivity,
                            getString(R.string.WARNING),
                            getString(R.string.connect_fail),
                            null,
                            false,
                            getString(R.string.OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    scanListAdapter.getData().clear();
                                    mHandler.sendEmptyMessage(INFO_CHANGED);
                                    DialogHelper.noticeAlertDialog.dismiss();
                                    getDialog().show();
                                }
                            }
                    );
                    break;

                // Raised by InitialSteps when a reply does not arrive in time or the handshake
                // reply is wrong; YES starts a fresh InitialSteps, NO disconnects and shows the
                // scan dialog again.
                case RUN_INIT_TASK_FAIL:
                    mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    DialogHelper.ShowWarningDialog(
                            mMainActivity,
                            mMainActivity.getString(R.string.WARNING),
                            mMainActivity.getString(R.string.initial_fail_plz_try_again),
                            false,
                            mMainActivity.getString(R.string.YES),
                            mMainActivity.getString(R.string.NO),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                    // A new thread is needed because a Thread instance cannot be
                                    // started twice; the new one captures a new calendar time for
                                    // its handshake.
                                    new InitialSteps().start();
                                    Logger.append(Logger.eLogType.user_event, "runTask", "user click yes to try again when no response after setting");
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMainActivity.waitingDisconnect();
                                    DialogHelper.warningAlertDialog.dismiss();
                                    getDialog().show();
                                    Logger.append(Logger.eLogType.user_event, "runTask", "user click no when no response after setting");
                                }
                            }
                    );
                    break;

                // Shown after the stored record was overwritten with the device's current
                // settings; OK closes this dialog and reloads HomeFragment if it sits in the
                // container.
                case DEVICE_INFO_DIFFERENT:
                    DialogHelper.ShowWarningDialog(
                            mMainActivity,
                            mMainActivity.getString(R.string.NOTICE),
                            mMainActivity.getString(R.string.device_info_overwrite),
                            false,
                            mMainActivity.getString(R.string.OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();

                                    dismiss();

                                    HomeFragment fragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.container);
                                    Log.e(TAG, "HomeFragment");
                                    if (fragment != null) {
                                        Log.e(TAG, "HomeFragment: != null");
                                        fragment.initialize();
                                    }
                                    Logger.append(Logger.eLogType.user_event, "runTask", "user click yes to try again when no response after setting");
                                }
                            }
                    );
                    break;

                // Redraws the list after any change to availableDeviceList or the adapter data.
                case INFO_CHANGED:
                    scanListAdapter.notifyDataSetChanged();
                    break;

            }

        }
    };

    /**
     * Background thread that runs the post-connection exchange in a fixed order: handshake, model
     * number read, settings read, then the database check; each step waits up to five seconds and
     * posts RUN_INIT_TASK_FAIL on timeout.
     */
    class InitialSteps extends Thread {
        /**
         * Captured when the thread object is built; the handshake sends this time and the database
         * record stores it as its timestamp.
         */
        final Calendar calendar = Calendar.getInstance();

        @Override
        public void run() {
            super.run();
            try {
                // A one second pause before talking to the device; if the link has dropped in that
                // time the steps end silently.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!BluetoothLeService.mBleConnected) {
                return;
            }

            // sendHandShake clears MainActivity.blWaitFlag before writing, so the wait below only
            // sees a flag set after the write.
            sendHandShake();

            // Polls the shared flag every 100 ms and gives up once 5000 ms have passed, so at most
            // about fifty checks are made per step.
            Date preWaitTime = new Date(System.currentTimeMillis());
            try {
                while (!MainActivity.blWaitFlag) {
                    Date postWaitTime = new Date(System.currentTimeMillis());
                    long diffTime = postWaitTime.getTime() - preWaitTime.getTime();
                    if (diffTime >= 5000) {
                        break;
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The flag is cleared before the next request so the following wait starts from false;
            // a wrong reply ends the thread after handleHandShakeResponse has posted the failure.
            if (MainActivity.blWaitFlag) {
                MainActivity.blWaitFlag = false;
                if (!handleHandShakeResponse()) return;
            } else {
                mHandler.sendEmptyMessage(RUN_INIT_TASK_FAIL);
                return;
            }

            // Reads the model number characteristic and waits for the flag in the same way as the
            // handshake.
            MainActivity.mBluetoothLeService.readCharacteristic(BluetoothLeService.mDisService, BluetoothLeService.MODEL_NUMBER_UUID);

            Date preWaitTime1 = new Date(System.currentTimeMillis());
            try {
                while (!MainActivity.blWaitFlag) {
                    Date postWaitTime = new Date(System.currentTimeMillis());
                    long diffTime = postWaitTime.getTime() - preWaitTime1.getTime();
                    if (diffTime >= 5000) {
                        break;
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!MainActivity.blWaitFlag) {
                mHandler.sendEmptyMessage(RUN_INIT_TASK_FAIL);
                return;
            } else {
                MainActivity.blWaitFlag = false;
            }

            // Reads the setting characteristic; on a reply readSettingResponse decides whether
            // this is a new tester or a known one.
            MainActivity.mBluetoothLeService.readUUID(BluetoothLeService.SETTING_UUID);
            Date preWaitTime2 = new Date(System.currentTimeMillis());
            try {
                while (!MainActivity.blWaitFlag) {
                    Date postWaitTime = new Date(System.currentTimeMillis());
                    long diffTime = postWaitTime.getTime() - preWaitTime2.getTime();
                    if (diffTime >= 5000) {
                        break;
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (MainActivity.blWaitFlag) {
                readSettingResponse();
            } else {
                mHandler.sendEmptyMessage(RUN_INIT_TASK_FAIL);
            }
        }

        /**
         * Writes seven bytes: 'Z' followed by year minus 2000, month, day, hour, minute and
         * second, each as one byte; a time of 14:05:09 sends 14, 5 and 9 in the last three bytes.
         */
        void sendHandShake() {
            byte[] data = new byte[7];

            data[0] = (byte) 'Z';  //0x005A ('Z')
            data[1] = (byte) (calendar.get(Calendar.YEAR) - 2000);
            // Calendar.MONTH counts from 0, so 1 is added to send January as 1.
            data[2] = (byte) (calendar.get(Calendar.MONTH) + 1);
            data[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
            data[4] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
            data[5] = (byte) (calendar.get(Calendar.MINUTE));
            data[6] = (byte) (calendar.get(Calendar.SECOND));

            MainActivity.blWaitFlag = false;
            MainActivity.mBluetoothLeService.writeData(data);
        }

        /**
         * Accepts the reply only when its first byte echoes the 'Z' of the handshake; any other
         * first byte posts RUN_INIT_TASK_FAIL and returns false.
         */
        boolean handleHandShakeResponse() {
            Log.e(TAG, "handleHandShakeResponse: start");
            byte[] readData = mMainActivity.getNotifyData();

            if (readData[0] == (byte) 0x5A) {

                StringBuffer fwSb = new StringBuffer();
                // Turns every byte after the first into a char, so fwSb index i holds readData
                // index i + 1.
                for (int i = 1; i < readData.length; i++) {
                    fwSb.append((char) readData[i]);
                }
                Log.e(TAG, "fwSb: " + fwSb.toString());
                // The pattern finds any text containing '@'; without one the reply is still
                // accepted and the firmware fields are left as they were.
                Pattern pattern = Pattern.compile(".*@.*");
                Matcher matcher = pattern.matcher(fwSb.toString());
                if (matcher.find()) {
                    // The firmware version is the text before the first '@'.
                    StaticParameter.fwVer = fwSb.toString().split("@")[0];
                    // Because of the one-byte offset, the byte right after '@' is read: for
                    // readData 'Z','1','.','0','@',N the string is "1.0@N", '@' is at index 3, and
                    // readData[5] gives N.
                    StaticParameter.dataSyncQty = readData[fwSb.indexOf("@") + 2];
                    Log.e(TAG, "StaticParameter.fwVer: " + StaticParameter.fwVer);
                }
                return true;
            }else {
                mHandler.sendEmptyMessage(RUN_INIT_TASK_FAIL);
                return false;
            }
        }

        /**
         * Looks the tester up by the connected address; an unknown tester gets a new record and
         * opens the device info page, a known one has its stored text fields loaded and its
         * settings compared.
         */
        void readSettingResponse() {
            DeviceInfo data = mRepository.getDeviceInfo(BluetoothLeService.mBluetoothDeviceAddress);
            // New tester: text fields start blank, notification is stored as 0, and the numeric
            // settings come from the current StaticParameter values.
            if (data == null) {
                mRepository.insertDeviceInfo(
                        new DeviceInfo(StaticParameter.connectedDeviceMac,
                                StaticParameter.connectedDeviceName,
                                calendar.getTimeInMillis(),
                                "",
                                StaticParameter.devInfoClampType,
                                "",
                                "",
                                "",
                                "",
                                StaticParameter.devInfoTestType,
                                StaticParameter.devInfoBatteryType,
                                StaticParameter.devInfoBatteryRating,
                                StaticParameter.devInfoBatteryCapacity,
                                0, StaticParameter.devInfoOvpVoltage,
                                StaticParameter.devInfoLvpVoltage,
                                StaticParameter.devInfoBatteryJISName)
                );
                // The groups' add-tester list reads the testers stored here.
                BatteryTestDB batteryTestDB = BatteryTestDB.getInstance(mMainActivity);
                batteryTestDB.saveUsedBleDevice(batteryTestDB.getWritableDatabase(), StaticParameter.connectedDeviceMac,
                        StaticParameter.connectedDeviceName, String.valueOf(calendar.getTimeInMillis()));
                // The global text fields are cleared so values from a previously connected tester
                // do not show on the device info page.
                StaticParameter.devInfoPhotoPath = "";
                StaticParameter.devInfoVIN = "";
                StaticParameter.devInfoBatteryInstallDate = "";
                StaticParameter.devInfoBatterySN = "";
                StaticParameter.devInfoBatteryInfo = "";
                mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

                // The dialog is closed before switching pages; the fragment swap is posted to the
                // UI thread because this method runs on the InitialSteps thread.
                dismiss();

                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMainActivity.replaceFragment(new DeviceInfoPageFragment(), "DeviceInfoPageFragment", true, false);
                    }
                });
            } else {
                // Known tester: the user-entered fields come from the database because the device
                // itself does not supply them.
                StaticParameter.devInfoPhotoPath = data.picturePath;
                StaticParameter.devInfoVIN = data.VIN;
                StaticParameter.devInfoBatteryInstallDate = data.batteryInstallDate;
                StaticParameter.devInfoBatterySN = data.batterySN;
                StaticParameter.devInfoBatteryInfo = data.batteryInfo;

                // Compares name, then battery type, rating, capacity, OVP and LVP, stopping at the
                // first mismatch; a match on all six leaves isDifferent false.
                boolean isDifferent = false;
                // Names are compared with equals, so a stored name that differs only in letter
                // case still counts as different.
                if (!data.deviceName.equals(StaticParameter.connectedDeviceName)) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: deviceName");
                    Log.e(TAG, "deviceName:" + data.deviceName + "StaticParameter.connectedDeviceName:" + StaticParameter.connectedDeviceName);
                } else if (data.batteryType != StaticParameter.devInfoBatteryType) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: batteryType");
                } else if (data.batteryRating != StaticParameter.devInfoBatteryRating) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: batteryRating");
                } else if (data.batteryCapacity != StaticParameter.devInfoBatteryCapacity) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: batteryCapacity");
                } else if (data.OVP != StaticParameter.devInfoOvpVoltage) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: OVP");
                } else if (data.LVP != StaticParameter.devInfoLvpVoltage) {
                    isDifferent = true;
                    Log.e(TAG, "readSettingResponse: LVP");
                }

                // The progress dialog is closed in both branches before any further dialog or page
                // change.
                mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);

                // On a difference the user is told and the stored record is rewritten with the
                // stored text fields and the device's current settings, keeping the original
                // address as its key.
                if (isDifferent) {
                    mHandler.sendEmptyMessage(DEVICE_INFO_DIFFERENT);
                    mRepository.updateDeviceInfo(
                            new DeviceInfo(BluetoothLeService.mBluetoothDeviceAddress,
                                    StaticParameter.connectedDeviceName,
                                    calendar.getTimeInMillis(),
                                    StaticParameter.devInfoPhotoPath,
                                    StaticParameter.devInfoClampType,
                                    StaticParameter.devInfoVIN,
                                    StaticParameter.devInfoBatteryInstallDate,
                                    StaticParameter.devInfoBatterySN,
                                    StaticParameter.devInfoBatteryInfo,
                                    StaticParameter.devInfoTestType,
                                    StaticParameter.devInfoBatteryType,
                                    StaticParameter.devInfoBatteryRating,
                                    StaticParameter.devInfoBatteryCapacity,
                                    StaticParameter.bNotification ? 1 : 0,
                                    StaticParameter.devInfoOvpVoltage,
                                    StaticParameter.devInfoLvpVoltage,
                                    StaticParameter.devInfoBatteryJISName)
                    );

                } else {
                    // Nothing changed, so the dialog closes and HomeFragment is refreshed only
                    // when it is the visible fragment in the container.
                    dismissAllowingStateLoss();

                    // The cast is inside the try, so if the container holds another fragment type
                    // the refresh is skipped and only logged.
                    try {
                        HomeFragment fragment = (HomeFragment) mMainActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        if (fragment != null && fragment.isVisible()) {
                            fragment.initialize();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "HomeFragment: NOT FOUND");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts a DeviceConnectProcess for StaticParameter.connectedDeviceMac and passes mHandler so
     * it can post the message codes above; the callback decides between InitialSteps and the
     * failure dialog.
     */
    private void connectDevice() {
        Log.e(TAG, "開始連線");
        isConnecting = true;
        mDeviceConnectProcess = new DeviceConnectProcess(
                mMainActivity,
                mHandler,
                StaticParameter.connectedDeviceMac,
                new ConnectCallback() {
                    @Override
                    public void onResponse(boolean result) {

                        // On success the init steps begin on their own thread, which then drives
                        // the rest of the setup.
                        if (result) {
                            isConnecting = false;
                            new InitialSteps().start();
                        } else {
                            // On failure the link is torn down first; when setting finished but
                            // the OAD setting did not, a forced disconnect is also made, and both
                            // paths log the connect and setting times remotely.
                            mMainActivity.waitingDisconnect();

                            if (BluetoothLeService.mBleSetting && !BluetoothLeService.mOadSetting) {

                                Bugfender.d("DeviceConnectProcess", "The device doesn't have the OTA function." +
                                        " Spend Discover Time:" + BluetoothLeService.lConnectTime +
                                        ". Spend Setting Time:" + BluetoothLeService.lSettingTime);

                                mMainActivity.forceDisconnect();

                            } else {
                                Bugfender.d("DeviceConnectProcess", " Spend Discover Time:" + BluetoothLeService.lConnectTime +
                                        ". Spend Setting Time:" + BluetoothLeService.lSettingTime);
                            }

                            // The failure dialog is shown through the handler so it runs on the
                            // handler's thread, not on the callback's thread.
                            mHandler.sendEmptyMessage(CONNECTION_FAILED);
                        }
                    }
                }
        );
        mDeviceConnectProcess.start();
    }

    /**
     * Asks for permission once per view, then starts or stops a scan only if MainActivity reports
     * Bluetooth permission; without it the call changes nothing here.
     */
    private void scanLeDevice(final boolean enable) {

        if (!askPermission) {
            askPermission = true;
            mMainActivity.checkPermission(2);
        }

        if (MainActivity.getBluetoothPermission) {
            if (enable) {
                // Schedules the auto-stop first, so every started scan ends after SCAN_PERIOD
                // unless a caller clears mScanHandler before then.
                mScanHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScanning = false;
                        MainActivity.mBluetoothLeService.stopScan(mLeScanCallback);
                        findDeviceAnimation.stop();
                        scanListAdapter.isEmpty();
                    }
                }, SCAN_PERIOD);
                mScanning = true;

                // Old results are cleared just before scanning so the list only holds devices seen
                // in this scan.
                clearScanListData();
                MainActivity.mBluetoothLeService.startScan(mLeScanCallback);
            } else {
                // The disable path stops the scan without touching the animation or the pending
                // auto-stop timer.
                mScanning = false;
                MainActivity.mBluetoothLeService.stopScan(mLeScanCallback);
            }
        }
    }

    /**
     * Empties both the fragment's list and the adapter's data, then posts INFO_CHANGED so the view
     * redraws from the handler's thread.
     */
    public void clearScanListData() {
        availableDeviceList.clear();
        scanListAdapter.getData().clear();
        mHandler.sendEmptyMessage(INFO_CHANGED);
    }

    /**
     * Walks raw advertising data as Bluetooth LE AD structures, each being a length byte, a type
     * byte and length minus 1 data bytes, logging the types it knows and skipping the rest.
     */
    public static void parseData(byte[] adv_data) {
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        // Needs more than two bytes left to read a header and at least one data byte; a zero
        // length marks the padding at the end and stops the walk.
        while (buffer.remaining() > 2) {
            byte length = buffer.get();
            if (length == 0) break;

            byte type = buffer.get();
            // The length byte counts the type byte too, so 1 is taken off to get the data size;
            // for bytes 02 01 06 the length 2 becomes 1, the flags case reads 06, and nothing is
            // left to skip.
            length -= 1;
            switch (type) {
                case 0x01: // Flags
                    Log.e("parseData", "buffer.get(): " + buffer.get());
                    length--;
                    break;
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03:
                    // 16-bit UUIDs are read two bytes at a time, little-endian, and each is
                    // printed inside the Bluetooth base UUID.
                    while (length >= 2) {
                        Log.e("parseData", "Solicitation UUIDs: " + UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x04: // Partial list of 32-bit UUIDs
                case 0x05:
                    while (length >= 4) {
                        Log.e("parseData", "32 bit service UUIDs: " + UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getInt())));
                        length -= 4;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07:
                    // 128-bit entries are consumed as two longs each without being logged.
                    while (length >= 16) {
                        buffer.getLong();
                        buffer.getLong();
                        length -= 16;
                    }
                    break;
                case 0x08: // Short local device name
                    // Name bytes use the whole remaining length, after which length is set to 0 so
                    // the skip below does not move the position again.
                    byte sb[] = new byte[length];
                    buffer.get(sb, 0, length);
                    length = 0;
                    Log.e("parseData", "Short " + new String(sb).trim());
                    break;
                case 0x09: // Complete local device name
                    byte sb2[] = new byte[length];
                    buffer.get(sb2, 0, length);
                    length = 0;
                    Log.e("parseData", "localName " + new String(sb2).trim());
                    break;
                case 0x14: // List of 16-bit Service Solicitation UUIDs
                    while (length >= 2) {
                        Log.e("parseData", "Solicitation UUIDs: " + UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x15: // List of 128-bit Service Solicitation UUIDs
                    while (length >= 16) {
                        buffer.getLong();
                        buffer.getLong();
                        length -= 16;
                    }
                    break;
                // Reads only the two-byte company identifier; the skip below jumps over the
                // remaining manufacturer bytes.
                case (byte) 0xFF: // Manufacturer Specific Data
                    Log.e("parseData", "Manufacturer Specific Data " + buffer.getShort());
                    length -= 2;
                    break;
            }
            // Moves past whatever data a case did not read, including all data of unknown types,
            // so the next loop starts at the next length byte.
            if (length > 0) {
                buffer.position(buffer.position() + length);
            }
        }
    }
}
