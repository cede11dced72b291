/*
 * Runs the setup steps before a firmware block transfer on a worker thread, using the static
 * BluetoothLeService held by MainActivity. It enables OAD notifications, writes the image header
 * to the identify characteristic and waits for setbVerifyFw, then requests a larger MTU. If that
 * request is accepted, it moves notifications to the control characteristic and writes two
 * one-byte commands there. Each wait polls a flag every 100 or 500 ms and gives up after 5 s or on
 * disconnect; the sequence then carries on regardless.
 */
package com.dalnofen.batteryexpert.Setting;

import android.os.Handler;
import android.util.Log;

import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.MainActivity;

import java.util.Date;

public class OadPrepare extends Thread{
    private MainActivity mMainActivity;
    private Handler mHandler;
    private OadFile mOadFile;
    private boolean bVerifyFw;

    /**
     * Clears the service's MTU and notification-done flags, so the waits in run react only to
     * callbacks after this object is made; bVerifyFw starts false for the same reason.
     */
    public OadPrepare(MainActivity mainActivity, OadFile mOadFile, Handler handler){
        mMainActivity = mainActivity;
        this.mOadFile = mOadFile;
        mHandler = handler;
        bVerifyFw = false;
        BluetoothLeService.bChangeMTUDone = false;
        BluetoothLeService.bSetTXNotificationDone = false;
    }

    /**
     * Handler message 1 is posted before any Bluetooth call, so the handler learns of the start
     * before the waits begin.
     */
    @Override
    public void run() {
        // Enable notification
        mHandler.sendEmptyMessage(1);
        MainActivity.mBluetoothLeService.setOADCharacterNotification();
        // This wait ends when the service sets the flag, after 5 s, or on a disconnect.
        java.util.Date start0 = new java.util.Date(System.currentTimeMillis());
        while(!BluetoothLeService.bSetTXNotificationDone && new java.util.Date(System.currentTimeMillis()).getTime() - start0.getTime() < 5*1000 && BluetoothLeService.mBleConnected) {
            try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();};
        }
        // The 22-byte header from OadFile.getHeader goes out in one non-blocking write.
        MainActivity.mBluetoothLeService.mOadIdentifyCharacteristic.setValue(mOadFile.getHeader());
        Log.e("OadPrepare", "send header = " + MainActivity.mBluetoothLeService.writeCharacteristicNonBlock(MainActivity.mBluetoothLeService.mOadIdentifyCharacteristic));
        java.util.Date start = new java.util.Date(System.currentTimeMillis());
        // Only setbVerifyFw, called from another thread, ends this wait before the time limit or a
        // disconnect.
        while(!bVerifyFw && new java.util.Date(System.currentTimeMillis()).getTime() - start.getTime() < 5*1000 && BluetoothLeService.mBleConnected) {
            try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
        }

        /* Request larger MTU size */
        boolean checkMtuSize = MainActivity.mBluetoothLeService.requestMtu();
        // The boolean returned by requestMtu, logged here, decides whether any of the steps below
        // run.
        Log.e("OadPrepare", "size request MTU larger:" + checkMtuSize);
        // This wait measures from start, the time of the header write, so it shares one 5 s window
        // with the verify wait instead of getting its own.
        while(!BluetoothLeService.bChangeMTUDone && new java.util.Date(System.currentTimeMillis()).getTime() - start.getTime() < 5*1000 && BluetoothLeService.mBleConnected) {
            try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
        }
        /* START OAD PROCESS */
        if(checkMtuSize){
            /* Disable notifications for identify characteristic */
            try{
                MainActivity.mBluetoothLeService.disableTXNotification(MainActivity.mBluetoothLeService.mOadIdentifyCharacteristic);
            }catch (Exception e){
                Log.e("OadPrepare", "mOadBlockCharacteristic- FAIL!");
            }

            java.util.Date start2 = new java.util.Date(System.currentTimeMillis());
            while(!BluetoothLeService.bSetTXNotificationDone && new java.util.Date(System.currentTimeMillis()).getTime() - start2.getTime() < 5*1000 && BluetoothLeService.mBleConnected) {
                try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
            }
            /* Enable notifications for control characteristic */
            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.mBluetoothLeService.mOadControlCharacteristic, true);
            MainActivity.mBluetoothLeService.enableTXNotification(MainActivity.mBluetoothLeService.mOadControlCharacteristic);
            start2 = new java.util.Date(System.currentTimeMillis());
            // The same 5 s limit, restarted after the enable calls, with the longer 500 ms poll.
            while(!BluetoothLeService.bSetTXNotificationDone && new java.util.Date(System.currentTimeMillis()).getTime() - start2.getTime() < 5*1000 && BluetoothLeService.mBleConnected) {
                try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
            }
            /* Set image notify bytes */
            byte[] writeOADNotify = new byte[1];
            writeOADNotify[0] = 1;
            MainActivity.mBluetoothLeService.mOadControlCharacteristic.setValue(writeOADNotify);
            Log.e("OadPrepare", "size mOadControlCharacteristic- write 0x01:" + MainActivity.mBluetoothLeService.writeCharacteristicNonBlock(MainActivity.mBluetoothLeService.mOadControlCharacteristic));
            // The 500 ms pause separates the 0x01 write from the 0x03 write that follows.
            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
            byte[] writeOADStart = new byte[1];
            writeOADStart[0] = 3;
            MainActivity.mBluetoothLeService.mOadControlCharacteristic.setValue(writeOADStart);
            Log.e("OadPrepare", "mOadControlCharacteristic- write 0x03:" + MainActivity.mBluetoothLeService.writeCharacteristicNonBlock(MainActivity.mBluetoothLeService.mOadControlCharacteristic));
        }
    }

    /**
     * Called from outside this thread to end the header-verification wait in run.
     */
    public void setbVerifyFw(boolean bVerifyFw) {
        this.bVerifyFw = bVerifyFw;
    }
}
