/*
 * Implements ChargingTestChartRecordsDao over a RoomDatabase. The constructor prepares one
 * insertion adapter and two reusable delete statements. Each write runs begin, work,
 * setTransactionSuccessful, endTransaction, so an exception before the success mark rolls the work
 * back. The read binds testDate into a pooled query, copies each cursor row into a new entity, and
 * closes the cursor and releases the query in finally.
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

public final class ChargingTestChartRecordsDao_Impl implements ChargingTestChartRecordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChargingTestChartRecords> __insertionAdapterOfChargingTestChartRecords;

  /**
   * A shared statement is compiled once and lent out by acquire. Every acquire must be paired with
   * release, which both delete methods do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChargingTestChartRecords;

  public ChargingTestChartRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChargingTestChartRecords = new EntityInsertionAdapter<ChargingTestChartRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh key: an object
        // with id 0 gets the next rowid, while one with id 7 is stored as 7. OR IGNORE skips a row
        // whose id already exists, with no exception and no change to the table.
        return "INSERT OR IGNORE INTO `charging_test_chart_records_table` (`id`,`mac`,`testDate`,`timeStamp`,`voltage`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChargingTestChartRecords value) {
        // Bind indices 1 to 5 follow the column order in the INSERT text, so adding a column means
        // changing both places. A null mac is bound as SQL NULL, and voltage is widened from float
        // to double.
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
        final String _query = "DELETE FROM charging_test_chart_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChargingTestChartRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from charging_test_chart_records_table WHERE testDate = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChargingTestChartRecords chargingTestChartRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChargingTestChartRecords.insert(chargingTestChartRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ChargingTestChartRecords> chargingTestChartRecordsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so an exception on any row also rolls
      // back the rows before it. An empty list commits nothing.
      __insertionAdapterOfChargingTestChartRecords.insert(chargingTestChartRecordsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the pool even if the delete throws.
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
  public int deleteChargingTestChartRecords(final long testDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChargingTestChartRecords.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, testDate);
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows removed, which is returned to the caller. It
      // is 0 when no sample has that testDate.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChargingTestChartRecords.release(_stmt);
    }
  }

  @Override
  public List<ChargingTestChartRecords> getChargingTestChartRecords(final long testDate) {
    final String _sql = "SELECT * from charging_test_chart_records_table WHERE testDate = ? ORDER BY timeStamp ASC";
    // The second argument is the number of bind placeholders, here only testDate.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      // The list is sized from the row count, so an unmatched testDate yields an empty list, not
      // null.
      final List<ChargingTestChartRecords> _result = new ArrayList<ChargingTestChartRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChargingTestChartRecords _item;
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
        _item = new ChargingTestChartRecords(_tmpMac,_tmpTestDate,_tmpTimeStamp,_tmpVoltage);
        // id is not a constructor parameter, so it is assigned to the object after construction.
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
   * The list is empty because every column maps to a primitive or a String and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
