/*
 * Stores, reads and deletes ChargingTestRecords rows in charging_test_records_table through a Room
 * database. The constructor builds one insertion adapter, one update adapter and three reusable
 * delete statements, all against the shared __db, and each write runs inside its own transaction.
 * Every list query binds its arguments into a pooled RoomSQLiteQuery, finds columns by name, and
 * turns each cursor row into a ChargingTestRecords, closing the cursor and releasing the query in
 * a finally block. The insert and update adapters bind the same 29 columns at the same positions,
 * so their SQL text and their bind calls must change together. A final query hands back a raw
 * per-timestamp count cursor, which the caller must close.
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
 * Silences deprecation and unchecked warnings raised by the Room APIs used below; it changes
 * nothing at run time.
 */
@SuppressWarnings({"deprecation","unchecked"})
public final class ChargingTestRecordsDao_Impl implements ChargingTestRecordsDao {
  // The database that every adapter and statement in this class is bound to. It also supplies the
  // transactions and the assertNotSuspendingTransaction check that each blocking call runs first.
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert. Each call binds one record
  // through bind and runs the INSERT OR IGNORE text returned by createQuery.
  private final EntityInsertionAdapter<ChargingTestRecords> __insertionAdapterOfChargingTestRecords;

  // Runs the UPDATE OR ABORT keyed on id. handle binds one record, executes the statement and
  // yields a changed-row count that updateChargingTestRecords does not return.
  private final EntityDeletionOrUpdateAdapter<ChargingTestRecords> __updateAdapterOfChargingTestRecords;

  // Compiled statement that empties the whole table. It is acquired before each use and released
  // afterwards, so the compiled form can be reused by the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  // Oldest-first delete across all users. Its only placeholder is the LIMIT that sets how many
  // rows go.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChargingTestRecords;

  // Oldest-first delete limited to one userEmail. Placeholder 1 is the email and placeholder 2 is
  // the LIMIT.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChargingTestRecords_1;

  // Only wires each adapter and statement to __db. The SQL text reaches Room through createQuery
  // when a statement is first acquired, so nothing is compiled while the object is being built.
  public ChargingTestRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChargingTestRecords = new EntityInsertionAdapter<ChargingTestRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and passes any nonzero id through, so id 0 is
        // stored as 0 → NULL and id 7 as 7. When id is an integer primary key, the NULL lets
        // SQLite pick a fresh key. OR IGNORE makes a row that breaks a constraint, such as a
        // duplicate id, be skipped without an exception. A failed insert therefore looks the same
        // to the caller as a successful one.
        return "INSERT OR IGNORE INTO `charging_test_records_table` (`id`,`mac`,`testDate`,`idleVoltage`,`idleResult`,`loadVoltage`,`loadResult`,`rippleVoltage`,`rippleResult`,`userEmail`,`isChargingControl`,`monitorTestDate`,`lowestMonitorVoltage`,`highestMonitorVoltage`,`lowestRipple`,`lowestRippleResult`,`highestRipple`,`highestRippleResult`,`timeSpent`,`timeLength`,`psn`,`appVersion`,`fwVersion`,`updateStatus`,`deviceName`,`companyId`,`nationalId`,`regionalId`,`shopId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChargingTestRecords value) {
        // Placeholder 1 feeds nullif, so a record that was never stored should reach this point
        // with id 0. Binding is purely by position, so every index below must match the order of
        // the column list in createQuery.
        stmt.bindLong(1, value.id);
        // String fields may be null on the record. Each one is bound as SQL NULL when absent,
        // rather than passing null to bindString.
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        // Whole-number fields go through bindLong, and int values widen to long without loss.
        // testDate is read back with getLong in the queries below.
        stmt.bindLong(3, value.testDate);
        stmt.bindLong(4, value.idleVoltage);
        stmt.bindLong(5, value.idleResult);
        stmt.bindLong(6, value.loadVoltage);
        stmt.bindLong(7, value.loadResult);
        stmt.bindLong(8, value.rippleVoltage);
        stmt.bindLong(9, value.rippleResult);
        if (value.userEmail == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.userEmail);
        }
        // isChargingControl is held as text, not as a number or boolean, and follows the same
        // null-to-NULL rule as the other strings.
        if (value.isChargingControl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.isChargingControl);
        }
        // monitorTestDate is a second long timestamp. Unlike testDate, no query or delete in this
        // class filters or orders on it.
        stmt.bindLong(12, value.monitorTestDate);
        // The monitor voltage and ripple readings are stored with bindDouble and read back as
        // float with getFloat in every list query.
        stmt.bindDouble(13, value.lowestMonitorVoltage);
        stmt.bindDouble(14, value.highestMonitorVoltage);
        stmt.bindDouble(15, value.lowestRipple);
        // Positions 15 to 18 alternate between a real reading and its integer result. Keep each
        // bind call's type matched to the column it feeds when reordering.
        stmt.bindLong(16, value.lowestRippleResult);
        stmt.bindDouble(17, value.highestRipple);
        stmt.bindLong(18, value.highestRippleResult);
        // timeSpent and timeLength are plain integers, bound and later read back with getInt.
        stmt.bindLong(19, value.timeSpent);
        stmt.bindLong(20, value.timeLength);
        if (value.psn == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.fwVersion);
        }
        // updateStatus is the integer that the status query further down compares for equality.
        stmt.bindLong(24, value.updateStatus);
        if (value.deviceName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.deviceName);
        }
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
        // shopId is the 29th and last placeholder. Adding a column means extending the column
        // list, the VALUES placeholders and these bind calls together.
        if (value.shopId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.shopId);
        }
      }
    };
    this.__updateAdapterOfChargingTestRecords = new EntityDeletionOrUpdateAdapter<ChargingTestRecords>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the record. The WHERE clause finds the row
        // by the same id, so a row keeps its key. OR ABORT undoes this statement and throws on a
        // constraint conflict. An id that matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `charging_test_records_table` SET `id` = ?,`mac` = ?,`testDate` = ?,`idleVoltage` = ?,`idleResult` = ?,`loadVoltage` = ?,`loadResult` = ?,`rippleVoltage` = ?,`rippleResult` = ?,`userEmail` = ?,`isChargingControl` = ?,`monitorTestDate` = ?,`lowestMonitorVoltage` = ?,`highestMonitorVoltage` = ?,`lowestRipple` = ?,`lowestRippleResult` = ?,`highestRipple` = ?,`highestRippleResult` = ?,`timeSpent` = ?,`timeLength` = ?,`psn` = ?,`appVersion` = ?,`fwVersion` = ?,`updateStatus` = ?,`deviceName` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChargingTestRecords value) {
        // Placeholder 1 is the SET id target and gets the same value as placeholder 30. The row is
        // therefore overwritten in place rather than moved to a new key.
        stmt.bindLong(1, value.id);
        // Positions 2 to 29 and their null handling mirror the insertion adapter. A column added
        // or moved in one adapter must be changed in the other as well.
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        stmt.bindLong(3, value.testDate);
        stmt.bindLong(4, value.idleVoltage);
        stmt.bindLong(5, value.idleResult);
        stmt.bindLong(6, value.loadVoltage);
        stmt.bindLong(7, value.loadResult);
        stmt.bindLong(8, value.rippleVoltage);
        stmt.bindLong(9, value.rippleResult);
        if (value.userEmail == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.userEmail);
        }
        if (value.isChargingControl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.isChargingControl);
        }
        stmt.bindLong(12, value.monitorTestDate);
        // The real-valued readings go through bindDouble here too, so an update stores them with
        // the same type as an insert.
        stmt.bindDouble(13, value.lowestMonitorVoltage);
        stmt.bindDouble(14, value.highestMonitorVoltage);
        stmt.bindDouble(15, value.lowestRipple);
        stmt.bindLong(16, value.lowestRippleResult);
        stmt.bindDouble(17, value.highestRipple);
        stmt.bindLong(18, value.highestRippleResult);
        stmt.bindLong(19, value.timeSpent);
        stmt.bindLong(20, value.timeLength);
        if (value.psn == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.fwVersion);
        }
        // updateStatus is rewritten together with every other column. Changing a record's status
        // through this adapter also writes back whatever the record holds in all other fields.
        stmt.bindLong(24, value.updateStatus);
        if (value.deviceName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.deviceName);
        }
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
        // Placeholder 30 is the WHERE id. A record that still has id 0 from before its insert
        // matches no row, so the update does nothing.
        stmt.bindLong(30, value.id);
      }
    };
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed in one statement.
        final String _query = "DELETE FROM charging_test_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChargingTestRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the ids of the qty rows with the smallest testDate, and the outer
        // DELETE removes exactly those rows. When several rows share the testDate at the cut-off,
        // the query does not fix which of them are chosen.
        final String _query = "DELETE FROM charging_test_records_table WHERE id IN (SELECT id FROM charging_test_records_table ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChargingTestRecords_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the statement above, but only rows with the given userEmail are ranked and removed,
        // so rows stored under other emails stay.
        final String _query = "DELETE FROM charging_test_records_table WHERE id IN (SELECT id FROM charging_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChargingTestRecords crankingTestRecords) {
    // Room's check that this blocking call is not being made from inside a suspending transaction;
    // it throws if it is.
    __db.assertNotSuspendingTransaction();
    // The insert gets its own transaction, or nests inside one the caller has already begun on
    // this thread.
    __db.beginTransaction();
    try {
      // Binds and runs the INSERT OR IGNORE for this single record. The row id it produces is not
      // returned, and a record dropped by OR IGNORE goes unreported.
      __insertionAdapterOfChargingTestRecords.insert(crankingTestRecords);
      // Marking success is what lets endTransaction commit. If insert throws, this line is skipped
      // and the transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so an exception never leaves the database inside an open transaction.
      __db.endTransaction();
    }
  }

  // Overwrites the stored row whose id equals the record's id with the record's current field
  // values.
  @Override
  public void updateChargingTestRecords(final ChargingTestRecords crankingTestRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record through the update adapter and runs the UPDATE. The count of
      // changed rows, 0 when the id is absent, is dropped.
      __updateAdapterOfChargingTestRecords.handle(crankingTestRecords);
      // Only reached when handle did not throw. An OR ABORT conflict skips it and the transaction
      // is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every record of every user in one transaction and reports no count.
  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins. The matching release sits in the finally so the
    // shared statement is always returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded here, unlike in the two deleteChargingTestRecords
      // overloads.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally, so the statement is handed back even
      // when the delete throws.
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  // Deletes the qty oldest records across all users, ranked by testDate, and returns how many rows
  // went. With rows at testDate 10, 20, 30, 40 and 50, qty 2 removes 10 and 20 and returns 2. qty
  // 0 removes nothing and returns 0, and a qty above the row count empties the table. A negative
  // LIMIT is unbounded in SQLite, so a negative qty also deletes every row.
  @Override
  public int deleteChargingTestRecords(final int qty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChargingTestRecords.acquire();
    int _argIndex = 1;
    // The only placeholder is the LIMIT. It is bound before the transaction starts, on the
    // statement just taken from the shared slot.
    _stmt.bindLong(_argIndex, qty);
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows removed, which becomes the method's result
      // once the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on both the normal and the exceptional path.
      __preparedStmtOfDeleteChargingTestRecords.release(_stmt);
    }
  }

  // Same oldest-first delete, limited to rows whose userEmail equals email. Say user A has rows at
  // testDate 1, 4 and 9 and user B has one at 2. Then email A with qty 2 removes A's rows at 1 and
  // 4, keeps B's row, and returns 2.
  @Override
  public int deleteChargingTestRecords(final String email, final int qty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChargingTestRecords_1.acquire();
    int _argIndex = 1;
    // A null email binds SQL NULL, and userEmail = NULL is never true. Passing null therefore
    // deletes nothing and returns 0, even for rows stored with a null email.
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 2;
    // Placeholder 2 is the LIMIT inside the subquery, so qty caps the rows ranked for this one
    // user, not for the whole table.
    _stmt.bindLong(_argIndex, qty);
    __db.beginTransaction();
    try {
      // Returns the count of this user's rows actually removed, which is at most qty when qty is
      // not negative.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Hands the compiled statement back for the next call, whether or not the delete succeeded.
      __preparedStmtOfDeleteChargingTestRecords_1.release(_stmt);
    }
  }

  // Returns every record in the table, highest id first. An empty table gives an empty list rather
  // than null.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords() {
    final String _sql = "SELECT * from charging_test_records_table ORDER BY id DESC";
    // acquire takes the SQL text and its placeholder count, 0 here. The query object comes from a
    // shared pool and is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the writes: this blocking read must not be called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory before returning, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A column
      // missing from the table makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // getCount sizes the list up front. The loop then appends one record per row in cursor
      // order, which is the ORDER BY order.
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        // Each text column is tested with isNull first, so a stored NULL becomes a Java null on
        // the record.
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        // Timestamp columns are read as long. The other whole-number columns are read as int,
        // matching how the constructor receives them.
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final String _tmpIsChargingControl;
        if (_cursor.isNull(_cursorIndexOfIsChargingControl)) {
          _tmpIsChargingControl = null;
        } else {
          _tmpIsChargingControl = _cursor.getString(_cursorIndexOfIsChargingControl);
        }
        final long _tmpMonitorTestDate;
        _tmpMonitorTestDate = _cursor.getLong(_cursorIndexOfMonitorTestDate);
        final float _tmpLowestMonitorVoltage;
        // Voltage and ripple readings come back as float, narrowed from the REAL values written
        // with bindDouble.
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        // updateStatus is read back as the same int that the status query filters on.
        _tmpUpdateStatus = _cursor.getInt(_cursorIndexOfUpdateStatus);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // The constructor takes every column except id: 28 values in this fixed order. A change to
        // the record's constructor has to be made in each of the seven list queries in this class.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        // id is not a constructor argument, so it is read separately and written into the record's
        // field after construction.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // Returned only after the whole cursor has been read, so the list stays usable once the
      // cursor is closed.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup or a read
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the records for one mac, highest id first. A null macAddress binds NULL, and mac =
  // NULL never matches, so the result is an empty list rather than the rows that have no mac.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords(final String macAddress) {
    final String _sql = "SELECT * from charging_test_records_table WHERE mac = ? ORDER BY id DESC";
    // One placeholder, the mac, bound at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    __db.assertNotSuspendingTransaction();
    // From here on the row mapping matches the unfiltered query: columns found by name, null
    // checks on text columns, and id set after construction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      // One record per matching row. For this query every record's mac equals macAddress.
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Same 28-value constructor call as in the other list queries. Its argument order must
        // follow the record's constructor.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // An unknown mac gives an empty list, never null.
      return _result;
    } finally {
      // Cleanup order matches the other queries: close the cursor, then return the query to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's records for one mac inside a half-open testDate window, newest testDate
  // first. For example, with start 1000 and end 2000, rows at 1000 and 1999 are kept and a row at
  // 2000 is dropped. Equal start and end select nothing, and a start after the end also selects
  // nothing.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords(final String macAddress,
      final long startTimeStamp, final long endTimeStamp, final String userEmail) {
    final String _sql = "SELECT * from charging_test_records_table WHERE mac = ? AND testDate >=? AND testDate < ? AND userEmail = ? ORDER BY testDate DESC";
    // Four placeholders, bound in the order they appear in the SQL: mac, window start, window end,
    // userEmail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null mac or a null userEmail matches no rows, because any comparison with NULL is never
    // true. Either null alone is enough to make the list empty.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    _argIndex = 2;
    // Both bounds are bound as long, the same type testDate is stored and read with.
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 4;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    // Mapping and cleanup follow the same pattern as the queries above. Only the filter and the
    // ordering differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Same constructor call. Each record here matches all four filters.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // Ordered by testDate, largest first, not by id as the first two queries are.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows from a half-open testDate window, collapsed to one row per mac by GROUP BY.
  // SELECT * asks for columns that are neither grouped nor aggregated. SQLite fills those columns
  // from one row of each group, and the query does not fix which row that is. All rows with a NULL
  // mac form one group. Groups come back ordered by their representative row's testDate, largest
  // first.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords(final long startTimeStamp,
      final long endTimeStamp) {
    final String _sql = "SELECT * from charging_test_records_table WHERE testDate >=? AND testDate < ? GROUP BY mac ORDER BY testDate DESC";
    // Two placeholders, the window bounds. There is no userEmail filter, so rows stored under
    // different emails share a group when their mac is the same.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    __db.assertNotSuspendingTransaction();
    // Mapping follows the same steps as the other list queries. Each group yields exactly one
    // record.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Each group's representative row is built like any other record. Its id and readings
        // belong to that single row, and no count or aggregate of the group is carried.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // At most one record per distinct mac in the window. A window with no rows gives an empty
      // list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's records that carry a given updateStatus, oldest testDate first. A null
  // email matches nothing, so the list is then empty.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords(final int status, final String email) {
    final String _sql = "SELECT * from charging_test_records_table WHERE updateStatus = ? AND userEmail = ? ORDER BY testDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // status is bound as an integer and compared exactly with updateStatus. No range or set of
    // statuses is accepted.
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    // Mapping is unchanged from the other list queries. Only the WHERE and ORDER BY differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Same 28-value constructor call. Every record built here has the requested updateStatus.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // The list runs from the oldest testDate to the newest.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every record whose userEmail equals email, highest id first. A null email yields an
  // empty list, even when rows with no email exist.
  @Override
  public List<ChargingTestRecords> getChargingTestRecordsByUser(final String email) {
    final String _sql = "SELECT * from charging_test_records_table WHERE userEmail = ? ORDER BY id DESC";
    // One placeholder, the email. The null check below decides between bindNull and bindString.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    // Read, map and clean up exactly as in the other list queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Same constructor call. id is then set from the row, as everywhere else in this class.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // Empty when the user has no records. Callers never get null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the qty oldest records of one user with the same subquery as the statement behind
  // deleteChargingTestRecords(email, qty). As long as the table does not change between the two
  // calls and no testDate ties fall at the cut-off, it returns the very rows that call would
  // delete.
  @Override
  public List<ChargingTestRecords> getChargingTestRecords(final String email, final int qty) {
    // The outer SELECT has no ORDER BY. The subquery ranks by testDate only to choose which ids
    // qualify, so the order of the returned list is not fixed by the query.
    final String _sql = "SELECT * from charging_test_records_table WHERE id IN (SELECT id FROM charging_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    // qty 0 gives an empty list. A negative qty makes the LIMIT unbounded in SQLite, so all of the
    // user's rows are returned.
    _statement.bindLong(_argIndex, qty);
    __db.assertNotSuspendingTransaction();
    // Mapping and cleanup match the other list queries. The cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfIdleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "idleVoltage");
      final int _cursorIndexOfIdleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "idleResult");
      final int _cursorIndexOfLoadVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVoltage");
      final int _cursorIndexOfLoadResult = CursorUtil.getColumnIndexOrThrow(_cursor, "loadResult");
      final int _cursorIndexOfRippleVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleVoltage");
      final int _cursorIndexOfRippleResult = CursorUtil.getColumnIndexOrThrow(_cursor, "rippleResult");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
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
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<ChargingTestRecords> _result = new ArrayList<ChargingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        }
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
        final String _tmpPsn;
        if (_cursor.isNull(_cursorIndexOfPsn)) {
          _tmpPsn = null;
        } else {
          _tmpPsn = _cursor.getString(_cursorIndexOfPsn);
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
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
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
        // Same 28-value constructor call as in every list query here.
        final ChargingTestRecords _item = new ChargingTestRecords(_tmpMac,_tmpTestDate,_tmpIdleVoltage,_tmpIdleResult,_tmpLoadVoltage,_tmpLoadResult,_tmpRippleVoltage,_tmpRippleResult,_tmpUserEmail,_tmpIsChargingControl,_tmpMonitorTestDate,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpLowestRipple,_tmpLowestRippleResult,_tmpHighestRipple,_tmpHighestRippleResult,_tmpTimeSpent,_tmpTimeLength,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpDeviceName,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id=_tmpId;
        _result.add(_item);
      }
      // At most qty records when qty is not negative, and fewer when the user has fewer rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a raw cursor with one row per distinct testDate in a half-open window for one user,
  // with columns named datetime and count. Grouping uses the exact stored value, so records are
  // counted together only when their testDate is identical. For example, testDates 5000, 5000 and
  // 7000 give the rows (5000, 2) and (7000, 1), in ascending datetime order.
  @Override
  public Cursor getCHTDateForCalendar(final long startTimeStamp, final long endTimeStamp,
      final String email) {
    final String _sql = "SELECT testDate as datetime, count(*) as count from charging_test_records_table WHERE testDate >=? AND testDate < ? AND userEmail=? GROUP BY datetime ORDER BY datetime ASC";
    // Three placeholders: window start, window end, then the email.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    // A null email binds NULL, which matches no row, so the returned cursor is empty.
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    // __db.query runs the statement and returns the cursor unread. Reading its rows and closing it
    // are left to the caller.
    return __db.query(_statement);
  }

  // Returns an empty list because no type converters are needed: every column is bound and read as
  // a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
