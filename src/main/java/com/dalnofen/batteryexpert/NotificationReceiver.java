/*
 * Runs a repeating background check of saved Bluetooth LE devices and turns the voltage status
 * they advertise into notifications. Each onReceive re-arms an exact alarm that sends this
 * broadcast again 21 seconds later. On a worker thread it then loads the stored devices, limits an
 * LE scan to their addresses and lets the scan run for at most 20 seconds. The scan callback
 * handles each pending address once and passes bytes 5 to 7 of its manufacturer data to
 * handleNotificationData. That method shows a low- or over-voltage alert or cancels the device's
 * earlier one. A device that BluetoothLeService reports as connected keeps its filter but is left
 * out of the pending addresses.
 */
package com.dalnofen.batteryexpert;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {

    private final static String TAG = "NotificationReceiver";
    private BluetoothAdapter mBluetoothAdapter;
    Context mContext;
    private NotificationCompat.Builder notificationBuilder;
    private List<DeviceInfo> deviceInfo;
    /**
     * Scan filters, one per stored device address, handed to startScan.
     */
    private List<ScanFilter> filters = new ArrayList<>();
    /**
     * Addresses still waiting for a scan result; each is removed when first seen, and once the
     * list is empty the next result stops the scan.
     */
    private List<String> mDeviceAddress = new ArrayList<>();
    private Map<String, Long> mDevice = new HashMap<>();
    private TesterRepository mRepository;
    private BluetoothManager mBluetoothManager;
    /**
     * Created with the receiver, so it is tied to the looper of the thread that builds it; the
     * delayed stopScan runs there rather than on the scan thread.
     */
    private Handler mHandler = new Handler();
    private BluetoothLeScanner mBluetoothLeScanner;

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (mDeviceAddress.size() > 0) {
                if (mDeviceAddress.contains(result.getDevice().getAddress())) {
                    // Removing the address first makes later advertisements from the same device
                    // in this scan fail the contains check, so each device is handled once per
                    // cycle.
                    mDeviceAddress.remove(result.getDevice().getAddress());
                    // The notification id comes from the last three octets read as hex, for
                    // example a trailing 33:44:55 becomes 334455 = 3359829; six hex digits always
                    // fit in an int, and one device always gets the same id.
                    int notifyId = Integer.parseInt(result.getDevice().getAddress().substring(9).replace(":", ""), 16);
                    // 获取 manufacturerData (对应厂商设备制造商特殊资料)
                    SparseArray<byte[]> specificData = result.getScanRecord().getManufacturerSpecificData();
                    // 0位置的 byte[] 资料才是制造商对应的 数据
                    byte[] manufacturerData = specificData.valueAt(0);
                    handleNotificationData(result.getDevice().getName(), manufacturerData, notifyId);
                }
            } else {
                // Reached on the first result after every pending device has been handled; if some
                // device never reports, the 20-second timer ends the scan instead.
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.i(TAG, "onBatchScanResults: " + results.size());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.i(TAG, "onScanFailed: " + errorCode);
        }
    };
    /**
     * The same channel id must be used both when the channel is created and when the builder is
     * made, or the notification would not land in the configured channel.
     */
    private String sChannelId = "BTW200";
    private String sChannelName = "BTW200 Channel";
    private String sChannelDescription = "BTW200 Channel Description";

    private ArrayList<Integer> notifyIDs = new ArrayList<>();

    public NotificationReceiver() {
        Log.e(TAG, "onReceive: CON!");
    }

    /**
     * Resolved once per receiver instance; if it is null, the channel below is created without a
     * custom sound.
     */
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e(TAG, "onReceive: START!" + BluetoothLeService.mBleConnected);
        mContext = context;
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }

        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();


        mRepository = new TesterRepository(context);

        // The alarm, the database read and the scan start all happen on a new thread, and
        // onReceive returns right away.
        new Thread(new Runnable() {
            @Override
            public void run(){
                // The alarm is re-armed before the scanner check, so the 21-second cycle keeps
                // going while Bluetooth is off.
                launchAlarmManager();

                // With Bluetooth switched off there is no LE scanner, so this run skips the scan.
                if (mBluetoothLeScanner == null) {
                    Log.e(TAG, "Unable to obtain a BluetoothLeScanner.");
                    return;
                }

                MainActivity mainActivity = MainActivity.instance;


                deviceInfo = mRepository.getDeviceInfo();

                Calendar cal = Calendar.getInstance();
                long currentTime = cal.getTimeInMillis();

                // Each stored device adds a filter and a pending address. With no stored devices
                // the filter list is empty, and the first result then stops the scan because no
                // address is pending.
                for (int i = 0; i < deviceInfo.size(); i++) {
                    Log.e(TAG, "setDeviceAddress: " + deviceInfo.get(i).mac);
                    ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(deviceInfo.get(i).mac).build();
                    filters.add(filter);
                    mDeviceAddress.add(deviceInfo.get(i).mac);
                }
                if(BluetoothLeService.mBleConnected){
                    mDeviceAddress.remove(StaticParameter.connectedDeviceMac);
                }


                ScanSettings settings;
                // ALL_MATCHES asks for a callback on every matching advertisement; before M, only
                // the scan mode is set and the callback type keeps its default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
                } else {
                    settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
                }

                mBluetoothLeScanner.startScan(filters, settings, mScanCallback);

                // Caps the scan at 20 seconds, which ends it one second before the next alarm is
                // due at 21.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothLeScanner.stopScan(mScanCallback);
                    }
                }, 20000);
            }}).start();


    }


    /**
     * Reads bytes 5-6 as a little-endian 16-bit value divided by 1000, and byte 7 as a flag. For
     * example, byte 5 = 0xD4 and byte 6 = 0x31 give 0x31D4 = 12756, so 12.756. Flag 0 shows a
     * low-voltage alert only when that value is above zero, flag 2 an over-voltage alert, and any
     * other flag cancels the device's alert. The array needs at least 8 bytes.
     */
    private void handleNotificationData(String deviceName, byte[] manufacturerData, int notifyId) {
        float batteryVoltage = bytesToFloat(manufacturerData[6], manufacturerData[5]) / 1000;
        byte statusFlag = manufacturerData[7];
        Log.e(TAG, "handleNotificationData: name: " + deviceName + " volFlag:" + statusFlag);
        if (statusFlag == 0) {
            if (batteryVoltage > 0) {
                showNotification(deviceName, true, batteryVoltage, notifyId);
            }
        } else if (statusFlag == 2) {
            showNotification(deviceName, false, batteryVoltage, notifyId);
        } else {
            cancelNotification(notifyId);
        }
    }

    /**
     * Joins b1 as the high byte and b2 as the low byte. Masking with 0xff stops a negative byte
     * such as 0xD4 (-44) from sign-extending, so the result always lies between 0 and 65535.
     */
    public static float bytesToFloat(byte b1, byte b2) {
        float result = 0F;
        result = Integer.valueOf((b1 & 0xff) << 8 | (b2 & 0xff));
        return result;
    }


    private void showNotification(String deviceName, Boolean isLVP, float batteryVoltage, int notifyId) {
        // On Android O and later the channel is registered again on every call, before the
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = sChannelName;
            String channelDescription = sChannelDescription;

            NotificationChannel channel = new NotificationChannel(sChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            long[] pattern = {300, 300, 300};
            channel.setVibrationPattern(pattern);
            if (defaultSoundUri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                channel.setSound(defaultSoundUri, audioAttributes);
            }
            channel.setDescription(channelDescription);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one PendingIntent, which
        // each call refreshes; a tap opens MainActivity the way the launcher would.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title;
        // isLVP true picks the low-voltage title and false the over-voltage one; the body formats
        // the voltage with String.valueOf, for example 12.756.
        if (isLVP) {
            title = mContext.getString(R.string.low_voltage_alert) + " - " + deviceName;
        } else {
            title = mContext.getString(R.string.over_voltage_alert) + " - " + deviceName;
        }
        String content = mContext.getString(R.string.notification_bar_message, String.valueOf(batteryVoltage));

        notificationBuilder = new NotificationCompat.Builder(mContext, sChannelId)
                .setSmallIcon(R.drawable.dhc_new_icon)//小圖示
                .setContentTitle(title)//标题
                .setContentText(content)//正文
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = notificationBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

        // Posting again with the same id replaces an existing alert, so a device's newer status
        // overwrites its earlier one.
        notificationManager.notify(notifyId, notification);
    }

    private void cancelNotification(int notifyId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.cancel(notifyId);
    }

    /**
     * The same intent with request code 121 always resolves to one PendingIntent, so cancel
     * removes any pending alarm before the new one is set, leaving a single alarm queued.
     */
    private void launchAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmManagerIntent = new Intent(mContext, NotificationReceiver.class);
        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(mContext, 121, alarmManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);;
        } else {
            pendingIntent = PendingIntent.getBroadcast(mContext, 121, alarmManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (pendingIntent != null) {
            Log.e("handleNotification", "pendingIntent != null");
            //关闭之前的重复alarm；
            alarmManager.cancel(pendingIntent);
        }

        Log.e(TAG, "launchAlarmManager: ");
        //延时21秒
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 21 * 1000, pendingIntent);
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 21 * 1000, pendingIntent);
        }
    }
}
