/*
 * Receives a charging test's summary: start and end level, elapsed time, start readings, chart
 * records, record id and whether it was canceled.
 */
package com.dalnofen.batteryexpert.ChargingTest;

import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;

import java.util.List;

public interface ChargingResultCallback {
    void goChargingTestResult(int startLevel, int endLevel, int elapsedTime, int startVolt, int startCurr, int startTemp,
                              List<ChargingTestChartRecords> list, String recordId, boolean canceled);
}
