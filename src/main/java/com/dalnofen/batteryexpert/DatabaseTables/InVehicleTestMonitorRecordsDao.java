/*
 * Declares the Room operations on monitor_record_table: insert, reading and deleting one test's
 * samples by testDate, and deleting every row.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InVehicleTestMonitorRecordsDao {
    /**
     * REPLACE swaps out a row that has the same mac and recordTime, so only the latest voltage is
     * kept for that pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(InVehicleTestMonitorRecords testRecordsEntity);

    // All records of one test, identified by its start time
    @Query("SELECT * from monitor_record_table WHERE testDate = :startTime ORDER BY recordTime ASC")
    List<InVehicleTestMonitorRecords> getInVehicleTestMonitorRecords(long startTime);

    /**
     * mac is not in the filter, so samples from every device with this testDate are removed.
     */
    @Query("DELETE FROM monitor_record_table WHERE testDate = :startTime")
    void deleteInVehicleTestMonitorRecords(long startTime);

    @Query("DELETE FROM monitor_record_table")
    void deleteAll();
}
