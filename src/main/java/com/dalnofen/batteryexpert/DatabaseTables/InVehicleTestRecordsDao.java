/*
 * Declares the operations on stored in-vehicle test records. It covers insert, update, deletes by
 * int id, by testDate or of all rows, and reads filtered by a String key, an int state, a time
 * range, a user or a row count, plus a calendar Cursor.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import java.util.List;

public interface InVehicleTestRecordsDao {
    void deletAll();

    int deleteInVehicleTestRecords(int id);

    void deleteInVehicleTestRecords(long testDate);

    /**
     * Returns a raw Cursor rather than objects, so whoever receives it must close it.
     */
    Cursor getINTDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail);

    List<InVehicleTestRecords> getInVehicleTestRecords();

    List<InVehicleTestRecords> getInVehicleTestRecords(int state, long startTimeStamp, long endTimeStamp);

    List<InVehicleTestRecords> getInVehicleTestRecords(int state, String userEmail, int count);

    List<InVehicleTestRecords> getInVehicleTestRecords(String key);

    List<InVehicleTestRecords> getInVehicleTestRecords(String key, int state, long startTimeStamp, long endTimeStamp, String userEmail);

    List<InVehicleTestRecords> getInVehicleTestRecordsByUser(String userEmail);

    void insert(InVehicleTestRecords inVehicleTestRecords);

    void updateInVehicleTestRecords(InVehicleTestRecords inVehicleTestRecords);
}
