/*
 * Declares marker writes, single or batched, that skip conflicting rows, and a read of all markers
 * for one testDate.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VoltageMonitorChartMarkersDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(VoltageMonitorChartMarkers voltageMonitorChartMarkers);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers);

    /**
     * Ascending id returns markers in the order their ids were assigned.
     */
    @Query("SELECT * from voltage_monitor_chart_markers_table "
            +  "WHERE testDate = :testDate "
            + "ORDER BY id ASC")
    List<VoltageMonitorChartMarkers> getVoltageMonitorChartMarkers(long testDate);

}
