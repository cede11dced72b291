/*
 * Carries out marker storage against the shared RoomDatabase. Both insert methods share one
 * adapter that binds a marker to an INSERT OR IGNORE statement, and each call is wrapped in a
 * transaction that commits only if no exception escapes. The read binds the testDate, walks the
 * cursor and rebuilds each marker through its constructor before setting id. It closes the cursor
 * and releases the query in finally.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VoltageMonitorChartMarkersDao_Impl implements VoltageMonitorChartMarkersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoltageMonitorChartMarkers> __insertionAdapterOfVoltageMonitorChartMarkers;

  public VoltageMonitorChartMarkersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoltageMonitorChartMarkers = new EntityInsertionAdapter<VoltageMonitorChartMarkers>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, VoltageMonitorChartMarkers value) {
        // An id of 0 passes through nullif(?, 0) as NULL, so SQLite generates it; a nonzero id
        // that already exists is skipped by OR IGNORE.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testDate);
        // Float coordinates are widened to double for binding and read back with getFloat, so a
        // value like 1.5f returns unchanged.
        stmt.bindDouble(3, value.x);
        stmt.bindDouble(4, value.y);
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `voltage_monitor_chart_markers_table` (`id`,`testDate`,`coordinateX`,`coordinateY`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
  }

  @Override
  public void insert(final VoltageMonitorChartMarkers voltageMonitorChartMarkers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoltageMonitorChartMarkers.insert(voltageMonitorChartMarkers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so an exception on any element rolls
      // back the earlier ones. Rows skipped by OR IGNORE do not throw.
      __insertionAdapterOfVoltageMonitorChartMarkers.insert(voltageMonitorChartMarkers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VoltageMonitorChartMarkers> getVoltageMonitorChartMarkers(final long testDate) {
    final String _sql = "SELECT * from voltage_monitor_chart_markers_table "
            +  "WHERE testDate = ? "
            + "ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only markers whose testDate equals this value exactly are returned; if none match, the list
    // is empty.
    _statement.bindLong(_argIndex, testDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      // Columns are looked up by their stored names, coordinateX and coordinateY, not by the field
      // names.
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateX");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateY");
      final List<VoltageMonitorChartMarkers> _result = new ArrayList<VoltageMonitorChartMarkers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorChartMarkers _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final float _tmpX;
        _tmpX = _cursor.getFloat(_cursorIndexOfX);
        final float _tmpY;
        _tmpY = _cursor.getFloat(_cursorIndexOfY);
        _item = new VoltageMonitorChartMarkers(_tmpTestDate,_tmpX,_tmpY);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because all fields are primitives that need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
