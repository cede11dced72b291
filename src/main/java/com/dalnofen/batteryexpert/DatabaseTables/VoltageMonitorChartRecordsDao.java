/*
 * Declares storage for chart records grouped by testDate: inserts that skip conflicting rows, a
 * read of one testDate's records ordered by elapsedTimeSeconds ascending, and deletes of one
 * testDate or of every record.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VoltageMonitorChartRecordsDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(VoltageMonitorChartsRecords voltageMonitorChartsRecords);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<VoltageMonitorChartsRecords> voltageMonitorChartsRecords);

    @Query("SELECT * from voltage_monitor_chart_records_table "
            +  "WHERE testDate = :testDate "
            + "ORDER BY elapsedTimeSeconds ASC")
    List<VoltageMonitorChartsRecords> getVoltageMonitorRecords(long testDate);

    /**
     * Removes only the rows of the given testDate; records of other test dates stay.
     */
    @Query("DELETE FROM voltage_monitor_chart_records_table "
            + "WHERE testDate = :testDate ")
    void deleteVoltageMonitorRecords( long testDate);

    @Query("DELETE FROM voltage_monitor_chart_records_table")
    void deleteAll();

}
