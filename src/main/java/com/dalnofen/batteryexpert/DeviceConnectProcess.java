/*
 * Worker thread that asks the static BLE service to connect to one address and posts message 1 to
 * the handler as it begins. It then polls the service's connected flag once a second, checking up
 * to twenty times, and reports the result through ConnectCallback. stopThread interrupts it and
 * posts message 2.
 */
package com.dalnofen.batteryexpert;

import android.os.Handler;
import android.util.Log;

import com.bugfender.sdk.Bugfender;

public class DeviceConnectProcess extends Thread {
    MainActivity mainActivity;
    Handler mHandler;
    ConnectCallback mConnectCallback;
    String sReadyToConnectAddress;



    public DeviceConnectProcess(MainActivity activity, Handler handler, String ReadyToConnectAddress, ConnectCallback ConnectCallback) {
        mainActivity = activity;
        mHandler = handler;
        sReadyToConnectAddress = ReadyToConnectAddress;
        mConnectCallback = ConnectCallback;
    }

    /**
     * The interrupt makes the current or next sleep in run throw, which ends polling without
     * calling the callback.
     */
    void stopThread()
    {
        interrupt();
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void run() {
        super.run();

        int iWaitToConnectSec = 20;
        int i;
        Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-DeviceConnectingDialog", "DeviceConnecting-isInterrupted()=" + String.valueOf(isInterrupted()));

        // Skips the attempt when the interrupt flag is already set.
        if (!isInterrupted()) {
            mHandler.sendEmptyMessage(1);
            MainActivity.mBluetoothLeService.connect(sReadyToConnectAddress);

            try {
                i = 0;

                // Poll once per second until connected or timed out
                while (i < iWaitToConnectSec)
                {
                    if(BluetoothLeService.mBleConnected)
                        break;
                    i++;
                    Thread.sleep(1 * 1000);
                }

                if (BluetoothLeService.mBleConnected) {
                    Bugfender.d("DeviceConnectProcess", "connect success");
                    // Called on this worker thread, so the receiver must move any UI work to the
                    // main thread itself.
                    mConnectCallback.onResponse(true);
                } else {
                    Bugfender.d("DeviceConnectProcess", "connect fail");
                    mConnectCallback.onResponse(false);
                }


            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("DeviceConnectProcess", "連線結束");
        }
    }
}
