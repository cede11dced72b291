/*
 * Holds one sample of a charging-test chart: a voltage reading at a timeStamp, grouped into a test
 * by testDate. The chart DAO fetches samples by exact testDate and orders them by timeStamp. The
 * entity declares no foreign key, so the grouping rests only on equal values.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "charging_test_chart_records_table")
public class ChargingTestChartRecords {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;      //自增Key

    //充电测试关联的智能夹的mac地址
    @ColumnInfo(name = "mac")
    public String mac;

    //该次充电测试的试验时间Date
    @ColumnInfo(name = "testDate")
    public long testDate;

    //该测试时间点的记录时间
    @ColumnInfo(name = "timeStamp")
    public long timeStamp;

    //充电的电压
    @ColumnInfo(name = "voltage")
    public float voltage;

    public ChargingTestChartRecords(String mac, long testDate, long timeStamp, float voltage) {
        this.mac = mac;
        this.testDate = testDate;
        this.timeStamp = timeStamp;
        this.voltage = voltage;
    }
}
