/*
 * Implements DeviceInfoDao on a RoomDatabase by binding DeviceInfo fields to SQL parameters and by
 * copying cursor rows back into new DeviceInfo objects. The constructor builds four reusable
 * writers once: an insertion adapter, an update adapter and two shared statements. Each write
 * method runs one of these inside its own transaction. Reads instead take a pooled
 * RoomSQLiteQuery, run it through DBUtil and gather every row into a fresh list. The parameter
 * positions in each bind method must stay in step with the column lists in the SQL strings.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  // The database that every statement and transaction here runs against.
  private final RoomDatabase __db;

  // Reused by insert; it binds all 18 columns, id included.
  private final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;

  // Reused by the full-row update; it matches on mac.
  private final EntityDeletionOrUpdateAdapter<DeviceInfo> __updateAdapterOfDeviceInfo;

  // Shared statement for deletAll. It is acquired for each call and released afterward.
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  // Shared statement for the three-argument update of OVP and LVP.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceInfo;

  // Only builds the adapters and statements here. No SQL runs until a DAO method is called.
  public DeviceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
      @Override
      public String createQuery() {
        // There are 18 columns and 18 placeholders. Placeholder n takes the value bound at index n
        // in bind below, so adding a column means changing both places together.
        return "INSERT OR IGNORE INTO `device_info_table` (`id`,`mac`,`deviceName`,`lastConnectTime`,`picturePath`,`clampType`,`VIN`,`batteryInstallDate`,`batterySN`,`testInfo`,`testType`,`batteryType`,`batteryRating`,`batteryCapacity`,`notification`,`OVP`,`LVP`,`JISName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfo value) {
        // Index 1 is id, and the indices that follow track the column list. An int field is
        // widened to long by bindLong.
        stmt.bindLong(1, value.id);
        // A null String field is stored as SQL NULL through bindNull and is never passed to
        // bindString. The same pattern repeats for every String column.
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        if (value.deviceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceName);
        }
        stmt.bindLong(4, value.lastConnectTime);
        if (value.picturePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.picturePath);
        }
        stmt.bindLong(6, value.clampType);
        if (value.VIN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.VIN);
        }
        if (value.batteryInstallDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.batteryInstallDate);
        }
        if (value.batterySN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.batterySN);
        }
        if (value.batteryInfo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.batteryInfo);
        }
        stmt.bindLong(11, value.testType);
        stmt.bindLong(12, value.batteryType);
        stmt.bindLong(13, value.batteryRating);
        stmt.bindLong(14, value.batteryCapacity);
        stmt.bindLong(15, value.notification);
        // The float is widened to double for a REAL column. The readers narrow it back with
        // getFloat, so a value such as 14.7f comes back as the same float.
        stmt.bindDouble(16, value.OVP);
        stmt.bindDouble(17, value.LVP);
        if (value.JISName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.JISName);
        }
      }
    };
    // Its handle call runs the UPDATE below for one DeviceInfo, with the row chosen by mac.
    this.__updateAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all 18 columns, id and mac included, on the row whose mac equals parameter 19.
        return "UPDATE OR ABORT `device_info_table` SET `id` = ?,`mac` = ?,`deviceName` = ?,`lastConnectTime` = ?,`picturePath` = ?,`clampType` = ?,`VIN` = ?,`batteryInstallDate` = ?,`batterySN` = ?,`testInfo` = ?,`testType` = ?,`batteryType` = ?,`batteryRating` = ?,`batteryCapacity` = ?,`notification` = ?,`OVP` = ?,`LVP` = ?,`JISName` = ? WHERE `mac` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfo value) {
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        if (value.deviceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceName);
        }
        stmt.bindLong(4, value.lastConnectTime);
        if (value.picturePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.picturePath);
        }
        stmt.bindLong(6, value.clampType);
        if (value.VIN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.VIN);
        }
        if (value.batteryInstallDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.batteryInstallDate);
        }
        if (value.batterySN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.batterySN);
        }
        if (value.batteryInfo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.batteryInfo);
        }
        stmt.bindLong(11, value.testType);
        stmt.bindLong(12, value.batteryType);
        stmt.bindLong(13, value.batteryRating);
        stmt.bindLong(14, value.batteryCapacity);
        stmt.bindLong(15, value.notification);
        stmt.bindDouble(16, value.OVP);
        stmt.bindDouble(17, value.LVP);
        if (value.JISName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.JISName);
        }
        // Position 19 feeds the WHERE clause from the same mac field that is bound at position 2.
        // The row is therefore found by its current mac, and this update cannot change a stored
        // mac.
        if (value.mac == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mac);
        }
      }
    };
    // Takes no parameters, so the statement can be reused as acquired.
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device_info_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters 1, 2 and 3 are OVP, LVP and mac, in that order. The method below binds them
        // in the same order.
        final String _query = "UPDATE device_info_table SET OVP = ?,LVP = ? WHERE mac= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeviceInfo deviceInfo) {
    // Fails fast if called while Room is inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceInfo.insert(deviceInfo);
      // The mark must come after the insert. endTransaction commits only a transaction that was
      // marked, so an exception thrown by insert skips the mark and rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction closes on both success and failure.
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceInfo(final DeviceInfo deviceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint failure throws here. The finally block then ends the
      // transaction without the success mark, so nothing is written.
      __updateAdapterOfDeviceInfo.handle(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends. This way the shared
    // statement goes back to its owner even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets later calls reuse the same compiled statement.
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  @Override
  public void updateDeviceInfo(final float OVP, final float LVP, final String mac) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. The acquired statement belongs to this
    // call until it is released in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceInfo.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, OVP);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, LVP);
    _argIndex = 3;
    // A null mac is bound as NULL. In SQL, mac = NULL is never true, so the update then matches no
    // row.
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceInfo.release(_stmt);
    }
  }

  @Override
  public List<DeviceInfo> getDeviceInfo(final String mac) {
    final String _sql = "SELECT * from device_info_table WHERE mac = ?";
    // Takes a pooled query with room for one bound argument. It must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // The read is not wrapped in a transaction, unlike the write methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result set lacks a named column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectTime");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatteryInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryInstallDate");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      // The batteryInfo field is filled from the testInfo column.
      final int _cursorIndexOfBatteryInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final int _cursorIndexOfOVP = CursorUtil.getColumnIndexOrThrow(_cursor, "OVP");
      final int _cursorIndexOfLVP = CursorUtil.getColumnIndexOrThrow(_cursor, "LVP");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      // The list is presized to the cursor's row count, which is zero for no match.
      final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        // Only String columns get a NULL check. Numeric columns are read directly with getInt,
        // getLong or getFloat.
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpLastConnectTime;
        _tmpLastConnectTime = _cursor.getLong(_cursorIndexOfLastConnectTime);
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatteryInstallDate;
        if (_cursor.isNull(_cursorIndexOfBatteryInstallDate)) {
          _tmpBatteryInstallDate = null;
        } else {
          _tmpBatteryInstallDate = _cursor.getString(_cursorIndexOfBatteryInstallDate);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final String _tmpBatteryInfo;
        if (_cursor.isNull(_cursorIndexOfBatteryInfo)) {
          _tmpBatteryInfo = null;
        } else {
          _tmpBatteryInfo = _cursor.getString(_cursorIndexOfBatteryInfo);
        }
        final int _tmpTestType;
        _tmpTestType = _cursor.getInt(_cursorIndexOfTestType);
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final int _tmpNotification;
        _tmpNotification = _cursor.getInt(_cursorIndexOfNotification);
        final float _tmpOVP;
        _tmpOVP = _cursor.getFloat(_cursorIndexOfOVP);
        final float _tmpLVP;
        _tmpLVP = _cursor.getFloat(_cursorIndexOfLVP);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        // The arguments must follow the constructor's parameter order. Swapping two same-typed
        // ones, such as two ints, would still compile but would fill the wrong fields.
        final DeviceInfo _item = new DeviceInfo(_tmpMac,_tmpDeviceName,_tmpLastConnectTime,_tmpPicturePath,_tmpClampType,_tmpVIN,_tmpBatteryInstallDate,_tmpBatterySN,_tmpBatteryInfo,_tmpTestType,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpNotification,_tmpOVP,_tmpLVP,_tmpJISName);
        // id is set after construction because the constructor has no parameter for it.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws. It closes the cursor first and then returns the query to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceInfo> getDeviceInfo() {
    final String _sql = "SELECT * from device_info_table";
    // Takes a pooled query with no argument slots, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectTime");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatteryInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryInstallDate");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfBatteryInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final int _cursorIndexOfOVP = CursorUtil.getColumnIndexOrThrow(_cursor, "OVP");
      final int _cursorIndexOfLVP = CursorUtil.getColumnIndexOrThrow(_cursor, "LVP");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      // The rest of the mapping matches the filtered read above, including the
      // testInfo-to-batteryInfo mapping and setting id last.
      final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpLastConnectTime;
        _tmpLastConnectTime = _cursor.getLong(_cursorIndexOfLastConnectTime);
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatteryInstallDate;
        if (_cursor.isNull(_cursorIndexOfBatteryInstallDate)) {
          _tmpBatteryInstallDate = null;
        } else {
          _tmpBatteryInstallDate = _cursor.getString(_cursorIndexOfBatteryInstallDate);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final String _tmpBatteryInfo;
        if (_cursor.isNull(_cursorIndexOfBatteryInfo)) {
          _tmpBatteryInfo = null;
        } else {
          _tmpBatteryInfo = _cursor.getString(_cursorIndexOfBatteryInfo);
        }
        final int _tmpTestType;
        _tmpTestType = _cursor.getInt(_cursorIndexOfTestType);
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final int _tmpNotification;
        _tmpNotification = _cursor.getInt(_cursorIndexOfNotification);
        final float _tmpOVP;
        _tmpOVP = _cursor.getFloat(_cursorIndexOfOVP);
        final float _tmpLVP;
        _tmpLVP = _cursor.getFloat(_cursorIndexOfLVP);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final DeviceInfo _item = new DeviceInfo(_tmpMac,_tmpDeviceName,_tmpLastConnectTime,_tmpPicturePath,_tmpClampType,_tmpVIN,_tmpBatteryInstallDate,_tmpBatterySN,_tmpBatteryInfo,_tmpTestType,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpNotification,_tmpOVP,_tmpLVP,_tmpJISName);
        // Same as the filtered read: id is read apart from the constructor arguments.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed whether or not mapping succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, because every field is a String or a primitive that the bind and cursor
  // calls handle directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
