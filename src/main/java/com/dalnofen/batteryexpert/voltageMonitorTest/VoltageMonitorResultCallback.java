/*
 * Receives the summary of a finished voltage-monitoring session, including voltage and ripple
 * extremes, timing, chart records and markers, so that a result screen can be shown.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;

import java.util.List;

public interface VoltageMonitorResultCallback {

    //result page need
    void goVoltageMonitorResult(
            float lowestMonitorVoltage,
            float highestMonitorVoltage,
            float lowestRipple,
            int lowestRippleResult,
            float highestRipple,
            int highestRippleResult,
            int finalTimeSpent,
            int timeLength,
            List<VoltageMonitorChartsRecords> collect,
            List<VoltageMonitorChartMarkers> monitorChartMarkersList);
}
