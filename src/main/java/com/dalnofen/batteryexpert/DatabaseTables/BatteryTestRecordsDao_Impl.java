/*
 * Stores battery test records in the SQLite table battery_test_records_table through Room and
 * reads them back as BatteryTestRecords objects, moving 29 columns each way. The constructor
 * builds four reusable statements on the shared RoomDatabase: an insert adapter, an update adapter
 * and two delete statements. The four write methods each run one of these inside a transaction
 * that commits only if the statement finishes without throwing. The six list-returning reads fill
 * a pooled RoomSQLiteQuery, walk the cursor and copy every column into a new object, setting the
 * id afterwards because the constructor does not take it. The calendar query instead hands its raw
 * Cursor to the caller, who must close it.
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

/**
 * Implements BatteryTestRecordsDao. Every field is final and set once in the constructor, and each
 * statement field holds one SQL string and supplies a compiled statement against __db when a
 * method uses it. Column order is fixed in three places: the insert and update SQL strings, the
 * two bind routines, and the constructor calls in the readers. A column added to or removed from
 * the table has to be changed in all of them together.
 */
public final class BatteryTestRecordsDao_Impl implements BatteryTestRecordsDao {
  /**
   * The database that every statement and query here runs against. Its
   * beginTransaction/endTransaction pair brackets every write method.
   */
  private final RoomDatabase __db;

  /**
   * Pairs the INSERT OR IGNORE text with the routine that copies an object's fields into the 29
   * placeholders. Only insert uses it.
   */
  private final EntityInsertionAdapter<BatteryTestRecords> __insertionAdapterOfBatteryTestRecords;

  /**
   * Pairs the UPDATE OR ABORT text with a bind routine that fills 30 placeholders, the last being
   * the id used in the WHERE clause. Only updateBatteryTestRecords uses it.
   */
  private final EntityDeletionOrUpdateAdapter<BatteryTestRecords> __updateAdapterOfBatteryTestRecords;

  /**
   * Reusable statement with no parameters that empties the table. deletAll acquires it and
   * releases it on each call, so the compiled form can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  /**
   * Reusable statement with one parameter, the number of oldest rows to remove.
   * deleteBatteryTestRecords binds that number before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBatteryTestRecords;

  /**
   * Only builds the statement objects and does not touch the database. The SQL strings below are
   * compiled later, when a method first acquires a statement.
   */
  public BatteryTestRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL, and bind is called once per object passed
    // to insert.
    this.__insertionAdapterOfBatteryTestRecords = new EntityInsertionAdapter<BatteryTestRecords>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a constraint, such as a duplicate key, is dropped
        // without an exception, so the stored row is left as it was. nullif(?, 0) turns an id of 0
        // into SQL NULL, so an object whose id was never set is not stored under key 0. Any other
        // id value is inserted as given.
        return "INSERT OR IGNORE INTO `battery_test_records_table` (`id`,`mac`,`picturePath`,`testResult`,`deviceName`,`clampType`,`systemVoltage`,`VIN`,`batterySN`,`SOC`,`SOH`,`measuredVoltage`,`measuredCCA`,`testInfo`,`batteryType`,`batteryRating`,`batteryCapacity`,`testDate`,`userEmail`,`JISName`,`psn`,`isBatteryCharged`,`appVersion`,`fwVersion`,`updateStatus`,`companyId`,`nationalId`,`regionalId`,`shopId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryTestRecords value) {
        // The id goes to position 1, which the SQL wraps in nullif. An id of 0 is therefore stored
        // as NULL, and an id of 7 is stored as 7.
        stmt.bindLong(1, value.id);
        // Each nullable String is tested first so that a missing value becomes SQL NULL instead of
        // being handed to bindString.
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        if (value.picturePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.picturePath);
        }
        // Numeric fields are bound directly with bindLong, with no null branch. An int such as
        // testResult 2 is widened to the long 2.
        stmt.bindLong(4, value.testResult);
        if (value.deviceName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deviceName);
        }
        // clampType and systemVoltage occupy positions 6 and 7 here, although the readers pass
        // them near the end of the constructor call. Position follows the table, not the
        // constructor.
        stmt.bindLong(6, value.clampType);
        stmt.bindLong(7, value.systemVoltage);
        if (value.VIN == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.VIN);
        }
        if (value.batterySN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.batterySN);
        }
        // Positions 10 to 13 carry SOC, SOH, measuredVoltage and measuredCCA as whole numbers, so
        // any fraction must already be scaled into the int before it reaches this point.
        stmt.bindLong(10, value.SOC);
        stmt.bindLong(11, value.SOH);
        stmt.bindLong(12, value.measuredVoltage);
        stmt.bindLong(13, value.measuredCCA);
        if (value.testInfo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.testInfo);
        }
        stmt.bindLong(15, value.batteryType);
        stmt.bindLong(16, value.batteryRating);
        stmt.bindLong(17, value.batteryCapacity);
        // testDate is bound as a full long. The range filters and the delete-oldest subquery
        // compare and sort on this stored value.
        stmt.bindLong(18, value.testDate);
        if (value.userEmail == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.userEmail);
        }
        if (value.JISName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.JISName);
        }
        if (value.psn == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.psn);
        }
        // isBatteryCharged is stored as text, not as a number. Its String value is written
        // unchanged, so readers get back exactly the string that was saved.
        if (value.isBatteryCharged == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.isBatteryCharged);
        }
        if (value.appVersion == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.fwVersion);
        }
        // updateStatus is numeric. getBatteryTestRecords(int, String) later filters rows by
        // comparing this column with its first argument.
        stmt.bindLong(25, value.updateStatus);
        // Positions 26 to 29 close the list with four String identifiers, each nullable and each
        // stored as NULL when absent.
        if (value.companyId == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.shopId);
        }
      }
    };
    // Anonymous update adapter. handle() binds one object with the routine below and runs the
    // UPDATE once.
    this.__updateAdapterOfBatteryTestRecords = new EntityDeletionOrUpdateAdapter<BatteryTestRecords>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement, undo its own change and raise
        // an exception. The enclosing transaction then ends without being marked successful. The
        // WHERE clause matches on id, and id is also in the SET list, so it is rewritten with the
        // same value.
        return "UPDATE OR ABORT `battery_test_records_table` SET `id` = ?,`mac` = ?,`picturePath` = ?,`testResult` = ?,`deviceName` = ?,`clampType` = ?,`systemVoltage` = ?,`VIN` = ?,`batterySN` = ?,`SOC` = ?,`SOH` = ?,`measuredVoltage` = ?,`measuredCCA` = ?,`testInfo` = ?,`batteryType` = ?,`batteryRating` = ?,`batteryCapacity` = ?,`testDate` = ?,`userEmail` = ?,`JISName` = ?,`psn` = ?,`isBatteryCharged` = ?,`appVersion` = ?,`fwVersion` = ?,`updateStatus` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryTestRecords value) {
        // Unlike the insert, position 1 has no nullif here. An id of 0 sets the key to 0, and it
        // only matches a stored row whose id is 0.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        if (value.picturePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.picturePath);
        }
        stmt.bindLong(4, value.testResult);
        if (value.deviceName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deviceName);
        }
        stmt.bindLong(6, value.clampType);
        stmt.bindLong(7, value.systemVoltage);
        if (value.VIN == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.VIN);
        }
        if (value.batterySN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.batterySN);
        }
        stmt.bindLong(10, value.SOC);
        stmt.bindLong(11, value.SOH);
        stmt.bindLong(12, value.measuredVoltage);
        stmt.bindLong(13, value.measuredCCA);
        if (value.testInfo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.testInfo);
        }
        stmt.bindLong(15, value.batteryType);
        stmt.bindLong(16, value.batteryRating);
        stmt.bindLong(17, value.batteryCapacity);
        stmt.bindLong(18, value.testDate);
        if (value.userEmail == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.userEmail);
        }
        if (value.JISName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.JISName);
        }
        if (value.psn == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.psn);
        }
        if (value.isBatteryCharged == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.isBatteryCharged);
        }
        if (value.appVersion == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.fwVersion);
        }
        stmt.bindLong(25, value.updateStatus);
        if (value.companyId == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.shopId);
        }
        // The WHERE placeholder takes the same id as position 1. A record with id 12 updates only
        // the row whose id is 12 and keeps its key at 12.
        stmt.bindLong(30, value.id);
      }
    };
    // Statement that empties the table. It has no parameters, so it needs no binding before it
    // runs.
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is deleted. The table itself and its definition
        // remain.
        final String _query = "DELETE FROM battery_test_records_table";
        return _query;
      }
    };
    // Statement that removes the oldest rows, measured by testDate. Its single placeholder is the
    // LIMIT of the subquery.
    this.__preparedStmtOfDeleteBatteryTestRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the ids of the qty rows with the smallest testDate, and the outer
        // DELETE removes those ids. For example, with testDates 100, 200 and 300 and qty 2, the
        // rows dated 100 and 200 go. In SQLite a LIMIT of 0 selects nothing and a negative LIMIT
        // means no limit. The order among rows with equal testDate is not fixed.
        final String _query = "DELETE FROM battery_test_records_table WHERE id IN (SELECT id FROM battery_test_records_table ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BatteryTestRecords batteryTestRecords) {
    // Room check that this blocking call is not being made from inside a coroutine-based
    // transaction. The same check precedes each write and each list read.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned, so the id the database assigns to a record inserted with id 0 is not
      // reported back. The only way to learn it is to read the record again.
      __insertionAdapterOfBatteryTestRecords.insert(batteryTestRecords);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran earlier; otherwise it rolls
      // back. Putting it in finally keeps the transaction from staying open after an exception.
      __db.endTransaction();
    }
  }

  @Override
  public void updateBatteryTestRecords(final BatteryTestRecords batteryTestRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and executes the UPDATE. The count of changed rows it produces is
      // not passed back by this method.
      __updateAdapterOfBatteryTestRecords.handle(batteryTestRecords);
      // The success mark is only reached if handle returned normally, so an OR ABORT failure
      // leaves the transaction to roll back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the shared compiled statement. The matching release in finally makes it
    // available again even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows reported by executeUpdateDelete is discarded, because this
      // method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it stays checked out for the whole
      // transaction.
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  @Override
  public int deleteBatteryTestRecords(final int qty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatteryTestRecords.acquire();
    int _argIndex = 1;
    // qty is bound to the subquery's LIMIT before the transaction starts. The binding stays on the
    // shared statement until it is released.
    _stmt.bindLong(_argIndex, qty);
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows the DELETE removed. That number is the
      // method's return value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The return happens inside try, after the success mark, so the finally block still commits
      // the transaction and releases the statement before the value reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatteryTestRecords.release(_stmt);
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecords() {
    final String _sql = "SELECT * from battery_test_records_table";
    // Takes a pooled query object with room for 0 arguments. The finally block gives it back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db. The false argument keeps the database cursor rather than copying it,
    // and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a table missing any of the 29 columns fails here before
      // any object is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Sizes the list to the cursor's row count so it does not grow while being filled.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext reaches row one. The loop
      // ends when no rows remain.
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        // isNull is checked before getString so that a SQL NULL becomes a Java null in the object.
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        // Numeric columns are read with getInt and have no null check. An Android Cursor reads a
        // SQL NULL in such a column as 0.
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        // testDate is read with getLong, matching the bindLong used when it was written, so large
        // timestamps are not cut down to int range.
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // The arguments follow the BatteryTestRecords constructor, not the table order; for
        // example, testDate comes fifth and clampType third from the end. Reordering the
        // constructor means changing this line in all six readers.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        // id is not a constructor parameter, so it is set on the object after construction. It is
        // read with getInt, so only its int value reaches the field.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally ensures both happen even when a
      // column read or the constructor throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecords(final String batteryMacAddr) {
    final String _sql = "SELECT * from battery_test_records_table WHERE mac = ? ORDER BY id DESC";
    // Pooled query with one argument slot, filled just below and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac becomes a SQL NULL parameter. As noted above, that parameter matches no row.
    if (batteryMacAddr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, batteryMacAddr);
    }
    // The coroutine check runs after binding and before the query opens, so a failing check leaves
    // no cursor to close. The pooled query is still not released in that case.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // From this point the method copies rows exactly as the unfiltered reader does. Only the
      // WHERE clause and the ORDER BY differ.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // The same constructor order as in every other reader; the object is built with id still
        // unset.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        // The id is assigned after construction. It is the value that updateBatteryTestRecords
        // later uses to find the row.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object returns to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecordsByUser(final String userEmail) {
    final String _sql = "SELECT * from battery_test_records_table WHERE userEmail = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userEmail is bound as text, so the comparison is exact and, with SQLite's default collation,
    // case-sensitive.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    // Opens the cursor on __db with the same arguments as the other readers: no cursor copy and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The list capacity comes from getCount, which is 0 for an unknown user, giving an empty
      // list.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // Rows from different devices can appear together here, because only userEmail filters
        // them.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs even if the result list was returned normally, so the caller only
      // ever holds plain objects, never the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecords(final String batteryMacAddr,
      final long startTimeStamp, final long endTimeStamp, final String userEmail) {
    // The four placeholders are filled in text order: mac, range start, range end, userEmail.
    // Reordering the conditions in this string means renumbering the bindings below.
    final String _sql = "SELECT * from battery_test_records_table WHERE mac = ? AND testDate >=? AND testDate < ? AND userEmail = ? ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null mac or a null userEmail matches nothing, so either one makes the whole result empty.
    if (batteryMacAddr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, batteryMacAddr);
    }
    // The slot number is set explicitly before each bind, and each number must match the position
    // of its ? in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 3;
    // The end bound is exclusive (testDate < ?), so back-to-back windows such as [0, 1000) and
    // [1000, 2000) never count a record twice.
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 4;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query through DBUtil, as every list reader here does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Rows arrive in descending testDate order and are appended one by one, so the list keeps
      // that order.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // Builds the object in constructor order. testDate comes from the column read above, not
        // from the window arguments.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        // Sets the row id after construction, as in every reader.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and then the pooled query, even on an exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecords(final long startTimeStamp,
      final long endTimeStamp) {
    // GROUP BY mac with no aggregate function makes SQLite take the other columns from one row of
    // each group; the query does not choose which one. All rows with a NULL mac fall into a single
    // group.
    final String _sql = "SELECT * from battery_test_records_table WHERE testDate >=? AND testDate < ? GROUP BY mac ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds are bound as longs, matching how testDate is stored by insert and update.
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    // The coroutine check follows the two bindings. No string argument needs a null check because
    // both parameters are primitive longs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Each group yields one cursor row, so getCount equals the number of distinct mac values in
      // the window.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // The object holds the values of the single row SQLite picked for its mac, so fields such
        // as SOC come from that one test.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        // The id is that of the representative row, so passing this object to
        // updateBatteryTestRecords would change that row only.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BatteryTestRecords> getBatteryTestRecords(final int uploadState,
      final String userEmail) {
    // ASC ordering puts the earliest test first. Rows with equal testDate come back in an order
    // SQLite chooses.
    final String _sql = "SELECT * from battery_test_records_table WHERE updateStatus = ? AND userEmail = ? ORDER BY testDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uploadState is compared as a whole number with the stored updateStatus, which insert and
    // update write with bindLong.
    _statement.bindLong(_argIndex, uploadState);
    _argIndex = 2;
    // Slot 2 receives the user, and a null user is bound as NULL, which matches no row.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    // Opens the cursor only after both slots are bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfClampType = CursorUtil.getColumnIndexOrThrow(_cursor, "clampType");
      final int _cursorIndexOfSystemVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVoltage");
      final int _cursorIndexOfVIN = CursorUtil.getColumnIndexOrThrow(_cursor, "VIN");
      final int _cursorIndexOfBatterySN = CursorUtil.getColumnIndexOrThrow(_cursor, "batterySN");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfSOH = CursorUtil.getColumnIndexOrThrow(_cursor, "SOH");
      final int _cursorIndexOfMeasuredVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredVoltage");
      final int _cursorIndexOfMeasuredCCA = CursorUtil.getColumnIndexOrThrow(_cursor, "measuredCCA");
      final int _cursorIndexOfTestInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "testInfo");
      final int _cursorIndexOfBatteryType = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryType");
      final int _cursorIndexOfBatteryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRating");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The capacity comes from the number of matching rows, which may be 0.
      final List<BatteryTestRecords> _result = new ArrayList<BatteryTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpClampType;
        _tmpClampType = _cursor.getInt(_cursorIndexOfClampType);
        final int _tmpSystemVoltage;
        _tmpSystemVoltage = _cursor.getInt(_cursorIndexOfSystemVoltage);
        final String _tmpVIN;
        if (_cursor.isNull(_cursorIndexOfVIN)) {
          _tmpVIN = null;
        } else {
          _tmpVIN = _cursor.getString(_cursorIndexOfVIN);
        }
        final String _tmpBatterySN;
        if (_cursor.isNull(_cursorIndexOfBatterySN)) {
          _tmpBatterySN = null;
        } else {
          _tmpBatterySN = _cursor.getString(_cursorIndexOfBatterySN);
        }
        final int _tmpSOC;
        _tmpSOC = _cursor.getInt(_cursorIndexOfSOC);
        final int _tmpSOH;
        _tmpSOH = _cursor.getInt(_cursorIndexOfSOH);
        final int _tmpMeasuredVoltage;
        _tmpMeasuredVoltage = _cursor.getInt(_cursorIndexOfMeasuredVoltage);
        final int _tmpMeasuredCCA;
        _tmpMeasuredCCA = _cursor.getInt(_cursorIndexOfMeasuredCCA);
        final String _tmpTestInfo;
        if (_cursor.isNull(_cursorIndexOfTestInfo)) {
          _tmpTestInfo = null;
        } else {
          _tmpTestInfo = _cursor.getString(_cursorIndexOfTestInfo);
        }
        final int _tmpBatteryType;
        _tmpBatteryType = _cursor.getInt(_cursorIndexOfBatteryType);
        final int _tmpBatteryRating;
        _tmpBatteryRating = _cursor.getInt(_cursorIndexOfBatteryRating);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
        }
        final String _tmpIsBatteryCharged;
        if (_cursor.isNull(_cursorIndexOfIsBatteryCharged)) {
          _tmpIsBatteryCharged = null;
        } else {
          _tmpIsBatteryCharged = _cursor.getString(_cursorIndexOfIsBatteryCharged);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final int _tmpUpdateStatus;
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpNationalId;
        if (_cursor.isNull(_cursorIndexOfNationalId)) {
          _tmpNationalId = null;
        } else {
          _tmpNationalId = _cursor.getString(_cursorIndexOfNationalId);
        }
        final String _tmpRegionalId;
        if (_cursor.isNull(_cursorIndexOfRegionalId)) {
          _tmpRegionalId = null;
        } else {
          _tmpRegionalId = _cursor.getString(_cursorIndexOfRegionalId);
        }
        final String _tmpShopId;
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _tmpShopId = null;
        } else {
          _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        }
        // Builds each record with the same constructor order used throughout the file.
        final BatteryTestRecords _item = new BatteryTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpUserEmail,_tmpSystemVoltage,_tmpClampType,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        // Sets the id so that the caller can pass the object back to updateBatteryTestRecords and
        // update this same row.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the list is handed back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getBTDateForCalendar(final long startTimeStamp, final long endTimeStamp,
      final String userEmail) {
    // The aliases datetime and count are the column names the caller reads from the Cursor.
    // Grouping is on the exact stored testDate, so two tests only share a row when their values
    // are identical.
    final String _sql = "SELECT testDate as datetime, count(*) as count from battery_test_records_table WHERE testDate >=? AND testDate < ? AND userEmail = ? GROUP BY datetime ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    // A null userEmail is bound as NULL. The equality then fails for every row, and the Cursor has
    // no rows.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    // __db.query returns a live Cursor, and nothing in this method closes it or copies rows out.
    // Unlike the list readers, this path makes no coroutine check before querying.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  /**
   * Returns an empty list: every column here is read and written with plain long and String calls,
   * so no type converter class is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
