/*
 * Stores and reads the voltage samples behind a voltage chart in voltage_monitor_records_table.
 * The constructor builds one insertion adapter and two reusable delete statements on the same
 * database. Each write method runs its statement inside its own transaction, and the single read
 * method turns cursor rows back into VoltageMonitorChartsRecords ordered by recordTime. Every
 * method first asserts that it is not being called from inside a suspending transaction.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VoltageMonitorChartRecordsDao_Impl implements VoltageMonitorChartRecordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoltageMonitorChartsRecords> __insertionAdapterOfVoltageMonitorChartsRecords;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVoltageMonitorRecords;

  public VoltageMonitorChartRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoltageMonitorChartsRecords = new EntityInsertionAdapter<VoltageMonitorChartsRecords>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a row that breaks a table constraint instead of failing. nullif(?, 0)
        // sends a NULL id rather than 0, so a newly built record whose id is still 0 is inserted
        // without an explicit id.
        return "INSERT OR IGNORE INTO `voltage_monitor_records_table` (`id`,`mac`,`testDate`,`recordTime`,`voltage`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoltageMonitorChartsRecords value) {
        // Bind positions 1 to 5 must follow the column list in createQuery; mac is the only
        // reference field and is bound as NULL when absent.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        stmt.bindLong(3, value.testDate);
        stmt.bindLong(4, value.recordTime);
        stmt.bindDouble(5, value.voltage);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM voltage_monitor_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVoltageMonitorRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM voltage_monitor_records_table WHERE testDate = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VoltageMonitorChartsRecords voltageMonitorChartsRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoltageMonitorChartsRecords.insert(voltageMonitorChartsRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<VoltageMonitorChartsRecords> voltageMonitorChartsRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception leaves none of it committed, while
      // rows skipped by OR IGNORE do not count as failures.
      __insertionAdapterOfVoltageMonitorChartsRecords.insert(voltageMonitorChartsRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteVoltageMonitorRecords(final long testDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoltageMonitorRecords.acquire();
    int _argIndex = 1;
    // testDate is the only placeholder, and because the statement is reused, each call binds it
    // again.
    _stmt.bindLong(_argIndex, testDate);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVoltageMonitorRecords.release(_stmt);
    }
  }

  @Override
  public List<VoltageMonitorChartsRecords> getVoltageMonitorRecords(final long testDate) {
    final String _sql = "SELECT * from voltage_monitor_records_table WHERE testDate = ? ORDER BY recordTime ASC";
    // Takes a pooled query with one argument slot; it is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once per query, so the mapping does not depend on column order,
      // and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      // Sized to the row count; when no row matches, an empty list is returned, never null.
      final List<VoltageMonitorChartsRecords> _result = new ArrayList<VoltageMonitorChartsRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorChartsRecords _item;
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final float _tmpVoltage;
        // voltage comes back as a float to fit the field, although insert binds it with
        // bindDouble.
        _tmpVoltage = _cursor.getFloat(_cursorIndexOfVoltage);
        _item = new VoltageMonitorChartsRecords(_tmpMac,_tmpTestDate,_tmpRecordTime,_tmpVoltage);
        // id is not a constructor parameter, so it is set from the row after construction.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every mapped column is a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
