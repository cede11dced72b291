/*
 * Declares the operations on voltage-monitor test records, most of them overloads of
 * getVoltageMonitorTestRecords that filter by mac, date range, shop or id. The (String, int) and
 * (int, String) overloads are separate methods, so argument order chooses which one runs.
 * getVMDateForCalendar returns a raw Cursor, which the caller owns and must close.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import java.util.List;

public interface VoltageMonitorTestRecordsDao {

    void insert(VoltageMonitorTestRecords voltageMonitorTestRecords);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords();

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(String mac);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(long startDate, long endDate);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(String mac, long startDate, long endDate, String shopId);

    void deleteVoltageMonitorTestRecords(long testDate);

    int deleteVoltageMonitorTestRecords(String mac, int id);

    void deletAll();

    public void updateVoltageMonitorTestRecords(VoltageMonitorTestRecords voltageMonitorTestRecords);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(String mac, int id);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecordsByUser(String userEmail);

    List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(int id, String mac);

    Cursor getVMDateForCalendar(long startDate, long endDate, String mac);
}
