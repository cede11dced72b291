/*
 * Stores and reads battery test records in the SQLite table in_vehicle_test_records_table through
 * Room, implementing InVehicleTestRecordsDao. The constructor builds five reusable SQL helpers
 * against one RoomDatabase: an insert adapter, an update adapter and three delete statements. Each
 * write method binds and runs one of these inside its own transaction. The list queries bind their
 * filters into a pooled RoomSQLiteQuery, read all fifty columns of each cursor row into an
 * InVehicleTestRecords object, and close the cursor and release the query in a finally block. One
 * calendar query instead hands its open Cursor straight to the caller, who then owns it and must
 * close it.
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
 * Keeps no mutable state of its own: the database handle and the five statement helpers are final
 * and assigned once in the constructor, so the same helpers are reused across calls rather than
 * rebuilt. Every method relies on the same fifty-column layout. A column added to the entity must
 * be added to the INSERT and UPDATE text, to both bind methods, and to every read loop and
 * constructor call below, at matching positions.
 */
public final class InVehicleTestRecordsDao_Impl implements InVehicleTestRecordsDao {
  /**
   * Database handle given to each helper at construction. All transactions, query runs and
   * suspending-transaction checks below go through it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and runs the INSERT OR IGNORE statement for one entity, and is called by the insert
   * method inside a transaction. Because of OR IGNORE, a row that would break a uniqueness
   * constraint on the table is dropped without an error.
   */
  private final EntityInsertionAdapter<InVehicleTestRecords> __insertionAdapterOfInVehicleTestRecords;

  /**
   * Runs the UPDATE OR ABORT statement, which rewrites every column of the row whose testDate
   * equals the entity's testDate. Only updateInVehicleTestRecords uses it.
   */
  private final EntityDeletionOrUpdateAdapter<InVehicleTestRecords> __updateAdapterOfInVehicleTestRecords;

  /**
   * Cached DELETE with no WHERE clause; deletAll uses it to empty the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  /**
   * Cached DELETE of the rows with one exact testDate, used by the long overload of
   * deleteInVehicleTestRecords.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInVehicleTestRecords;

  /**
   * Cached DELETE of the rows with the smallest testDate values, with the row count bound at run
   * time. The int overload of deleteInVehicleTestRecords uses it and returns how many rows it
   * removed.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInVehicleTestRecords_1;

  /**
   * Creates all five helpers up front, but each supplies its SQL text only through createQuery
   * when it prepares a statement. The helpers keep the given database for the lifetime of this
   * object, so it must be the database that holds in_vehicle_test_records_table.
   */
  public InVehicleTestRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous insertion adapter. createQuery supplies the SQL text, and bind copies one entity's
    // fields into its fifty placeholders in the same order as the column list.
    this.__insertionAdapterOfInVehicleTestRecords = new EntityInsertionAdapter<InVehicleTestRecords>(__db) {
      @Override
      public String createQuery() {
        // Lists the fifty columns in the order that bind fills placeholders 1 to 50: testDate goes
        // to placeholder 1 and shopId to placeholder 50. Under OR IGNORE, a conflicting insert
        // leaves the existing row untouched and reports nothing back, because the adapter's insert
        // returns void.
        return "INSERT OR IGNORE INTO `in_vehicle_test_records_table` (`testDate`,`mac`,`picturePath`,`testResult`,`deviceName`,`clampType`,`systemVoltage`,`VIN`,`batterySN`,`SOC`,`SOH`,`measuredVoltage`,`measuredCCA`,`testInfo`,`batteryType`,`batteryRating`,`batteryCapacity`,`crankingTestDate`,`crankingTestResult`,`crankingTestVoltage`,`crankingLowestVoltage`,`crankingTime`,`idleVoltage`,`idleResult`,`loadVoltage`,`loadResult`,`rippleVoltage`,`rippleResult`,`isChargingControl`,`monitorTestDate`,`lowestMonitorVoltage`,`highestMonitorVoltage`,`lowestRipple`,`lowestRippleResult`,`highestRipple`,`highestRippleResult`,`timeSpent`,`timeLength`,`JISName`,`finishState`,`userEmail`,`psn`,`isBatteryCharged`,`appVersion`,`fwVersion`,`updateStatus`,`companyId`,`nationalId`,`regionalId`,`shopId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InVehicleTestRecords value) {
        // testDate is a long, so it is bound as a 64-bit integer without narrowing. The same
        // column is the key that the UPDATE and the single-value delete match on.
        stmt.bindLong(1, value.testDate);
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
        // int fields such as testResult are widened to long for bindLong, so every int value fits
        // without loss. The read loops narrow them back with getInt.
        stmt.bindLong(4, value.testResult);
        if (value.deviceName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deviceName);
        }
        // clampType and systemVoltage sit at 6 and 7 here, in table order, but the read loops pass
        // them to the entity constructor as systemVoltage then clampType. Both are int, so a
        // mix-up in either place would compile and silently exchange the two values.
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
        // SOC, SOH, measuredVoltage and measuredCCA at 10 to 13 are ints bound as integers. No
        // range check happens here, so any int the entity holds, including a negative one, is
        // stored as given.
        stmt.bindLong(10, value.SOC);
        stmt.bindLong(11, value.SOH);
        stmt.bindLong(12, value.measuredVoltage);
        stmt.bindLong(13, value.measuredCCA);
        if (value.testInfo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.testInfo);
        }
        // batteryType, batteryRating and batteryCapacity at 15 to 17 are stored as plain integers.
        // This layer attaches no meaning or validation to their values.
        stmt.bindLong(15, value.batteryType);
        stmt.bindLong(16, value.batteryRating);
        stmt.bindLong(17, value.batteryCapacity);
        // crankingTestDate at 18 is a long like testDate, while the four cranking values after it,
        // at 19 to 22, are ints read back with getInt.
        stmt.bindLong(18, value.crankingTestDate);
        stmt.bindLong(19, value.crankingTestResult);
        stmt.bindLong(20, value.crankingTestVoltage);
        stmt.bindLong(21, value.crankingLowestVoltage);
        stmt.bindLong(22, value.crankingTime);
        // Idle, load and ripple each bind a value column followed by its result column, at 23 to
        // 28, in the same pairwise order as the column list. Swapping a pair here without swapping
        // the column names would store a result in a voltage column.
        stmt.bindLong(23, value.idleVoltage);
        stmt.bindLong(24, value.idleResult);
        stmt.bindLong(25, value.loadVoltage);
        stmt.bindLong(26, value.loadResult);
        stmt.bindLong(27, value.rippleVoltage);
        stmt.bindLong(28, value.rippleResult);
        // isChargingControl is held as a String rather than a boolean. It follows the same
        // null-to-NULL rule as the other text columns, and so does isBatteryCharged at 43.
        if (value.isChargingControl == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.isChargingControl);
        }
        // monitorTestDate at 30 is the third long column. The read loops fetch it with getLong, so
        // its full 64-bit value survives the round trip.
        stmt.bindLong(30, value.monitorTestDate);
        // The monitor and ripple values at 31, 32, 33 and 35 go in through bindDouble and come
        // back through getFloat. For example, the float 12.6f is stored as the double
        // 12.6000003814697265625 and narrows back to exactly 12.6f on read.
        stmt.bindDouble(31, value.lowestMonitorVoltage);
        stmt.bindDouble(32, value.highestMonitorVoltage);
        stmt.bindDouble(33, value.lowestRipple);
        // lowestRippleResult at 34 and highestRippleResult at 36 are ints placed between the
        // real-valued ripple columns. This alternation matches the column list, where each ripple
        // value is followed by its result.
        stmt.bindLong(34, value.lowestRippleResult);
        stmt.bindDouble(35, value.highestRipple);
        stmt.bindLong(36, value.highestRippleResult);
        // timeSpent and timeLength at 37 and 38 are ints widened to long here, so each is limited
        // to the int range of the entity field, at most 2147483647.
        stmt.bindLong(37, value.timeSpent);
        stmt.bindLong(38, value.timeLength);
        if (value.JISName == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.JISName);
        }
        // finishState at 40 is an int. Several reads below filter on it: two list queries bind it
        // as an argument, and the calendar query compares it to the fixed value 2.
        stmt.bindLong(40, value.finishState);
        if (value.userEmail == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.userEmail);
        }
        if (value.psn == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.psn);
        }
        if (value.isBatteryCharged == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.isBatteryCharged);
        }
        if (value.appVersion == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.fwVersion);
        }
        // updateStatus at 46 is the one int among the trailing text columns. The upload query near
        // the end of this class filters on it through its uploadState argument, so the value
        // written here decides whether that query picks the record up.
        stmt.bindLong(46, value.updateStatus);
        // companyId, nationalId, regionalId and shopId fill the last four placeholders as text and
        // may be null. None of the queries in this class filters on them.
        if (value.companyId == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.shopId);
        }
      }
    };
    // Anonymous update adapter. It keeps the insert adapter's fifty-placeholder layout and adds a
    // fifty-first placeholder for the WHERE clause.
    this.__updateAdapterOfInVehicleTestRecords = new EntityDeletionOrUpdateAdapter<InVehicleTestRecords>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT, a constraint violation stops this statement with an exception, so the
        // transaction in updateInVehicleTestRecords skips setTransactionSuccessful and is rolled
        // back. A testDate that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `in_vehicle_test_records_table` SET `testDate` = ?,`mac` = ?,`picturePath` = ?,`testResult` = ?,`deviceName` = ?,`clampType` = ?,`systemVoltage` = ?,`VIN` = ?,`batterySN` = ?,`SOC` = ?,`SOH` = ?,`measuredVoltage` = ?,`measuredCCA` = ?,`testInfo` = ?,`batteryType` = ?,`batteryRating` = ?,`batteryCapacity` = ?,`crankingTestDate` = ?,`crankingTestResult` = ?,`crankingTestVoltage` = ?,`crankingLowestVoltage` = ?,`crankingTime` = ?,`idleVoltage` = ?,`idleResult` = ?,`loadVoltage` = ?,`loadResult` = ?,`rippleVoltage` = ?,`rippleResult` = ?,`isChargingControl` = ?,`monitorTestDate` = ?,`lowestMonitorVoltage` = ?,`highestMonitorVoltage` = ?,`lowestRipple` = ?,`lowestRippleResult` = ?,`highestRipple` = ?,`highestRippleResult` = ?,`timeSpent` = ?,`timeLength` = ?,`JISName` = ?,`finishState` = ?,`userEmail` = ?,`psn` = ?,`isBatteryCharged` = ?,`appVersion` = ?,`fwVersion` = ?,`updateStatus` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ? WHERE `testDate` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InVehicleTestRecords value) {
        // Placeholders 1 to 50 are bound exactly as in the insert adapter. Any column change must
        // be made in both bind methods with the same indices, or one of the two statements will
        // write values into the wrong columns.
        stmt.bindLong(1, value.testDate);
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
        // As in the insert adapter, the int measurements are bound without range checks, so the
        // update stores whatever the entity currently holds, including values never set after
        // construction.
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
        stmt.bindLong(18, value.crankingTestDate);
        stmt.bindLong(19, value.crankingTestResult);
        stmt.bindLong(20, value.crankingTestVoltage);
        stmt.bindLong(21, value.crankingLowestVoltage);
        stmt.bindLong(22, value.crankingTime);
        stmt.bindLong(23, value.idleVoltage);
        stmt.bindLong(24, value.idleResult);
        stmt.bindLong(25, value.loadVoltage);
        stmt.bindLong(26, value.loadResult);
        stmt.bindLong(27, value.rippleVoltage);
        stmt.bindLong(28, value.rippleResult);
        if (value.isChargingControl == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.isChargingControl);
        }
        stmt.bindLong(30, value.monitorTestDate);
        stmt.bindDouble(31, value.lowestMonitorVoltage);
        stmt.bindDouble(32, value.highestMonitorVoltage);
        stmt.bindDouble(33, value.lowestRipple);
        stmt.bindLong(34, value.lowestRippleResult);
        stmt.bindDouble(35, value.highestRipple);
        stmt.bindLong(36, value.highestRippleResult);
        stmt.bindLong(37, value.timeSpent);
        stmt.bindLong(38, value.timeLength);
        if (value.JISName == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.JISName);
        }
        stmt.bindLong(40, value.finishState);
        if (value.userEmail == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.userEmail);
        }
        if (value.psn == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.psn);
        }
        if (value.isBatteryCharged == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.isBatteryCharged);
        }
        if (value.appVersion == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.fwVersion);
        }
        stmt.bindLong(46, value.updateStatus);
        if (value.companyId == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.shopId);
        }
        // Placeholder 51 feeds WHERE testDate = ? with the same value bound at placeholder 1, so
        // the SET writes testDate back unchanged. This adapter therefore cannot give a record a
        // new testDate. An entity with testDate 1700 rewrites the row whose testDate is 1700, and
        // that row keeps 1700.
        stmt.bindLong(51, value.testDate);
      }
    };
    // Statement for deletAll. It has no placeholders, so once acquired it runs with nothing to
    // bind.
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM in_vehicle_test_records_table";
        return _query;
      }
    };
    // Statement for deleting by exact testDate. Its single placeholder is bound on each call
    // before the transaction begins.
    this.__preparedStmtOfDeleteInVehicleTestRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM in_vehicle_test_records_table WHERE testDate = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInVehicleTestRecords_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the testDate values of the first ? rows in ascending testDate order,
        // and the outer DELETE removes the rows that hold those values. With rows at 10, 20, 30
        // and 40 and a limit of 2, the rows at 10 and 20 go. A limit of 0 deletes nothing, a limit
        // above the row count deletes every row, and SQLite treats a negative LIMIT as no limit,
        // so -1 also empties the table.
        final String _query = "DELETE FROM in_vehicle_test_records_table WHERE testDate IN (SELECT testDate FROM in_vehicle_test_records_table ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
  }

  /**
   * Inserts one record in its own transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction in the finally block rolls the insert back. A row skipped by OR
   * IGNORE still ends in a committed transaction, so the caller cannot tell a skipped insert from
   * a stored one.
   */
  @Override
  public void insert(final InVehicleTestRecords inVehicleTestRecords) {
    // Room check that this blocking call is not made while a suspending transaction is open on the
    // database. Every write method here makes this check before beginTransaction, so a misplaced
    // call fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // beginTransaction, setTransactionSuccessful and endTransaction must stay in this order, with
    // the work between the first two. endTransaction in finally commits only when the success mark
    // was set, and otherwise rolls back.
    __db.beginTransaction();
    try {
      // The adapter acquires its cached statement, fills it through bind, executes the insert and
      // releases the statement again, all within the transaction opened above.
      __insertionAdapterOfInVehicleTestRecords.insert(inVehicleTestRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that shares the given record's testDate. The count of changed rows
   * returned by handle is dropped, so an update that matched nothing looks the same to the caller
   * as one that changed a row.
   */
  @Override
  public void updateInVehicleTestRecords(final InVehicleTestRecords inVehicleTestRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle fills the UPDATE through the update adapter's bind, placeholders 1 to 51, and
      // executes it. A missing row is not an error.
      __updateAdapterOfInVehicleTestRecords.handle(inVehicleTestRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of the table in one transaction. Nothing is returned, so the caller does not
   * learn how many rows were deleted.
   */
  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to its helper even when the delete throws. While a statement
    // is still acquired and not released, the helper prepares a fresh statement for the next
    // acquire instead of reusing the cached one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method ignores.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose testDate equals the given value. A value that matches no row changes
   * nothing and reports nothing.
   */
  @Override
  public void deleteInVehicleTestRecords(final long testDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInVehicleTestRecords.acquire();
    int _argIndex = 1;
    // The statement has only this one placeholder, so each call's bind fully replaces the value
    // left by the previous call before the DELETE runs.
    _stmt.bindLong(_argIndex, testDate);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInVehicleTestRecords.release(_stmt);
    }
  }

  /**
   * Deletes the qty rows with the smallest testDate values and returns how many rows were removed.
   * With five rows and qty 3, it removes the three smallest and returns 3. With two rows and qty
   * 3, it removes both and returns 2.
   */
  @Override
  public int deleteInVehicleTestRecords(final int qty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInVehicleTestRecords_1.acquire();
    int _argIndex = 1;
    // qty is an int widened to long for the LIMIT placeholder. The SQL text explains how a zero or
    // negative value behaves.
    _stmt.bindLong(_argIndex, qty);
    __db.beginTransaction();
    try {
      // The row count is captured before setTransactionSuccessful. Returning from inside try still
      // runs the finally block, so the transaction ends and the statement is released before the
      // value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInVehicleTestRecords_1.release(_stmt);
    }
  }

  /**
   * Loads every record in the table, largest testDate first. An empty table yields an empty list,
   * never null.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecords() {
    // SELECT * returns columns in table order, but the loop below looks up each column by name, so
    // the mapping does not depend on that order.
    final String _sql = "SELECT * from in_vehicle_test_records_table ORDER BY testDate DESC";
    // Takes a pooled query object sized for zero arguments. Its release in the finally block
    // returns it to the pool once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, and null passes no
    // cancellation signal. Rows are therefore read straight from the database cursor inside the
    // try block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once, before the loop, rather than for each row.
      // getColumnIndexOrThrow throws when a name is missing from the result set, so a table
      // lacking a column the entity expects fails here and not partway through the rows.
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The list is sized from getCount, so adding one item per row never has to grow it.
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last. An empty cursor
      // therefore skips the loop and the empty list is returned.
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        // testDate, crankingTestDate and monitorTestDate are read with getLong to keep the full
        // 64-bit value. Narrowing them with getInt would corrupt any value above 2147483647.
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpMac;
        // Each text column is tested with isNull first, so a stored SQL NULL reaches the entity
        // explicitly as a Java null. This mirrors the bindNull branch in the bind methods.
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
        // The int, long and float columns are read without a null test. They rely on the stored
        // value being a number, which the bind methods always supply because those entity fields
        // are primitives.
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        // getFloat narrows the stored double back to a float, reversing the widening done by
        // bindDouble in the bind methods.
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        // The constructor takes its arguments in its own parameter order, which differs from the
        // column order: mac comes first, testDate fifth, JISName sixteenth, and systemVoltage
        // before clampType. Neighbouring arguments often share a type, so a misordered list would
        // compile and fill the wrong fields. The same argument list appears in all six list
        // queries and must be changed in all of them together.
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps sit in finally, so the cursor is closed and the pooled query returned
      // even when a column lookup or a read throws.
      _cursor.close();
      // After release, the pooled query may be handed out again, so _statement must not be used
      // past this point.
      _statement.release();
    }
  }

  /**
   * Returns the records for one mac, largest testDate first. Because the filter is mac = ?, a null
   * mac binds SQL NULL, and NULL never compares equal in SQL. The result is then an empty list,
   * not the rows whose mac is NULL.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecords(final String mac) {
    final String _sql = "SELECT * from in_vehicle_test_records_table WHERE mac = ? ORDER BY testDate DESC";
    // Sized for one argument to match the single placeholder. Binding an index above this count
    // would not fit the pooled query's argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs only after the argument is bound and the suspending-transaction check has
    // passed. Any failure before this point leaves no cursor to close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The mac filter can match many rows, one per stored test, so the list is sized from the
      // actual cursor count rather than assuming a single result.
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      // Records for the mac come back newest by testDate first, the same ordering as the
      // unfiltered query, so callers can treat the first element as the largest testDate when the
      // list is not empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the records stored under one userEmail, largest testDate first. A null userEmail binds
   * SQL NULL and matches no rows, just as a null mac does in the overload above.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecordsByUser(final String userEmail) {
    final String _sql = "SELECT * from in_vehicle_test_records_table WHERE userEmail = ? ORDER BY testDate DESC";
    // One placeholder for userEmail. The comparison is plain SQL equality, so with SQLite's
    // default collation a value differing only in letter case does not match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      // Each returned record carries every column, including userEmail itself, so callers get full
      // entities rather than a projection.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows the records to one mac, one finishState, one userEmail and a half-open testDate
   * window, largest testDate first. All five conditions must hold, so a null mac or a null
   * userEmail always yields an empty list.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecords(final String mac, final int state,
      final long startTimeStamp, final long endTimeStamp, final String userEmail) {
    // The window includes startTimeStamp and excludes endTimeStamp. With start 1000 and end 2000,
    // rows at 1000 and 1999 qualify and a row at 2000 does not. Adjacent windows such as [1000,
    // 2000) and [2000, 3000) therefore never share a row, and a start equal to or past the end
    // returns nothing.
    final String _sql = "SELECT * from in_vehicle_test_records_table WHERE mac = ? AND finishState = ? AND testDate >=? AND testDate < ? AND userEmail = ? ORDER BY testDate DESC";
    // Sized for five arguments, one for each placeholder in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    // Each placeholder is bound by explicit index in the order it appears in the SQL: mac,
    // finishState, start, end, userEmail. Reordering the conditions in the SQL requires
    // renumbering these binds, or the values will land in the wrong conditions.
    _argIndex = 2;
    // state is an int widened to long for the finishState comparison.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 5;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      // The list reflects the conditions at query time only. Rows inserted later in the same
      // window need a new call to appear.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most one record per distinct mac among rows with the given finishState inside the
   * half-open testDate window, then sorts those records by testDate, largest first. No mac or user
   * filter applies, so records of every user are considered.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecords(final int state,
      final long startTimeStamp, final long endTimeStamp) {
    // GROUP BY mac with no aggregate function makes SQLite return one row per mac, but this SQL
    // does not fix which row of each group supplies the other columns, testDate included. If one
    // mac has records at 1100 and 1500 in the window, the result holds one of them, and ORDER BY
    // sorts by whichever testDate came back. Rows with a NULL mac fall together into one group.
    final String _sql = "SELECT * from in_vehicle_test_records_table WHERE finishState = ? AND testDate >=? AND testDate < ? GROUP BY mac ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // state is bound to finishState at placeholder 1, and start and end fill the window
    // placeholders 2 and 3 in that order.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The cursor count here is the number of distinct mac groups, not the number of matching
      // rows, so the list can be much shorter than the raw match count.
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts, for each testDate value, one user's records whose finishState is 2 inside the
   * half-open window. Returns the raw Cursor with columns datetime and count, ascending by
   * datetime. Unlike the list queries, it neither makes the suspending-transaction check nor
   * closes the cursor, so the caller owns the returned Cursor and must close it.
   */
  @Override
  public Cursor getINTDateForCalendar(final long startTimeStamp, final long endTimeStamp,
      final String userEmail) {
    // The alias datetime is testDate itself, so rows group together only when their testDate
    // values are identical. Records at 1000 and 1500 give the rows (1000, 1) and (1500, 1).
    // finishState is fixed at 2 in the SQL text rather than bound, and userEmail=? with a null
    // argument matches nothing.
    final String _sql = "SELECT testDate as datetime, count(*) as count from in_vehicle_test_records_table WHERE testDate >=? AND testDate < ? AND finishState = 2 AND userEmail=? GROUP BY datetime ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // startTimeStamp and endTimeStamp fill the window placeholders 1 and 2, and userEmail fills 3,
    // following their order in the SQL text rather than any order of the conditions' meaning.
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    // The cursor is returned open and positioned before its first row. The caller reads the
    // datetime and count columns by name or index and then closes it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns one user's records with a given updateStatus and finishState, smallest testDate first,
   * the reverse of the other list queries. Parameter order is (uploadState, userEmail,
   * finishState), while the SQL placeholders run updateStatus, finishState, userEmail.
   */
  @Override
  public List<InVehicleTestRecords> getInVehicleTestRecords(final int uploadState,
      final String userEmail, final int finishState) {
    // ORDER BY testDate ASC returns the smallest testDate first. Records at 300, 100 and 200 come
    // back as 100, 200, 300.
    final String _sql = "SELECT * from in_vehicle_test_records_table WHERE updateStatus = ? AND finishState = ? AND userEmail = ? ORDER BY testDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // uploadState goes to updateStatus at placeholder 1, and finishState, the third parameter,
    // goes to placeholder 2. Both are int, so binding them in parameter order instead would
    // compile and silently swap the two filters.
    _statement.bindLong(_argIndex, uploadState);
    _argIndex = 2;
    _statement.bindLong(_argIndex, finishState);
    _argIndex = 3;
    // userEmail, the middle parameter, fills the last placeholder. A null value matches no row, so
    // the result is empty rather than the rows with no userEmail.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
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
      final int _cursorIndexOfCrankingTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestDate");
      final int _cursorIndexOfCrankingTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestResult");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfIsChargingControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isChargingControl");
      final int _cursorIndexOfMonitorTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorTestDate");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfLowestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRipple");
      final int _cursorIndexOfLowestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestRippleResult");
      final int _cursorIndexOfHighestRipple = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRipple");
      final int _cursorIndexOfHighestRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "highestRippleResult");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final int _cursorIndexOfJISName = CursorUtil.getColumnIndexOrThrow(_cursor, "JISName");
      final int _cursorIndexOfFinishState = CursorUtil.getColumnIndexOrThrow(_cursor, "finishState");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfIsBatteryCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "isBatteryCharged");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<InVehicleTestRecords> _result = new ArrayList<InVehicleTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InVehicleTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final long _tmpCrankingTestDate;
        _tmpCrankingTestDate = _cursor.getLong(_cursorIndexOfCrankingTestDate);
        final int _tmpCrankingTestResult;
        _tmpCrankingTestResult = _cursor.getInt(_cursorIndexOfCrankingTestResult);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
        final int _tmpIdleVoltage;
        _tmpIdleVoltage = _cursor.getInt(_cursorIndexOfIdleVoltage);
        final int _tmpIdleResult;
        _tmpIdleResult = _cursor.getInt(_cursorIndexOfIdleResult);
        final int _tmpLoadVoltage;
        _tmpLoadVoltage = _cursor.getInt(_cursorIndexOfLoadVoltage);
        final int _tmpLoadResult;
        _tmpLoadResult = _cursor.getInt(_cursorIndexOfLoadResult);
        final int _tmpRippleVoltage;
        _tmpRippleVoltage = _cursor.getInt(_cursorIndexOfRippleVoltage);
        final int _tmpRippleResult;
        _tmpRippleResult = _cursor.getInt(_cursorIndexOfRippleResult);
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
        final float _tmpLowestRipple;
        _tmpLowestRipple = _cursor.getFloat(_cursorIndexOfLowestRipple);
        final int _tmpLowestRippleResult;
        _tmpLowestRippleResult = _cursor.getInt(_cursorIndexOfLowestRippleResult);
        final float _tmpHighestRipple;
        _tmpHighestRipple = _cursor.getFloat(_cursorIndexOfHighestRipple);
        final int _tmpHighestRippleResult;
        _tmpHighestRippleResult = _cursor.getInt(_cursorIndexOfHighestRippleResult);
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        final String _tmpJISName;
        if (_cursor.isNull(_cursorIndexOfJISName)) {
          _tmpJISName = null;
        } else {
          _tmpJISName = _cursor.getString(_cursorIndexOfJISName);
        }
        final int _tmpFinishState;
        _tmpFinishState = _cursor.getInt(_cursorIndexOfFinishState);
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        _item = new InVehicleTestRecords(_tmpMac,_tmpPicturePath,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpTestInfo,_tmpVIN,_tmpBatterySN,_tmpSOC,_tmpSOH,_tmpMeasuredVoltage,_tmpMeasuredCCA,_tmpBatteryType,_tmpBatteryRating,_tmpBatteryCapacity,_tmpJISName,_tmpSystemVoltage,_tmpClampType,_tmpCrankingTestDate,_tmpCrankingTestResult,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpFinishState,_tmpUserEmail,_tmpPsn,_tmpIsBatteryCharged,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        _result.add(_item);
      }
      // Because of the ascending order, the first element is the record with the smallest testDate
      // that matches the three filters.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no column here needs a type converter: every field is stored
   * directly as an integer, a real or a text value. Room uses this list to find the converter
   * classes this DAO depends on.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
