/*
 * Declares the operations on live monitor samples: single and batch insert, update, three kinds of
 * delete, and reads by time range, by mac or by a caller-built query.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface LiveMonitorRecordsDao {
    void deleteAll();

    int deleteOverDay();

    int deleteOverQty();

    /**
     * Runs a caller-built query, so the Cursor's columns depend on that query and the caller must
     * close it.
     */
    Cursor getDateForCalendar(SupportSQLiteQuery supportSQLiteQuery);

    Cursor getLMDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail);

    List<LiveMonitorRecords> getLiveMonitorRecords(long startTimeStamp, long endTimeStamp);

    LiveMonitorRecords[] getVoltage(String mac, long startTimeStamp, long endTimeStamp);

    void insert(LiveMonitorRecords liveMonitorRecords);

    void insert(List<LiveMonitorRecords> list);

    void updateLiveMonitorRecords(LiveMonitorRecords liveMonitorRecords);
}
