/*
 * Holds one voltage sample for a chart, keyed by mac and testDate and ordered by recordTime; the
 * constructor sets every field except id, which the DAO fills in after reading a row.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

public class VoltageMonitorChartsRecords {

    public int id;
    public String mac;
    public long testDate;
    public long recordTime;
    public float voltage;
    public VoltageMonitorChartsRecords(String mac,
                                       long testDate, long recordTime, float voltage ) {
        this.mac = mac;
        this.testDate = testDate;
        this.recordTime = recordTime;
        this.voltage = voltage;

    }


}
