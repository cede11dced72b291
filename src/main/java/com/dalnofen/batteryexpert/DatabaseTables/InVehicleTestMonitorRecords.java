/*
 * Stores one voltage sample per row in monitor_record_table. The key is the pair of mac and
 * recordTime, so each device has at most one sample for a given recordTime, and testDate groups
 * the samples of one test.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "monitor_record_table",primaryKeys = {"mac","recordTime"})
public class InVehicleTestMonitorRecords {
    public int id = 0;

    @NonNull
    @ColumnInfo(name = "mac")
    public String mac;

    @ColumnInfo(name = "testDate")
    public long testDate;

    @ColumnInfo(name = "recordTime")
    public long recordTime;

    @ColumnInfo(name = "voltage")
    public float voltage;

    // id is not a parameter and stays 0 unless it is set afterward.
    public InVehicleTestMonitorRecords(@NonNull String mac,@NonNull long testDate,@NonNull long recordTime,@NonNull float voltage) {
        this.mac = mac;
        this.testDate = testDate;
        this.recordTime = recordTime;
        this.voltage = voltage;
    }
}
