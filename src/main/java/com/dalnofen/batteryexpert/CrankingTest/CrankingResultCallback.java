/*
 * Lets a fragment receive the final result packet, test time and voltage chart records once a
 * cranking test passes.
 */
package com.dalnofen.batteryexpert.CrankingTest;

import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;

import java.util.List;

public interface CrankingResultCallback {
    void goCrankingTestResult(byte[] data, long crankingTestDate, List<CrankingTestChartRecords> crankingTestChartRecordsList);
}
