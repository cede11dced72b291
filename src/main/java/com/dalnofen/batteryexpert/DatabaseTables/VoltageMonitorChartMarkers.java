/*
 * Stores one chart marker point, an x and y pair grouped under a testDate, in its own table. The
 * fields x and y map to the columns coordinateX and coordinateY.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "voltage_monitor_chart_markers_table")
public class VoltageMonitorChartMarkers {

    public VoltageMonitorChartMarkers(long testDate,
                           float x,
                           float y){

        this.testDate = testDate;
        this.x = x;
        this.y = y;

    }

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "testDate")
    public long testDate;

    @ColumnInfo(name = "coordinateX")
    public float x;

    @ColumnInfo(name = "coordinateY")
    public float y;

}
