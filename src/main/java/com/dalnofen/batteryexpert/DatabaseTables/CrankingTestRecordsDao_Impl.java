/*
 * Saves, updates, deletes and reads cranking test records in the SQLite table
 * cranking_test_records_table through Room, as the implementation of CrankingTestRecordsDao. The
 * constructor builds four statement holders on one RoomDatabase: an insert adapter, an update
 * adapter and two shared delete statements. Each write method wraps its statement in a
 * transaction. Each list query binds its arguments into a pooled query, walks the cursor and
 * rebuilds every row with the sixteen-argument constructor before setting the id. The calendar
 * query hands its raw cursor to the caller. Every method blocks the calling thread, and the column
 * order in the SQL, the bind indices and the constructor arguments must be kept in step.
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
 * Implements every CrankingTestRecordsDao operation against one database. All SQL text is fixed in
 * this class, so a schema change to the table has to be mirrored by hand in each statement, bind
 * routine and cursor reader below.
 */
@SuppressWarnings("unchecked")
public final class CrankingTestRecordsDao_Impl implements CrankingTestRecordsDao {
  /**
   * Database that every statement, query and transaction in this class runs on; all four holders
   * below are created against this same instance, so their transactions and the reads share one
   * connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement and its bind routine; used only by insert.
   */
  private final EntityInsertionAdapter<CrankingTestRecords> __insertionAdapterOfCrankingTestRecords;

  /**
   * Holds the UPDATE OR ABORT statement keyed on id; used only by updateCrankingTestRecords.
   */
  private final EntityDeletionOrUpdateAdapter<CrankingTestRecords> __updateAdapterOfCrankingTestRecords;

  /**
   * Reusable statement that empties the whole table; it is acquired and released around each
   * deletAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  /**
   * Reusable statement that deletes a user's oldest records up to a count; its two arguments are
   * rebound on every call to deleteCrankingTestRecords.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCrankingTestRecords;

  /**
   * Only creates the statement holders with their SQL text and bind logic; no SQL runs until one
   * of the DAO methods is called.
   */
  public CrankingTestRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCrankingTestRecords = new EntityInsertionAdapter<CrankingTestRecords>(__db) {
      @Override
      public String createQuery() {
        // The seventeen placeholders follow the column list in order, and the bind routine below
        // must use the same positions. nullif turns an id of 0 into NULL, so a record whose id was
        // never set lets the table's key column pick the value, while any nonzero id is written as
        // given. OR IGNORE means a row that breaks a table constraint, such as an existing id, is
        // skipped without an exception.
        return "INSERT OR IGNORE INTO `cranking_test_records_table` (`id`,`mac`,`testResult`,`deviceName`,`testDate`,`crankingTestVoltage`,`crankingLowestVoltage`,`crankingTime`,`userEmail`,`psn`,`appVersion`,`fwVersion`,`updateStatus`,`companyId`,`nationalId`,`regionalId`,`shopId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrankingTestRecords value) {
        // Placeholder 1 is the argument of nullif, so a value of 0 here becomes NULL in the stored
        // row rather than a literal key of 0.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        // testResult, like the other int fields, is widened to long for bindLong; the value itself
        // is unchanged.
        stmt.bindLong(3, value.testResult);
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        // testDate is the long that the range queries below compare against with >= and <. It is
        // stored exactly as the record holds it.
        stmt.bindLong(5, value.testDate);
        stmt.bindLong(6, value.crankingTestVoltage);
        stmt.bindLong(7, value.crankingLowestVoltage);
        stmt.bindLong(8, value.crankingTime);
        if (value.userEmail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userEmail);
        }
        if (value.psn == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fwVersion);
        }
        // updateStatus is the column that getCrankingTestRecords(int, String) filters on. Whatever
        // int the record carries is written here unchanged.
        stmt.bindLong(13, value.updateStatus);
        // The four trailing identifier strings, 14 to 17, follow the same null-to-NULL rule as the
        // fields before them.
        if (value.companyId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.shopId);
        }
      }
    };
    // Update adapter that writes every column of an existing row, matched by id.
    this.__updateAdapterOfCrankingTestRecords = new EntityDeletionOrUpdateAdapter<CrankingTestRecords>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 17 are the SET values in column order, and placeholder 18 is the id in
        // the WHERE clause. OR ABORT makes a constraint violation throw and undo this statement.
        // If no row has the given id, nothing is changed and no error is raised.
        return "UPDATE OR ABORT `cranking_test_records_table` SET `id` = ?,`mac` = ?,`testResult` = ?,`deviceName` = ?,`testDate` = ?,`crankingTestVoltage` = ?,`crankingLowestVoltage` = ?,`crankingTime` = ?,`userEmail` = ?,`psn` = ?,`appVersion` = ?,`fwVersion` = ?,`updateStatus` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrankingTestRecords value) {
        // SET id receives the record's own id, the same value as placeholder 18, so the key of the
        // matched row is rewritten to the value it already has.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        stmt.bindLong(3, value.testResult);
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        stmt.bindLong(5, value.testDate);
        stmt.bindLong(6, value.crankingTestVoltage);
        stmt.bindLong(7, value.crankingLowestVoltage);
        stmt.bindLong(8, value.crankingTime);
        if (value.userEmail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userEmail);
        }
        if (value.psn == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.psn);
        }
        if (value.appVersion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appVersion);
        }
        if (value.fwVersion == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fwVersion);
        }
        stmt.bindLong(13, value.updateStatus);
        if (value.companyId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.companyId);
        }
        if (value.nationalId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.nationalId);
        }
        if (value.regionalId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.regionalId);
        }
        if (value.shopId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.shopId);
        }
        // The WHERE id = ? placeholder. The id is bound a second time here because SQLite
        // positional parameters cannot be shared between the SET and WHERE parts.
        stmt.bindLong(18, value.id);
      }
    };
    // Removes every row in the table regardless of user; this statement has no arguments to bind.
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cranking_test_records_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCrankingTestRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery orders one user's rows by testDate, oldest first, and keeps at most the
        // bound count of ids; the outer DELETE removes exactly those ids.
        // getCrankingTestRecords(String, int) uses the identical subquery.
        final String _query = "DELETE FROM cranking_test_records_table WHERE id IN (SELECT id FROM cranking_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
        return _query;
      }
    };
  }

  /**
   * Inserts one record inside its own transaction; a row ignored by OR IGNORE still counts as a
   * successful call.
   */
  @Override
  public void insert(final CrankingTestRecords crankingTestRecords) {
    // Fails fast if called while a coroutine-based suspending transaction of this database is
    // open, since this method blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Acquires the shared insert statement, binds the record and executes it; the id that SQLite
      // assigns is not returned or copied back into the record.
      __insertionAdapterOfCrankingTestRecords.insert(crankingTestRecords);
      // Without this mark, endTransaction rolls back; it is reached only when the insert did not
      // throw.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful, otherwise rolls back. Being in finally,
      // it also runs when insert throws, so no transaction is left open.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one stored record, matched by its id, inside a transaction. The record must carry the
   * id read back from a query, because an id of 0 matches no stored row here.
   */
  @Override
  public void updateCrankingTestRecords(final CrankingTestRecords crankingTestRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is dropped, so callers cannot
      // tell a missing id (0 rows) from a real update (1 row).
      __updateAdapterOfCrankingTestRecords.handle(crankingTestRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all rows inside a transaction; nothing is returned.
   */
  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and handed back in the finally block,
    // so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the shared statement is not reused while its
      // transaction is still open.
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  /**
   * Deletes up to qty of one user's oldest records by testDate and returns how many were removed.
   * For example, with five records for a user and qty 3, the three smallest testDate values go and
   * the result is 3; with qty 10 all five go and the result is 5.
   */
  @Override
  public int deleteCrankingTestRecords(final String userEmail, final int qty) {
    __db.assertNotSuspendingTransaction();
    // Acquiring the shared statement before binding is required, because binding mutates that
    // single compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCrankingTestRecords.acquire();
    int _argIndex = 1;
    // A null userEmail is bound as NULL, and userEmail = NULL is never true in SQL, so nothing is
    // deleted and 0 is returned.
    if (userEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    // qty becomes the LIMIT value. In SQLite a negative LIMIT means no limit, so every record of
    // that user is removed, while qty 0 removes none.
    _stmt.bindLong(_argIndex, qty);
    __db.beginTransaction();
    try {
      // The number of rows that this DELETE actually removed, read inside the transaction before
      // it is committed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCrankingTestRecords.release(_stmt);
    }
  }

  /**
   * Returns every record of every user, highest id first; an empty table gives an empty list, not
   * null.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords() {
    final String _sql = "SELECT * from cranking_test_records_table ORDER BY id DESC";
    // Takes a pooled query object sized for zero arguments; it is returned to the pool by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal, so the caller waits until the
    // rows can be read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. Any missing column throws
      // here, before any record is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // getCount makes the cursor count all matching rows, so the list is sized once before
      // filling.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext both advances and reports
      // whether a row exists; zero rows skips the loop.
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        // Text columns are checked with isNull first, so a stored NULL becomes a null field
        // instead of whatever getString would give.
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        // Integer columns are read without a null check. getInt returns 0 for a stored NULL, so
        // such a value cannot be told apart from a real 0.
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        // testDate is read with getLong to keep the full range written by bindLong in the insert
        // and update adapters.
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        // The constructor takes the sixteen non-key fields in column order from mac to shopId; id
        // is not a constructor argument.
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The key is assigned after construction, so each returned record carries its row id and
        // can be passed to updateCrankingTestRecords.
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both run in finally so they
      // are freed even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all records for one mac value, across every user, highest id first.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords(final String mac) {
    // Rows are ordered by id, not testDate, so records inserted later come first even if their
    // testDate is older.
    final String _sql = "SELECT * from cranking_test_records_table WHERE mac = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds NULL, and mac = NULL matches no row, so the result is an empty list.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column-by-name lookup as in the unfiltered query; the two readers must change
      // together if a column is added.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Rows here are already limited to one mac, so the list size equals the number of tests
      // recorded for that mac.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        // Each record is built the same way as in the unfiltered query, with id set afterwards.
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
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

  /**
   * Returns all records of one user, highest id first. The mac filter used above does not apply
   * here, so a user's records from every device are included.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecordsByUser(final String userEmail) {
    final String _sql = "SELECT * from cranking_test_records_table WHERE userEmail = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userEmail matches nothing, because the comparison with NULL is never true, so the
    // result is an empty list.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Presized to the row count of this user's records.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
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

  /**
   * Returns one user's records for one mac whose testDate falls in a half-open range, newest
   * testDate first.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords(final String mac, final long startTimeStamp,
      final long endTimeStamp, final String userEmail) {
    // The range includes its start and excludes its end. With start 1000 and end 2000, testDate
    // 1000 and 1999 match but 2000 does not. If end is less than or equal to start, no row
    // matches.
    final String _sql = "SELECT * from cranking_test_records_table WHERE mac = ? AND testDate >=? AND testDate < ? AND userEmail=? ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Four arguments are bound by position: mac, start, end and userEmail. A null mac or userEmail
    // makes the whole WHERE false, so the result is empty.
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    _argIndex = 2;
    // The two range bounds are bound as longs, the same type that testDate is written with.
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Ordered by testDate descending, unlike the id ordering of the earlier list queries.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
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

  /**
   * Returns at most one row per distinct mac among all users' records in the half-open range from
   * start to end. The rows are ordered by the testDate carried on each returned row, newest first.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords(final long startTimeStamp,
      final long endTimeStamp) {
    // With SELECT * and GROUP BY mac and no aggregate function, SQLite fills the non-grouped
    // columns of each output row from one row of that group, so the returned record is one real
    // test of that mac within the range. All rows whose mac is NULL form one group. No user filter
    // is applied.
    final String _sql = "SELECT * from cranking_test_records_table WHERE testDate >=? AND testDate < ? GROUP BY mac ORDER BY testDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // start goes to placeholder 1 and end to placeholder 2; this query has no string arguments.
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // The list length is the number of distinct mac values in range, not the number of tests.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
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

  /**
   * Returns one user's records whose updateStatus equals uploadState, oldest testDate first. For
   * example, uploadState 0 matches only rows stored with updateStatus 0.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords(final int uploadState,
      final String userEmail) {
    // Ascending testDate puts the oldest matching records first in the list.
    final String _sql = "SELECT * from cranking_test_records_table WHERE updateStatus = ? AND userEmail = ? ORDER BY testDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uploadState is bound to the updateStatus column, the field written at placeholder 13 by the
    // insert and update adapters.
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
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Sized to the number of this user's records in the requested state.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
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

  /**
   * Returns a raw cursor with columns datetime and count, one row per distinct testDate of one
   * user in the half-open range, in ascending order.
   */
  @Override
  public Cursor getCTDateForCalendar(final long startTimeStamp, final long endTimeStamp,
      final String userEmail) {
    // Grouping is on the exact testDate value. For example, two records with the same testDate
    // give one row with count 2, while testDate values 5000 and 5001 give two rows with count 1
    // each. The aliases datetime and count are the column names the caller must read.
    final String _sql = "SELECT testDate as datetime, count(*) as count from cranking_test_records_table WHERE testDate >=? AND testDate < ? AND userEmail =?  GROUP BY datetime ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    // A null userEmail matches nothing, so the cursor then has zero rows.
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    // The query runs straight on the database and the open cursor is returned. The caller owns it
    // and must close it, since nothing here closes it or reads it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  /**
   * Returns up to qty of one user's oldest records by testDate, chosen by the same subquery that
   * deleteCrankingTestRecords uses. With no write in between, both calls select the same rows.
   */
  @Override
  public List<CrankingTestRecords> getCrankingTestRecords(final String userEmail, final int qty) {
    // The outer SELECT has no ORDER BY, so although the subquery picks the oldest rows, the list
    // order is not guaranteed to follow testDate.
    final String _sql = "SELECT * from cranking_test_records_table WHERE id IN (SELECT id FROM cranking_test_records_table WHERE userEmail = ? ORDER BY testDate ASC LIMIT ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmail);
    }
    _argIndex = 2;
    // qty is the LIMIT of the subquery. A negative value means no limit in SQLite, so all of the
    // user's records are returned, and 0 returns an empty list.
    _statement.bindLong(_argIndex, qty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "testResult");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "testDate");
      final int _cursorIndexOfCrankingTestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTestVoltage");
      final int _cursorIndexOfCrankingLowestVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingLowestVoltage");
      final int _cursorIndexOfCrankingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crankingTime");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfPsn = CursorUtil.getColumnIndexOrThrow(_cursor, "psn");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfUpdateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "updateStatus");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // At most qty entries for a non-negative qty, fewer if the user has fewer records.
      final List<CrankingTestRecords> _result = new ArrayList<CrankingTestRecords>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final int _tmpTestResult;
        _tmpTestResult = _cursor.getInt(_cursorIndexOfTestResult);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final long _tmpTestDate;
        _tmpTestDate = _cursor.getLong(_cursorIndexOfTestDate);
        final int _tmpCrankingTestVoltage;
        _tmpCrankingTestVoltage = _cursor.getInt(_cursorIndexOfCrankingTestVoltage);
        final int _tmpCrankingLowestVoltage;
        _tmpCrankingLowestVoltage = _cursor.getInt(_cursorIndexOfCrankingLowestVoltage);
        final int _tmpCrankingTime;
        _tmpCrankingTime = _cursor.getInt(_cursorIndexOfCrankingTime);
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
        // Records are rebuilt the same way as in the other list queries, so a caller can pass them
        // to updateCrankingTestRecords or match their ids against a later delete.
        final CrankingTestRecords _item = new CrankingTestRecords(_tmpMac,_tmpTestResult,_tmpDeviceName,_tmpTestDate,_tmpCrankingTestVoltage,_tmpCrankingLowestVoltage,_tmpCrankingTime,_tmpUserEmail,_tmpPsn,_tmpAppVersion,_tmpFwVersion,_tmpUpdateStatus,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned in this order, as in every list query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every stored column is a string or an integer type that binds
   * directly, so no type converter classes are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
