package com.dalnofen.batteryexpert;

/**
 * One row of the scan list (and of the history device list): the tester's address, its name and
 * the signal strength. An rssi of 999 marks the connected device, whose signal is not shown.
 */
public class BTWBleDevice {
    private String deviceAddress;
    private String deviceName;
    private int rssi;

    public BTWBleDevice(String deviceAddress, String deviceName, int rssi) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.rssi = rssi;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRssi() {
        return rssi;
    }
}
