package com.dalnofen.batteryexpert;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.login.Login;
import com.dalnofen.batteryexpert.newUser.NewUserFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The only activity. It hosts every page in R.id.container (Login first), owns the toolbar, binds
 * BluetoothLeService, and runs the tester's commands one at a time on a worker thread: each Work
 * is sent, then the next notification (or the read value) is its reply.
 */
public class MainActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();

    public static MainActivity instance;
    public static BluetoothLeService mBluetoothLeService;
    /**
     * Set true on every notification from the tester and on every read value. Callers clear it
     * themselves and poll it.
     */
    public static volatile boolean blWaitFlag = false;
    public static boolean getBluetoothPermission = false;
    public static boolean getFilePermission = false;
    public static boolean getForegroundPermission = false;
    /**
     * Glide cache key for photos; changes each time a photo is taken.
     */
    public static long photoUpdateTime = System.currentTimeMillis();

    public UploadTask uploadTask;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The bytes of the last command sent by the work queue.
     */
    public byte[] LastSendParameterTemp = new byte[0];

    /**
     * Picker labels of the JIS ratings: column 0 of StaticParameter's JIS lists, in the same order.
     */
    public String[] JIS_BatteryTest_Capacity = getNameColumn(StaticParameter.JIS_BatteryTest_List);
    public String[] JIS_StartStopTest_EFB_Capacity = getNameColumn(StaticParameter.JIS_StartStopTest_EFB_List);
    public String[] JIS_StartStopTest_AGM_Capacity = getNameColumn(StaticParameter.JIS_StartStopTest_AGM_List);

    /**
     * Reply wait of a Work that gives no time of its own.
     */
    private static final long DEFAULT_WAIT_TIME_IN_MILLS = 10000;
    private static final int REQUEST_TAKE_PHOTO = 100;

    private volatile byte[] notifyData = new byte[0];
    private volatile byte[] readData = new byte[0];

    private final LinkedBlockingQueue<Work> workQueue = new LinkedBlockingQueue<>();
    private WorkThread workThread;
    /**
     * Guards waitingWork and bReplied between the worker and the broadcast receiver.
     */
    private final Object replyLock = new Object();
    private Work waitingWork;
    private boolean bReplied;

    private String tempPhotoPath = "";

    /**
     * what == 3: a settings step failed (write failed, no reply or a wrong reply). The spinner
     * closes and a warning is shown.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                dismissProgressDialog();
                DialogHelper.ShowWarningDialog(MainActivity.this, getString(R.string.WARNING),
                        getString(R.string.setting_fail_plz_try_again), false, getString(R.string.OK),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.warningAlertDialog.dismiss();
                            }
                        });
            }
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            if (service instanceof BluetoothLeService.LocalBinder) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                Log.e(TAG, "BluetoothLeService connected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Data notifications from the tester and read values. Every one sets blWaitFlag; a
     * notification or a real-time value (the only value read through the queue) also ends the
     * wait of the Work in progress, and error frames go to the visible page. The setting and
     * model number reads (made while connecting) are stored in StaticParameter before the flag
     * is set.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
            if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                notifyData = data;
                blWaitFlag = true;
                if (isErrorFrame(data)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof ErrorHandleCallback) {
                        ((ErrorHandleCallback) fragment).handleError(data);
                    }
                }
                onReply(false);
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE_MONITOR.equals(action)) {
                readData = data;
                blWaitFlag = true;
                onReply(true);
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE_SETTING.equals(action)) {
                readData = data;
                readSettingData(data);
                blWaitFlag = true;
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE_MODEL_NUMBER.equals(action)) {
                readData = data;
                StaticParameter.psn = new String(data, StandardCharsets.US_ASCII).trim();
                blWaitFlag = true;
            }
        }
    };

    /**
     * The tester's stored settings: [0] battery type, [1] rating, [2-3] capacity, [4] clamp
     * type, [5-6] LVP and [7-8] OVP in mV (16-bit values low byte first, as in the 'P','b' and
     * 'P','v' commands), then the JIS name in ASCII.
     */
    private void readSettingData(byte[] data) {
        if (data == null || data.length < 9)
            return;
        StaticParameter.devInfoBatteryType = data[0];
        StaticParameter.devInfoTestType = getTestType(data[0]);
        StaticParameter.devInfoBatteryRating = data[1];
        StaticParameter.devInfoBatteryCapacity = Conversion.bytesToInt(data[3], data[2]);
        StaticParameter.devInfoClampType = data[4];
        StaticParameter.devInfoLvpVoltage = Conversion.bytesToInt(data[6], data[5]) / 1000f;
        StaticParameter.devInfoOvpVoltage = Conversion.bytesToInt(data[8], data[7]) / 1000f;
        StaticParameter.devInfoBatteryJISName = new String(data, 9, data.length - 9, StandardCharsets.US_ASCII).trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        // AutoSizing and the toolbar scale by the factors this sets, so it runs before inflating.
        GetScreenSizeInInches();
        setContentView(R.layout.activity_main);
        new ActionBarController(this).initActionBar();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        getBluetoothPermission = isGranted(2);
        getFilePermission = isGranted(4);
        getForegroundPermission = isGranted(7);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_MONITOR);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_SETTING);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_MODEL_NUMBER);
        registerReceiver(mGattUpdateReceiver, intentFilter);
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);

        workThread = new WorkThread();
        workThread.start();

        if (savedInstanceState == null) {
            replaceFragment(new Login(), false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        workThread.interrupt();
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    /**
     * While Device Info shows, back goes through its beforeDestroy, which asks about unsaved edits.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof DeviceInfoPageFragment && fragment.isVisible()) {
            ((DeviceInfoPageFragment) fragment).beforeDestroy();
            return;
        }
        super.onBackPressed();
    }

    //***********************************************
    // Work queue
    //***********************************************

    public void writeData(byte[] data, Runnable runnable, boolean openProgress, boolean closeProgress) {
        writeData(data, runnable, null, openProgress, closeProgress, 0);
    }

    public void writeData(byte[] data, Runnable runnable, Runnable noResponseRunnable, boolean openProgress, boolean closeProgress) {
        writeData(data, runnable, noResponseRunnable, openProgress, closeProgress, 0);
    }

    /**
     * Queues a command. An empty array is written as it is: the tester answers it by the step it
     * is at. runnable runs on the worker thread after the reply; noResponseRunnable runs
     * there when the write fails or no reply comes within waitTimeInMills (0: the default).
     */
    public void writeData(byte[] data, Runnable runnable, Runnable noResponseRunnable, boolean openProgress, boolean closeProgress, long waitTimeInMills) {
        workQueue.add(new Work(false, null, data, runnable, noResponseRunnable, openProgress, closeProgress, waitTimeInMills));
    }

    /**
     * Queues a read of the characteristic uuid; its value is then in getReadData().
     */
    public void readUUID(UUID uuid, Runnable runnable, Runnable noResponseRunnable, boolean openProgress, boolean closeProgress) {
        workQueue.add(new Work(true, uuid, null, runnable, noResponseRunnable, openProgress, closeProgress, 0));
    }

    public byte[] getNotifyData() {
        return notifyData;
    }

    public byte[] getReadData() {
        return readData;
    }

    /**
     * Ends the wait of the Work in progress when the reply is of its kind (read or notification).
     */
    private void onReply(boolean isRead) {
        synchronized (replyLock) {
            if (waitingWork != null && waitingWork.isRead == isRead) {
                bReplied = true;
                replyLock.notifyAll();
            }
        }
    }

    private class WorkThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                Work work;
                try {
                    work = workQueue.take();
                } catch (InterruptedException e) {
                    return;
                }
                runWork(work);
            }
        }
    }

    private void runWork(Work work) {
        if (work.openProgress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.ShowProgressBarDialog(MainActivity.this);
                }
            });
        }
        // The wait state is set before sending, so a reply that comes at once is not missed.
        synchronized (replyLock) {
            waitingWork = work;
            bReplied = false;
        }
        boolean sent = false;
        if (mBluetoothLeService != null) {
            if (work.isRead) {
                sent = mBluetoothLeService.readUUID(work.uuid);
            } else {
                LastSendParameterTemp = work.data;
                sent = mBluetoothLeService.writeData(work.data);
            }
        }
        boolean replied = false;
        synchronized (replyLock) {
            if (sent) {
                long waitTime = work.waitTimeInMills > 0 ? work.waitTimeInMills : DEFAULT_WAIT_TIME_IN_MILLS;
                long deadline = SystemClock.uptimeMillis() + waitTime;
                long remaining = waitTime;
                while (!bReplied && remaining > 0) {
                    try {
                        replyLock.wait(remaining);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    remaining = deadline - SystemClock.uptimeMillis();
                }
                replied = bReplied;
            }
            waitingWork = null;
        }
        work.isFinish = true;
        if (replied) {
            if (work.closeProgress) {
                dismissProgressDialog();
            }
            if (work.runnable != null) {
                work.runnable.run();
            }
        } else {
            Log.e(TAG, "no response: " + (work.isRead ? "read " + work.uuid : Conversion.BytetohexString(work.data, work.data.length)));
            dismissProgressDialog();
            if (work.noResponeRunnable != null) {
                work.noResponeRunnable.run();
            }
        }
    }

    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                    DialogHelper.progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 'B','E',code / 'S','E',code / "ERR"...
     */
    private static boolean isErrorFrame(byte[] data) {
        if (data == null || data.length < 3)
            return false;
        return (data[0] == 'B' && data[1] == 'E') || (data[0] == 'S' && data[1] == 'E')
                || (data[0] == 'E' && data[1] == 'R' && data[2] == 'R');
    }

    /**
     * Gives up waiting on the tester after the cranking time-out: like the cranking page's close
     * button, it queues an empty command, which the tester takes as a cancel.
     */
    public void sendResetCmd() {
        writeData(new byte[]{}, null, null, false, false);
    }

    //***********************************************
    // Connection
    //***********************************************

    /**
     * Asks the service to disconnect, waits on another thread (at most 3 s) until the link is
     * down, then closes the GATT client.
     */
    public void waitingDisconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothLeService == null)
                    return;
                mBluetoothLeService.disconnect();
                for (int i = 0; i < 30 && BluetoothLeService.mBleConnected; i++) {
                    SystemClock.sleep(100);
                }
                mBluetoothLeService.close();
            }
        }).start();
    }

    /**
     * Drops the link at once, clearing the cached services so the next connection discovers
     * them again.
     */
    public void forceDisconnect() {
        if (mBluetoothLeService == null)
            return;
        mBluetoothLeService.refreshDeviceCache();
        mBluetoothLeService.disconnect();
        mBluetoothLeService.close();
    }

    /**
     * Before a scan: warns when the device has no Bluetooth LE; otherwise lets the service take
     * the adapter's scanner again (it is null while Bluetooth is off).
     */
    public void checkBluetoothLeScanner() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogHelper.ShowWarningDialog(this, getString(R.string.WARNING), getString(R.string.ble_not_supported), false,
                    getString(R.string.OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    });
            return;
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.initialize();
        }
    }

    //***********************************************
    // Permissions
    //***********************************************

    /**
     * 2 Bluetooth scan/connect, 3 camera, 4 storage, 6 background location, 7 location,
     * 8 Bluetooth and notifications (API 31+). True when already granted; otherwise the request
     * is made and false is returned.
     */
    public boolean checkPermission(int code) {
        boolean granted = isGranted(code);
        setPermissionFlag(code, granted);
        if (!granted) {
            ActivityCompat.requestPermissions(this, getPermissions(code), code);
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        setPermissionFlag(requestCode, granted);
    }

    private boolean isGranted(int code) {
        for (String permission : getPermissions(code)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private void setPermissionFlag(int code, boolean granted) {
        if (code == 2)
            getBluetoothPermission = granted;
        else if (code == 4)
            getFilePermission = granted;
        else if (code == 7)
            getForegroundPermission = granted;
    }

    private String[] getPermissions(int code) {
        switch (code) {
            case 2:
                if (Build.VERSION.SDK_INT >= 31)
                    return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            case 3:
                return new String[]{Manifest.permission.CAMERA};
            case 4:
                // From API 29 the app's own external files need no permission.
                if (Build.VERSION.SDK_INT < 29)
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                return new String[0];
            case 6:
                if (Build.VERSION.SDK_INT >= 29)
                    return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                return new String[0];
            case 7:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            case 8:
                if (Build.VERSION.SDK_INT >= 33)
                    return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS};
                if (Build.VERSION.SDK_INT >= 31)
                    return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                return new String[0];
            default:
                return new String[0];
        }
    }

    //***********************************************
    // Camera
    //***********************************************

    public boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Takes a photo into a "Temp" file; the pages copy only such files into their own storage
     * when they save.
     */
    public void takePicActivity() {
        if (!checkCameraHardware(this) || !checkPermission(3))
            return;
        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Temp_photo.jpg");
        tempPhotoPath = photoFile.getAbsolutePath();
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            photoUpdateTime = System.currentTimeMillis();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof DeviceInfoPageFragment) {
                // The page shows currentPhotoPath when it resumes.
                ((DeviceInfoPageFragment) fragment).currentPhotoPath = tempPhotoPath;
            } else if (fragment instanceof NewUserFragment) {
                NewUserFragment newUserFragment = (NewUserFragment) fragment;
                newUserFragment.userPhotoPath = tempPhotoPath;
                // A new user's page does not show userPhotoPath by itself.
                if (newUserFragment.ivPhoto != null) {
                    Glide.with(this).load(tempPhotoPath).signature(new ObjectKey(photoUpdateTime)).into(newUserFragment.ivPhoto);
                }
            }
        }
    }

    //***********************************************
    // Conversions between tester codes, picker positions and texts
    //***********************************************

    private static String[] getNameColumn(String[][] list) {
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i][0];
        }
        return names;
    }

    /**
     * 1 (start-stop test) for the start-stop types SS EFB and SS AGM flat, else 0 (battery test).
     */
    public static int getTestType(int batteryTypeProtocol) {
        if (batteryTypeProtocol == StaticParameter.SS_EFB_Protocol || batteryTypeProtocol == StaticParameter.SS_AGMF_Protocol)
            return 1;
        return 0;
    }

    /**
     * Type codes in the order of R.array.BT_battery_type / SS_battery_type.
     */
    private static final byte[] BT_TYPE_PROTOCOLS = {StaticParameter.Flooded_Protocol, StaticParameter.BT_AGMF_Protocol,
            StaticParameter.AGMS_Protocol, StaticParameter.VRLA_Protocol, StaticParameter.PS_Flooded_Protocol, StaticParameter.PS_AGMF_Protocol};
    private static final byte[] SS_TYPE_PROTOCOLS = {StaticParameter.SS_EFB_Protocol, StaticParameter.SS_AGMF_Protocol};

    public byte getBatteryTypeProtocol(int testType, int typePosition) {
        byte[] protocols = testType == 0 ? BT_TYPE_PROTOCOLS : SS_TYPE_PROTOCOLS;
        if (typePosition < 0 || typePosition >= protocols.length)
            return protocols[0];
        return protocols[typePosition];
    }

    public int getBatteryTypePosition(int testType, int batteryTypeProtocol) {
        byte[] protocols = testType == 0 ? BT_TYPE_PROTOCOLS : SS_TYPE_PROTOCOLS;
        for (int i = 0; i < protocols.length; i++) {
            if (protocols[i] == batteryTypeProtocol)
                return i;
        }
        return 0;
    }

    /**
     * Rating positions SAE 0, EN 1, DIN 2, IEC 3, CA/MCA 4 give codes 0, 2, 3, 4, 5; JIS (5)
     * gives JIS_BT for a battery test, JIS_SS_AGM or JIS_SS_EFB for a start-stop test.
     */
    public byte getRatingProtocol(int testType, int batteryTypeProtocol, int ratingPosition) {
        switch (ratingPosition) {
            case 1:
                return StaticParameter.EN2_Protocol;
            case 2:
                return StaticParameter.DIN_Protocol;
            case 3:
                return StaticParameter.IEC_Protocol;
            case 4:
                return StaticParameter.CA_MCA_Protocol;
            case 5:
                if (testType == 0)
                    return StaticParameter.JIS_BT_Protocol;
                if (batteryTypeProtocol == StaticParameter.SS_AGMF_Protocol)
                    return StaticParameter.JIS_SS_AGM_Protocol;
                return StaticParameter.JIS_SS_EFB_Protocol;
            default:
                return StaticParameter.SAE_Protocol;
        }
    }

    public int getRatingPosition(int ratingProtocol) {
        switch (ratingProtocol) {
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
            case 7:
            case 8:
            case 9:
                return 5;
            default:
                return 0;
        }
    }

    private static String[][] getJISList(int testType, int batteryTypeProtocol) {
        if (testType == 0)
            return StaticParameter.JIS_BatteryTest_List;
        if (batteryTypeProtocol == StaticParameter.SS_AGMF_Protocol)
            return StaticParameter.JIS_StartStopTest_AGM_List;
        return StaticParameter.JIS_StartStopTest_EFB_List;
    }

    /**
     * JIS (code 6 or more, or a JIS name): index of the name in its JIS list, 0 if absent.
     * Otherwise the step of 5 from the rating's minimum capacity.
     */
    public int getCapacityPosition(int batteryTypeProtocol, int ratingProtocol, int capacity, String JISName) {
        if (ratingProtocol >= StaticParameter.JIS_BT_Protocol || (JISName != null && !JISName.equals(""))) {
            String[][] list = getJISList(getTestType(batteryTypeProtocol), batteryTypeProtocol);
            for (int i = 0; i < list.length; i++) {
                if (list[i][0].equals(JISName))
                    return i;
            }
            return 0;
        }
        int ratingPosition = getRatingPosition(ratingProtocol);
        int[] min;
        if (batteryTypeProtocol == StaticParameter.PS_Flooded_Protocol || batteryTypeProtocol == StaticParameter.PS_AGMF_Protocol)
            min = getResources().getIntArray(R.array.ps_capacity_min);
        else
            min = getResources().getIntArray(R.array.capacity_min);
        return (capacity - min[ratingPosition]) / 5;
    }

    /**
     * {high, low} of the capacity: the number shown, or for a JIS name the value in column 1 of
     * its JIS list.
     */
    public byte[] getCapacityProtocol(int testType, int batteryTypeProtocol, int capacityPosition, String capacityText) {
        int capacity;
        if (isInteger(capacityText)) {
            capacity = Integer.parseInt(capacityText);
        } else {
            capacity = Integer.parseInt(getJISList(testType, batteryTypeProtocol)[capacityPosition][1]);
        }
        return new byte[]{(byte) ((capacity >> 8) & 0xFF), (byte) (capacity & 0xFF)};
    }

    public boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public byte[] mergeArray(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public String convertBatteryType(int batteryTypeProtocol) {
        int testType = getTestType(batteryTypeProtocol);
        String[] types = getResources().getStringArray(testType == 0 ? R.array.BT_battery_type : R.array.SS_battery_type);
        return types[getBatteryTypePosition(testType, batteryTypeProtocol)];
    }

    /**
     * The rating's label; exactly the JIS string for the JIS codes.
     */
    public String convertRating(int ratingProtocol) {
        int ratingPosition = getRatingPosition(ratingProtocol);
        if (ratingPosition == 5)
            return getString(R.string.JIS);
        return getResources().getStringArray(R.array.rating)[ratingPosition];
    }

    public String convertResult(int testResult) {
        switch (testResult) {
            case StaticParameter.Good_Pass_Protocol:
                return getString(R.string.result_good_pass);
            case StaticParameter.Good_And_Recharge_Protocol:
                return getString(R.string.result_good_recharge);
            case StaticParameter.Bad_And_Replace_Protocol:
                return getString(R.string.result_bad_replace);
            case StaticParameter.Caution_Protocol:
                return getString(R.string.result_caution);
            case StaticParameter.Recharge_And_Retest_Protocol:
                return getString(R.string.result_recharge_retest);
            case StaticParameter.Bad_Cell_Replace_Protocol:
                return getString(R.string.result_bad_cell_replace);
            default:
                return "";
        }
    }

    public String convertIndicator(int testResult) {
        switch (testResult) {
            case StaticParameter.Good_Pass_Protocol:
                return getString(R.string.indicator_good_pass);
            case StaticParameter.Good_And_Recharge_Protocol:
                return getString(R.string.indicator_good_recharge);
            case StaticParameter.Bad_And_Replace_Protocol:
                return getString(R.string.indicator_bad_replace);
            case StaticParameter.Caution_Protocol:
                return getString(R.string.indicator_caution);
            case StaticParameter.Recharge_And_Retest_Protocol:
                return getString(R.string.indicator_recharge_retest);
            case StaticParameter.Bad_Cell_Replace_Protocol:
                return getString(R.string.indicator_bad_cell_replace);
            default:
                return "";
        }
    }

    private String convertVoltageLevelResult(int result) {
        switch (result) {
            case StaticParameter.Voltage_NoDetect_Protocol:
                return getString(R.string.voltage_level_no_detect);
            case StaticParameter.Voltage_Low_Protocol:
                return getString(R.string.voltage_level_low);
            case StaticParameter.Voltage_Normal_Protocol:
                return getString(R.string.voltage_level_normal);
            case StaticParameter.Voltage_High_Protocol:
                return getString(R.string.voltage_level_high);
            default:
                return "";
        }
    }

    public String convertCrankingVoltageLevelResult(int result) {
        return convertVoltageLevelResult(result);
    }

    public String convertIdleVoltageLevelResult(int result) {
        return convertVoltageLevelResult(result);
    }

    public String convertLoadVoltageLevelResult(int result) {
        return convertVoltageLevelResult(result);
    }

    public String convertRippleVoltageLevelResult(int result) {
        return convertVoltageLevelResult(result);
    }

    /**
     * Good and normal in the good colour, caution and recharge in the recharge colour, bad, low
     * and high in red.
     */
    public void setResultColor(String resultText, TextView textView) {
        if (resultText.equals(getString(R.string.result_good_pass)) || resultText.equals(getString(R.string.voltage_level_normal))) {
            textView.setTextColor(getResources().getColor(R.color.themeGood));
        } else if (resultText.equals(getString(R.string.result_good_recharge)) || resultText.equals(getString(R.string.result_caution))
                || resultText.equals(getString(R.string.result_recharge_retest))) {
            textView.setTextColor(getResources().getColor(R.color.recharge_and_retest));
        } else if (resultText.equals(getString(R.string.result_bad_replace)) || resultText.equals(getString(R.string.result_bad_cell_replace))
                || resultText.equals(getString(R.string.voltage_level_low)) || resultText.equals(getString(R.string.voltage_level_high))) {
            textView.setTextColor(getResources().getColor(R.color.themeRed));
        }
    }
}
