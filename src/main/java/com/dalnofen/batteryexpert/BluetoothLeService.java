/*
 * Connects to one tester at a time over GATT and turns its callbacks into app-wide broadcasts,
 * with the value bytes attached. connect opens the link. The callback then discovers services,
 * caches the data and OAD characteristics, and turns on TX notifications. The first successful TX
 * descriptor write completes setup and sends ACTION_GATT_SERVICES_DISCOVERED. Static volatile
 * flags and timings are shared with other classes that poll them. Writes either block until
 * onCharacteristicWrite reports back or return at once. A drop the app did not request is followed
 * by a reconnect posted to the main thread; disconnect and close set bDisconnectRequested to stop
 * it.
 */
package com.dalnofen.batteryexpert;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Bound service that holds the GATT link to the tester. MainActivity binds it and keeps the
 * instance in MainActivity.mBluetoothLeService.
 *
 * The link counts as usable (mBleConnected) once the services are discovered, the notification of
 * the data (TX) characteristic is enabled and the OAD characteristics are found. Every value that
 * arrives is handed on by broadcast with the value in EXTRA_DATA:
 * a notification of the data characteristic as ACTION_DATA_AVAILABLE, a read of REAL_TIME_INFO as
 * ACTION_DATA_AVAILABLE_MONITOR, of SETTING as ACTION_DATA_AVAILABLE_SETTING, of the model number as
 * ACTION_DATA_AVAILABLE_MODEL_NUMBER, and the OAD notifications as the com.zampsolar actions.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Receivers register for these exact action strings, so each must stay in step with its
     * receivers.
     */
    public final static String ACTION_GATT_CONNECTED = "com.dalnofen.btw200.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.dalnofen.btw200.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.dalnofen.btw200.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_AVAILABLE_MONITOR = "com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE_MONITOR";
    public final static String ACTION_DATA_AVAILABLE_SETTING = "com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE_SETTING";
    public final static String ACTION_DATA_AVAILABLE_MODEL_NUMBER = "com.dalnofen.btw200.bluetooth.le.ACTION_DATA_AVAILABLE_MODEL_NUMBER";
    public final static String EXTRA_DATA = "com.dalnofen.btw200.bluetooth.le.EXTRA_DATA";
    // Firmware update (OAD) notifications.
    public final static String ACTION_DATA_AVAILABLE_VERSION = "com.zampsolar.bluetooth.le.ACTION_DATA_AVAILABLE_VERSION";
    public final static String ACTION_DATA_AVAILABLE_UPDATE = "com.zampsolar.bluetooth.le.ACTION_DATA_AVAILABLE_UPDATE";
    public final static String ACTION_DATA_AVAILABLE_CONTROL = "com.zampsolar.bluetooth.le.ACTION_DATA_AVAILABLE_CONTROL";

    // Tester data service: notifications come on TX, commands are written to RX, SETTING and
    // REAL_TIME_INFO are read.
    public final static UUID DATA_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID TX_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public final static UUID RX_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public final static UUID SETTING_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public final static UUID REAL_TIME_INFO_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    // Device Information Service
    public final static UUID DIS_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public final static UUID MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    // OAD service: identify, block and control characteristics
    public final static UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public final static UUID OAD_IDENTIFY_UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public final static UUID OAD_BLOCK_UUID = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    public final static UUID OAD_CONTROL_UUID = UUID.fromString("f000ffc5-0451-4000-b000-000000000000");
    /**
     * Client Characteristic Configuration descriptor; writeClientConfig writes it to switch a
     * characteristic's notifications on or off at the tester.
     */
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 4-byte block number + 240 data bytes + 3 bytes ATT header
    public final static int OAD_MTU = 247;

    /**
     * Becomes true only in onDescriptorWrite, after a successful TX notification setup, and then
     * only when mOadSetting is true. connect, close and every disconnect reset it.
     */
    public static volatile boolean mBleConnected = false;
    /**
     * Guards the end of setup, so ACTION_GATT_SERVICES_DISCOVERED is sent once per connection, not
     * on later descriptor writes.
     */
    public static volatile boolean mBleSetting = false;
    /**
     * True only when all three OAD characteristics were found during discovery.
     */
    public static volatile boolean mOadSetting = false;
    /**
     * Cleared when a descriptor write starts and set by any onDescriptorWrite, whatever its
     * status. Callers wait on it, but it says nothing about success.
     */
    public static volatile boolean bSetTXNotificationDone = false;
    /**
     * Set by onMtuChanged whatever its status and never cleared in this class.
     */
    public static volatile boolean bChangeMTUDone = false;
    /**
     * Milliseconds from the start of a (re)connect to successful service discovery.
     */
    public static long lConnectTime = 0;
    /**
     * Milliseconds from starting the TX notification setup to the tester confirming it.
     */
    public static long lSettingTime = 0;
    /**
     * The address last passed to connect; it is kept after a disconnect.
     */
    public static String mBluetoothDeviceAddress;
    /**
     * Static so other classes can read DIS characteristics such as the model number through
     * readCharacteristic; null when the tester lacks the service.
     */
    public static BluetoothGattService mDisService;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private long lConnectStartTime;
    private long lSettingStartTime;
    /**
     * Set by disconnect and close, cleared by connect; while true, a dropped link is not
     * reconnected.
     */
    private boolean bDisconnectRequested = false;
    /**
     * This pair is the handshake between writeData, polling on the caller's thread, and
     * onCharacteristicWrite on the binder thread; volatile so the poll sees the callback's writes.
     */
    private volatile boolean bWriteDone = false;
    private volatile int iWriteStatus = BluetoothGatt.GATT_FAILURE;
    /**
     * Reconnects are posted here so they run on the main thread, not inside the GATT callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothGattCharacteristic mTxCharacteristic;
    private BluetoothGattCharacteristic mRxCharacteristic;
    public BluetoothGattCharacteristic mOadIdentifyCharacteristic;
    public BluetoothGattCharacteristic mOadBlockCharacteristic;
    public BluetoothGattCharacteristic mOadControlCharacteristic;

    /**
     * Clients in the same process get the service object straight from the binder.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When the clients unbind, the GATT is released; close also sets bDisconnectRequested, so
        // no reconnect follows.
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // The discoverServices call sits inside the log argument and runs whenever this
                // line runs. Removing the log would stop service discovery, so no setup would
                // follow.
                Log.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                // Flags are cleared before the broadcast, so receivers and pollers already see the
                // link as down.
                mBleConnected = false;
                mBleSetting = false;
                mOadSetting = false;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
                // A drop that the app did not ask for (the tester rebooting after a firmware
                // update, or going out of range) is followed by a reconnect on the same GATT.
                if (!bDisconnectRequested && mBluetoothGatt == gatt) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, since close or disconnect may have
                            // run between the post and this run; close also sets mBluetoothGatt to
                            // null.
                            if (!bDisconnectRequested && mBluetoothGatt != null) {
                                // The timer restarts so lConnectTime measures this reconnect.
                                lConnectStartTime = System.currentTimeMillis();
                                // BluetoothGatt.connect() reuses the same object; if the tester is
                                // out of range, the platform connects once it is back.
                                mBluetoothGatt.connect();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.w(TAG, "onServicesDiscovered received: " + status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // After a failed discovery no flag is set and nothing is broadcast, so the link
                // never becomes usable.
                return;
            }
            // E.g. connect called at 1000 ms and discovery done at 1850 ms gives 850.
            lConnectTime = System.currentTimeMillis() - lConnectStartTime;

            BluetoothGattService dataService = gatt.getService(DATA_SERVICE_UUID);
            if (dataService != null) {
                // Cached for writeData(byte[]) and for the notification setup below.
                mTxCharacteristic = dataService.getCharacteristic(TX_UUID);
                mRxCharacteristic = dataService.getCharacteristic(RX_UUID);
            }
            mDisService = gatt.getService(DIS_SERVICE_UUID);
            BluetoothGattService oadService = gatt.getService(OAD_SERVICE_UUID);
            if (oadService != null) {
                mOadIdentifyCharacteristic = oadService.getCharacteristic(OAD_IDENTIFY_UUID);
                mOadBlockCharacteristic = oadService.getCharacteristic(OAD_BLOCK_UUID);
                mOadControlCharacteristic = oadService.getCharacteristic(OAD_CONTROL_UUID);
                // Stays false (reset by connect) when the OAD service is absent.
                mOadSetting = mOadIdentifyCharacteristic != null && mOadBlockCharacteristic != null
                        && mOadControlCharacteristic != null;
            }

            // Without TX no descriptor write starts, so setup never completes and mBleConnected
            // stays false.
            if (mTxCharacteristic != null) {
                lSettingStartTime = System.currentTimeMillis();
                // Both steps are needed: the local call only lets the platform deliver
                // notifications, and the descriptor write tells the tester to send them.
                setCharacteristicNotification(mTxCharacteristic, true);
                enableTXNotification(mTxCharacteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.i(TAG, "onDescriptorWrite: " + descriptor.getCharacteristic().getUuid() + " status:" + status);
            // Set for any descriptor, including the OAD identify one written by
            // setOADCharacterNotification.
            bSetTXNotificationDone = true;
            if (!mBleSetting && descriptor.getCharacteristic().getUuid().equals(TX_UUID)
                    && status == BluetoothGatt.GATT_SUCCESS) {
                mBleSetting = true;
                lSettingTime = System.currentTimeMillis() - lSettingStartTime;
                // E.g. a tester without the OAD service: mBleSetting becomes true and the
                // broadcast is sent, but mBleConnected stays false.
                mBleConnected = mOadSetting;
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.i(TAG, "onMtuChanged: " + mtu + " status:" + status);
            // Only the completion is recorded; the granted mtu is just logged.
            bChangeMTUDone = true;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is stored before the flag, so a poller that sees bWriteDone as true also
            // sees this status.
            iWriteStatus = status;
            bWriteDone = true;
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped without a broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dispatchRead(characteristic.getUuid(), characteristic.getValue());
            }
        }

        // Newer platform versions deliver the value as an argument; this overload routes it the
        // same way.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dispatchRead(characteristic.getUuid(), value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older callback form: the value is taken from the characteristic.
            dispatchNotification(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            dispatchNotification(characteristic.getUuid(), value);
        }
    };

    /**
     * Reads of any other UUID are ignored.
     */
    private void dispatchRead(UUID uuid, byte[] value) {
        if (REAL_TIME_INFO_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_MONITOR, value);
        } else if (SETTING_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_SETTING, value);
        } else if (MODEL_NUMBER_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_MODEL_NUMBER, value);
        }
    }

    private void dispatchNotification(UUID uuid, byte[] value) {
        // Notifications from other characteristics are ignored.
        if (TX_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, value);
        } else if (OAD_IDENTIFY_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_VERSION, value);
        } else if (OAD_BLOCK_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_UPDATE, value);
        } else if (OAD_CONTROL_UUID.equals(uuid)) {
            broadcastUpdate(ACTION_DATA_AVAILABLE_CONTROL, value);
        }
    }

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * The raw bytes go under EXTRA_DATA unchanged.
     */
    private void broadcastUpdate(final String action, byte[] data) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * The manager is fetched once. The adapter is fetched on every call; false means the device
     * has no Bluetooth adapter.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * The scanner is taken from the adapter at each call, since it is null while Bluetooth is off.
     * No filter: the caller picks the testers by their manufacturer data.
     */
    public void startScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.startScan(callback);
        }
    }

    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    private BluetoothLeScanner getScanner() {
        // Lazy setup: initialize runs here if nobody called it before.
        if (mBluetoothAdapter == null && !initialize()) {
            return null;
        }
        return mBluetoothAdapter.getBluetoothLeScanner();
    }

    public boolean connect(final String address) {
        // connect also initializes lazily; a null address fails before any GATT work.
        if ((mBluetoothAdapter == null && !initialize()) || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // The old GATT is closed first, and connect later replaces mBluetoothGatt, so the
        // reconnect check ignores any callback from it.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // A new connection must pass discovery and notification setup again before these become
        // true.
        mBleConnected = false;
        mBleSetting = false;
        mOadSetting = false;
        bDisconnectRequested = false;
        mBluetoothDeviceAddress = address;
        lConnectStartTime = System.currentTimeMillis();
        // autoConnect false makes one direct attempt over LE. A non-null return only means the
        // attempt started; the outcome arrives in onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        Log.d(TAG, "Trying to create a new connection.");
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        // Set before the request so the resulting STATE_DISCONNECTED callback does not reconnect.
        // The GATT object is kept, and the callback clears the flags.
        bDisconnectRequested = true;
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public void close() {
        // The flags are cleared here, not in a callback, because no callbacks arrive after close.
        bDisconnectRequested = true;
        mBleConnected = false;
        mBleSetting = false;
        mOadSetting = false;
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Writes to the tester's command (RX) characteristic.
     */
    public boolean writeData(byte[] data) {
        if (mRxCharacteristic == null) {
            Log.w(TAG, "writeData: no RX characteristic");
            return false;
        }
        // Blocks like the two-argument form.
        return writeData(mRxCharacteristic, data);
    }

    /**
     * Writes the value and waits up to 2 s for onCharacteristicWrite; true when it reports
     * success.
     */
    public boolean writeData(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        // Cleared before the request so the completion of an earlier write is not taken for this
        // one.
        bWriteDone = false;
        // writeCharacteristic returns false, for example while another GATT operation is pending;
        // then no wait happens.
        if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
            return false;
        }
        long start = System.currentTimeMillis();
        // Polls every 5 ms, blocking the calling thread for up to 2 s.
        while (!bWriteDone && System.currentTimeMillis() - start < 2000) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the wait early; the result then depends on whether the
                // callback had already arrived.
                break;
            }
        }
        // E.g. a callback with GATT_SUCCESS after 40 ms gives true; no callback within 2 s gives
        // false, even if the write lands later.
        return bWriteDone && iWriteStatus == BluetoothGatt.GATT_SUCCESS;
    }

    /**
     * Writes the value already set on the characteristic, without waiting for the result.
     */
    public boolean writeCharacteristicNonBlock(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        // The caller must have set the value already. onCharacteristicWrite still updates
        // bWriteDone and iWriteStatus, but nothing waits on them.
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Reads a characteristic of the data service.
     */
    public boolean readUUID(UUID uuid) {
        if (mBluetoothGatt == null) {
            return false;
        }
        // Only data-service characteristics are read here; DIS values go through
        // readCharacteristic with mDisService.
        BluetoothGattService service = mBluetoothGatt.getService(DATA_SERVICE_UUID);
        if (service == null) {
            return false;
        }
        return readCharacteristic(service, uuid);
    }

    public boolean readCharacteristic(BluetoothGattService service, UUID uuid) {
        if (mBluetoothGatt == null || service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        if (characteristic == null) {
            return false;
        }
        // The value arrives later in onCharacteristicRead and is broadcast by dispatchRead.
        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        // This only changes local delivery; the tester is told through the descriptor write.
        return mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Enables the notification of the OAD identify characteristic; bSetTXNotificationDone turns
     * true when the tester has taken it.
     */
    public void setOADCharacterNotification() {
        setCharacteristicNotification(mOadIdentifyCharacteristic, true);
        // The same two steps as the TX setup. The completion does not set mBleSetting, because the
        // UUID is not TX.
        enableTXNotification(mOadIdentifyCharacteristic);
    }

    public void enableTXNotification(BluetoothGattCharacteristic characteristic) {
        // The descriptor value enables notifications on the tester.
        writeClientConfig(characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public void disableTXNotification(BluetoothGattCharacteristic characteristic) {
        // The descriptor value disables notifications on the tester.
        writeClientConfig(characteristic, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    }

    private boolean writeClientConfig(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        // Cleared when each descriptor write starts, so a wait on it sees this write only.
        bSetTXNotificationDone = false;
        descriptor.setValue(value);
        // The write is asynchronous; onDescriptorWrite reports its completion.
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    public boolean requestMtu() {
        if (mBluetoothGatt == null) {
            return false;
        }
        // The granted size comes back in onMtuChanged and may be smaller than the request.
        return mBluetoothGatt.requestMtu(OAD_MTU);
    }

    /**
     * Clears the cached services of the device (hidden BluetoothGatt.refresh()), so that a
     * renamed tester is read afresh.
     */
    public boolean refreshDeviceCache() {
        if (mBluetoothGatt == null) {
            return false;
        }
        try {
            // refresh is looked up by reflection because it is not part of the public API; any
            // failure, such as a missing method, is logged and gives false.
            Method refresh = mBluetoothGatt.getClass().getMethod("refresh");
            return (Boolean) refresh.invoke(mBluetoothGatt);
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device");
        }
        return false;
    }
}
