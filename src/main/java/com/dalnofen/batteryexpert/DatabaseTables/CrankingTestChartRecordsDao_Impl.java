/*
 * Implements CrankingTestChartRecordsDao over a RoomDatabase. The constructor prepares an
 * insertion adapter and two reusable delete statements. Each write runs begin, work,
 * setTransactionSuccessful, endTransaction, so an exception before the success mark rolls it back.
 * The read binds testDate into a pooled query, turns each cursor row into a new entity, and closes
 * the cursor and releases the query in finally whether or not it fails.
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

public final class CrankingTestChartRecordsDao_Impl implements CrankingTestChartRecordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CrankingTestChartRecords> __insertionAdapterOfCrankingTestChartRecords;

  /**
   * Shared statements are compiled once and lent out by acquire. Each acquire must be matched by
   * release, which both delete methods do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCrankingTestChartRecords;

  public CrankingTestChartRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCrankingTestChartRecords = new EntityInsertionAdapter<CrankingTestChartRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an id of 0 to NULL so SQLite picks a new key: id 0 becomes the next
        // rowid, while id 12 is stored as 12. OR IGNORE drops a row whose id is already taken,
        // without an exception.
        return "INSERT OR IGNORE INTO `cranking_test_chart_records_table` (`id`,`mac`,`testDate`,`timeStamp`,`voltage`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrankingTestChartRecords value) {
        // Indices 1 to 5 follow the column list of the INSERT, so a new column needs both changed
        // together. A null mac binds SQL NULL, and the float voltage is bound as a double.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        stmt.bindLong(3, value.testDate);
        stmt.bindLong(4, value.timeStamp);
        stmt.bindDouble(5, value.voltage);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cranking_test_chart_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCrankingTestChartRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from cranking_test_chart_records_table WHERE testDate = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CrankingTestChartRecords crankingTestChartRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrankingTestChartRecords.insert(crankingTestChartRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<CrankingTestChartRecords> crankingTestChartRecordsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction, so a failure on any item also undoes the items already
      // written. An empty list writes nothing.
      __insertionAdapterOfCrankingTestChartRecords.insert(crankingTestChartRecordsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, in
    // finally, so it returns to the pool even when the delete fails.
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
  public int deleteCrankingTestChartRecords(final long testDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCrankingTestChartRecords.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, testDate);
    __db.beginTransaction();
    try {
      // The returned count is the number of rows removed, and 0 when no sample had this testDate.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCrankingTestChartRecords.release(_stmt);
    }
  }

  @Override
  public List<CrankingTestChartRecords> getCrankingTestChartRecords(final long testDate) {
    final String _sql = "SELECT * from cranking_test_chart_records_table WHERE testDate = ? ORDER BY timeStamp ASC";
    // 1 is the number of placeholders to bind, only testDate.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow fails if a
      // column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      // The list is sized from the row count, so an unmatched testDate returns an empty list,
      // never null.
      final List<CrankingTestChartRecords> _result = new ArrayList<CrankingTestChartRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CrankingTestChartRecords _item;
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final float _tmpVoltage;
        _tmpVoltage = _cursor.getFloat(_cursorIndexOfVoltage);
        _item = new CrankingTestChartRecords(_tmpMac,_tmpTestDate,_tmpTimeStamp,_tmpVoltage);
        // The constructor takes no id, so the key is copied onto the object afterwards.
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
   * Empty, since each column is a primitive or a String and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
