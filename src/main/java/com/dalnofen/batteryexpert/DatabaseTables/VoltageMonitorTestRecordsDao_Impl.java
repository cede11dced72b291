/*
 * Stores and reads voltage-monitor test records in the SQLite table
 * voltage_monitor_test_records_table through Room, implementing VoltageMonitorTestRecordsDao.
 * Writes go through statements built once in the constructor and reused: an insertion adapter, an
 * update adapter keyed on id, and three shared delete statements. Each write runs in its own
 * transaction, which commits only if the statement finishes without throwing. Most reads bind
 * their arguments into a pooled query, walk the cursor and turn each of its rows into a record
 * object, looking up all seventeen columns by name. One read instead returns the raw cursor to the
 * caller. Every method works through the single RoomDatabase handed to the constructor.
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
 * Holds no per-call state beyond the reusable statement objects, so one instance can serve the
 * whole database. Every query and statement here names the same table and the same seventeen
 * columns. Renaming or adding a column therefore means changing the two bind methods, the INSERT
 * and UPDATE column lists, and every cursor-reading block, all in step.
 */
public final class VoltageMonitorTestRecordsDao_Impl implements VoltageMonitorTestRecordsDao {
  /**
   * Database every statement and query runs against. Transactions are begun and ended on it, so
   * nesting follows its rules: a write made inside a caller's open transaction commits or rolls
   * back with that outer transaction.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR IGNORE statement. Used only by insert, inside that method's
   * transaction.
   */
  private final EntityInsertionAdapter<VoltageMonitorTestRecords> __insertionAdapterOfVoltageMonitorTestRecords;

  /**
   * Builds and binds the UPDATE statement that matches rows by id. Used only by
   * updateVoltageMonitorTestRecords.
   */
  private final EntityDeletionOrUpdateAdapter<VoltageMonitorTestRecords> __updateAdapterOfVoltageMonitorTestRecords;

  /**
   * Reusable statement that empties the whole table, for every user and device.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  /**
   * Reusable statement that removes a user's oldest records up to a count. It is paired with the
   * read that selects the same rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVoltageMonitorTestRecords;

  /**
   * Reusable statement that removes every record carrying one exact testDate value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVoltageMonitorTestRecords_1;

  /**
   * Only stores the database and builds the statement objects. No SQL is compiled or run until a
   * method first uses one of them.
   */
  public VoltageMonitorTestRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoltageMonitorTestRecords = new EntityInsertionAdapter<VoltageMonitorTestRecords>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint, such as a duplicate id, get
        // skipped without an error, and insert gives the caller no signal of it. nullif turns an
        // id of 0 into NULL, so a record whose id was never set does not claim key 0. The database
        // can then pick the key, provided id is an auto-assigned primary key.
        return "INSERT OR IGNORE INTO `voltage_monitor_test_records_table` (`id`,`testDate`,`mac`,`deviceName`,`lowestMonitorVoltage`,`highestMonitorVoltage`,`psn`,`appVersion`,`fwVersion`,`updateStatus`,`userEmail`,`companyId`,`nationalId`,`regionalId`,`shopId`,`timeSpent`,`timeLength`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoltageMonitorTestRecords value) {
        // Placeholder numbers follow the column list of the INSERT exactly: 1 is id, 2 is testDate
        // and so on up to 17, timeLength. Reordering one side without the other would store values
        // in the wrong columns without any error.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testDate);
        // String fields may be null, so each is bound as SQL NULL rather than passed to
        // bindString. Primitive fields such as testDate never need this check.
        if (value.mac == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mac);
        }
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        // Both voltage fields are bound as doubles; the readers below take them back with
        // getFloat.
        stmt.bindDouble(5, value.lowestMonitorVoltage);
        stmt.bindDouble(6, value.highestMonitorVoltage);
        if (value.psn == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fwVersion);
        }
        // updateStatus is bound as a plain integer; the reads filter on it by exact match.
        stmt.bindLong(10, value.updateStatus);
        if (value.userEmail == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.userEmail);
        }
        if (value.companyId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.shopId);
        }
        // timeSpent and timeLength close the list as placeholders 16 and 17, the last two columns
        // of the INSERT.
        stmt.bindLong(16, value.timeSpent);
        stmt.bindLong(17, value.timeLength);
      }
    };
    this.__updateAdapterOfVoltageMonitorTestRecords = new EntityDeletionOrUpdateAdapter<VoltageMonitorTestRecords>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the object, and the WHERE clause finds the
        // row by the object's id. OR ABORT makes a constraint violation throw, and the surrounding
        // transaction then rolls back. An id matching no row updates nothing and raises no error.
        return "UPDATE OR ABORT `voltage_monitor_test_records_table` SET `id` = ?,`testDate` = ?,`mac` = ?,`deviceName` = ?,`lowestMonitorVoltage` = ?,`highestMonitorVoltage` = ?,`psn` = ?,`appVersion` = ?,`fwVersion` = ?,`updateStatus` = ?,`userEmail` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ?,`timeSpent` = ?,`timeLength` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoltageMonitorTestRecords value) {
        // Placeholders 1 to 17 mirror the insert binding. The only difference is the extra
        // eighteenth argument.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testDate);
        if (value.mac == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mac);
        }
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        stmt.bindDouble(5, value.lowestMonitorVoltage);
        stmt.bindDouble(6, value.highestMonitorVoltage);
        if (value.psn == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fwVersion);
        }
        stmt.bindLong(10, value.updateStatus);
        if (value.userEmail == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.userEmail);
        }
        if (value.companyId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.shopId);
        }
        stmt.bindLong(16, value.timeSpent);
        stmt.bindLong(17, value.timeLength);
        // The same id fills the WHERE placeholder. Because it also fills SET id, the row keeps its
        // key, and changing a record's key is not possible through this method. Example: a record
        // with id 7 rewrites only the row whose id is 7.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of every user is removed.
        final String _query = "DELETE FROM voltage_monitor_test_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVoltageMonitorTestRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery orders one user's rows by testDate, oldest first, and keeps the first qty
        // ids. Only those rows are deleted, so the user's newer rows and all other users' rows
        // stay.
        final String _query = "DELETE FROM voltage_monitor_test_records_table WHERE id IN (SELECT id FROM voltage_monitor_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVoltageMonitorTestRecords_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on equality of the stored timestamp, regardless of mac or userEmail. Several
        // rows sharing the value are all removed.
        final String _query = "DELETE FROM voltage_monitor_test_records_table WHERE testDate = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one record. A record that breaks a constraint is silently skipped because of OR IGNORE.
   * The generated key is not copied back into the object, so its id field keeps whatever it held
   * before the call.
   */
  @Override
  public void insert(final VoltageMonitorTestRecords voltageMonitorTestRecords) {
    // Room's check that this blocking call is not made from inside a suspending coroutine
    // transaction; it throws instead of running there.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps a single statement. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoltageMonitorTestRecords.insert(voltageMonitorTestRecords);
      // Marks the work for commit. It must come after the statement runs and before
      // endTransaction, or the change is discarded.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is never left open on this
      // thread.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row whose id equals the object's id with every field of the object. The
   * object must therefore carry the id read back from the database, not 0.
   */
  @Override
  public void updateVoltageMonitorTestRecords(final VoltageMonitorTestRecords voltageMonitorTestRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE. It reports how many rows changed, but this
      // method discards that count.
      __updateAdapterOfVoltageMonitorTestRecords.handle(voltageMonitorTestRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table in one transaction. If the delete throws, nothing is removed.
   */
  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if it is already in use. It
    // must be paired with release in the finally block, which happens even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed is returned by executeUpdateDelete and ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is not handed out
      // again while this call still uses it.
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  /**
   * Deletes the qty oldest records of one user and returns how many were removed. Example: a user
   * has rows with testDate 10, 20, 30, 40 and 50, and qty is 2: rows 10 and 20 go and the result
   * is 2. With qty 0 nothing is removed. A negative qty means no limit to SQLite, so all of that
   * user's rows go.
   */
  @Override
  public int deleteVoltageMonitorTestRecords(final String userEmail, final int qty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoltageMonitorTestRecords.acquire();
    int _argIndex = 1;
    // A null userEmail binds NULL, and userEmail = NULL is never true in SQL, so the call then
    // deletes nothing and returns 0.
    if (userEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    // qty is bound into the LIMIT placeholder of the subquery.
    _stmt.bindLong(_argIndex, qty);
    // Arguments are bound before the transaction begins. Only the statement's execution sits
    // inside the try block.
    __db.beginTransaction();
    try {
      // The count is captured before committing. Because the return value is read inside try, the
      // finally block still ends the transaction and releases the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVoltageMonitorTestRecords.release(_stmt);
    }
  }

  /**
   * Removes every row whose testDate exactly equals the argument, for all users and devices. A
   * timestamp matching no row changes nothing. The count of removed rows is not returned.
   */
  @Override
  public void deleteVoltageMonitorTestRecords(final long testDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoltageMonitorTestRecords_1.acquire();
    int _argIndex = 1;
    // The single placeholder takes the timestamp as a long.
    _stmt.bindLong(_argIndex, testDate);
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so endTransaction rolls the delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVoltageMonitorTestRecords_1.release(_stmt);
    }
  }

  /**
   * Returns every record in the table, newest testDate first, or an empty list when the table is
   * empty.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords() {
    final String _sql = "SELECT * from voltage_monitor_test_records_table ORDER BY testDate DESC";
    // RoomSQLiteQuery.acquire takes a query object from a shared pool, sized by the number of
    // arguments, here none. The release in the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal, so the caller waits until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop, and reused for every row. A
      // missing column makes getColumnIndexOrThrow throw, so a table whose columns do not match
      // fails at once instead of returning wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      // Presized to the row count so the list does not have to grow while rows are added.
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last one, so an empty
      // result skips the loop entirely.
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        // Each value is read into a local first because the record's constructor takes sixteen of
        // the columns as arguments at once.
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final String _tmpMac;
        // String columns are checked with isNull so that a stored NULL becomes a null field.
        // Numeric columns are read directly.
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
        final float _tmpLowestMonitorVoltage;
        // Read as float to match the constructor's parameter type, although the value was bound as
        // a double when written.
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        // Constructor arguments are positional and cover every column except id. Their order must
        // match the constructor's parameter order, and a mismatch between same-typed arguments
        // would compile and silently swap fields.
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
        // id is not a constructor argument, so it is set on the object after construction from the
        // row's id column.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws. No cursor
      // escapes this method.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every record for one mac value, newest first. A null mac binds NULL, which matches no
   * row, and the result is an empty list.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(final String mac) {
    // The only filter is mac. Records of all users for that device are returned together.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE mac = ? ORDER BY testDate DESC";
    // One argument is reserved in the pooled query, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * Returns one device's records for one user within a time window, newest first. The window is
   * half-open: start is included and end is excluded. Example: start 1000 and end 2000 return rows
   * with testDate 1000 through 1999; a row at 2000 falls in the next window.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(final String mac,
      final long startTimeStamp, final long endTimeStamp, final String userEmail) {
    // Placeholders run in the order mac, start, end, userEmail, and the binding below follows that
    // order. All four conditions must hold, so a null mac or null userEmail yields no rows.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE mac = ? AND testDate >=? AND testDate < ? AND userEmail= ? ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // _argIndex is reset to each placeholder number in turn, 1 to 4, before each bind.
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 3;
    // If end is not greater than start, no testDate can satisfy both bounds and the list is empty.
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 4;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * Returns at most one record per distinct mac among rows in the half-open window [start, end),
   * for all users. Records with a NULL mac form one group of their own.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(final long startTimeStamp,
      final long endTimeStamp) {
    // GROUP BY mac together with SELECT * keeps one row per device. Which of a device's rows
    // supplies the other columns is not pinned down by this query. The ORDER BY then sorts the
    // kept rows by their testDate, newest first.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE testDate >=? AND testDate < ? GROUP BY mac ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds are bound as longs in the order they appear in the WHERE clause.
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * Counts one user's records per distinct testDate value in the half-open window [start, end), in
   * ascending timestamp order. Example: rows at 500, 500 and 700 give the pairs (500, 2) and (700,
   * 1). Counts are per exact stored value, not per calendar day.
   */
  @Override
  public Cursor getVMDateForCalendar(final long startTimeStamp, final long endTimeStamp,
      final String userEmail) {
    // The result cursor has exactly two columns, named datetime and count by the aliases. Callers
    // must read them by those names, since no record objects are built here.
    final String _sql = "SELECT testDate as datetime, count(*) as count from voltage_monitor_test_records_table WHERE testDate >=? AND testDate < ? AND userEmail=? GROUP BY datetime ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    // A null userEmail binds NULL, which matches nothing, so the cursor then has no rows.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    // The open cursor is returned as is and the caller owns it: it must be closed after reading.
    // Rows are read from the database only as the caller moves through the cursor.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  /**
   * Returns all records of one user. The list is sorted by id, largest first, not by testDate, so
   * its order follows the assigned keys rather than the test times.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecordsByUser(final String userEmail) {
    // ORDER BY id DESC differs from the other list reads, which sort on testDate. Code that
    // expects time order from this method must sort for itself.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE userEmail = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userEmail binds NULL, which never compares equal, so the list comes back empty.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * Returns the same rows that deleteVoltageMonitorTestRecords(userEmail, qty) would remove: the
   * user's qty oldest records by testDate. Called before that delete with the same arguments, it
   * shows exactly what the delete will take, as long as no write happens in between.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(final String userEmail,
      final int qty) {
    // The outer query has no ORDER BY. The LIMIT only chooses which rows are kept, so the order of
    // the returned list is not guaranteed to be oldest first.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE id IN (SELECT id FROM voltage_monitor_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    // A negative qty means no limit to SQLite, giving all of the user's rows. A qty of 0 gives an
    // empty list.
    _statement.bindLong(_argIndex, qty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * Returns one user's records whose updateStatus equals the given value, oldest testDate first.
   * The value is matched exactly, so only rows stored with that same integer are returned.
   */
  @Override
  public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(final int uploadState,
      final String userEmail) {
    // The parameter named uploadState is compared with the updateStatus column. A null userEmail
    // binds NULL, which matches nothing and gives an empty list.
    final String _sql = "SELECT * from voltage_monitor_test_records_table WHERE updateStatus = ? AND userEmail = ? ORDER BY testDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binds the status first, matching the order of the placeholders in the WHERE clause.
    _statement.bindLong(_argIndex, uploadState);
    _argIndex = 2;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfLowestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "lowestMonitorVoltage");
      final int _cursorIndexOfHighestMonitorVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "highestMonitorVoltage");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
      final int _cursorIndexOfTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLength");
      final List<VoltageMonitorTestRecords> _result = new ArrayList<VoltageMonitorTestRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoltageMonitorTestRecords _item;
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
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
        final float _tmpLowestMonitorVoltage;
        _tmpLowestMonitorVoltage = _cursor.getFloat(_cursorIndexOfLowestMonitorVoltage);
        final float _tmpHighestMonitorVoltage;
        _tmpHighestMonitorVoltage = _cursor.getFloat(_cursorIndexOfHighestMonitorVoltage);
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
        final String _tmpUserEmail;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUserEmail = null;
        } else {
          _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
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
        final int _tmpTimeSpent;
        _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
        final int _tmpTimeLength;
        _tmpTimeLength = _cursor.getInt(_cursorIndexOfTimeLength);
        _item = new VoltageMonitorTestRecords(_tmpTestDate,_tmpMac,_tmpDeviceName,_tmpLowestMonitorVoltage,_tmpHighestMonitorVoltage,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpUserEmail,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId,_tmpTimeSpent,_tmpTimeLength);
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
   * An empty list: every column maps to a primitive or String, so no type converters are needed to
   * read or write these records.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
