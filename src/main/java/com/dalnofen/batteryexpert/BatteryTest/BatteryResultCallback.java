/*
 * Receives a battery test's final device reply and the user's charged answer.
 */
package com.dalnofen.batteryexpert.BatteryTest;

public interface BatteryResultCallback {
    void goBatteryTestResult(byte[] notifyData, String isBatteryCharged);
}
