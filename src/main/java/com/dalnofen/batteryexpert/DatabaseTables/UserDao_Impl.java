/*
 * Carries out each user table operation against the shared RoomDatabase. Writes go through
 * statement objects built once in the constructor: two adapters that bind every User field to
 * numbered placeholders, and two shared statements reused across calls through acquire and
 * release. Each write runs in its own transaction, which commits only if the statement finishes
 * without an exception. Both reads run a pooled query and map each cursor row back into a User
 * through its constructor, then set id and cloudToken directly. They always close the cursor and
 * release the query.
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
public final class UserDao_Impl implements UserDao {
  // The database that every statement and query runs on, and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR IGNORE statement used by insert; a row that breaks a constraint
  // is skipped without an error.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Binds a whole User into an UPDATE keyed on its id; used by updateUser(User).
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Reused statement for the email-based notification update; acquire hands out the compiled
  // statement, and release must follow each use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  // Reused statement that empties the table for deletAll.
  private final SharedSQLiteStatement __preparedStmtOfDeletAll;

  // Only creates the statement helpers; no SQL runs until one of the DAO methods is called.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholder order must match the column list in createQuery: id is 1, then name through
        // shopId are 2 to 15.
        stmt.bindLong(1, value.id);
        // Each nullable String is bound as SQL NULL when it is null, rather than passing null to
        // bindString, which rejects it.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.address == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.address);
        }
        if (value.emailAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.emailAddress);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.phoneNumber);
        }
        if (value.picturePath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.picturePath);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // reads turn any nonzero value back into true.
        _tmp = value.notification ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // notificationFrequency is written as given, with no range check.
        stmt.bindLong(8, value.notificationFrequency);
        if (value.cloudAccount == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cloudAccount);
        }
        // cloudToken is written even though the constructor never sets it, so it is stored as NULL
        // unless it was assigned on the object first.
        if (value.cloudToken == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.cloudToken);
        }
        final int _tmp_1;
        _tmp_1 = value.upload ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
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
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite generate the id: a new User
        // with id 0 gets the next id. A nonzero id is inserted as given, and if that id already
        // exists, OR IGNORE drops the row.
        return "INSERT OR IGNORE INTO `users_table` (`id`,`name`,`address`,`emailAddress`,`phoneNumber`,`picturePath`,`notification`,`notificationFrequency`,`cloudAccount`,`cloudToken`,`upload`,`companyId`,`nationalId`,`regionalId`,`shopId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Same binding order as the insert adapter for placeholders 1 to 15, so both must be
        // changed together when a column is added.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.address == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.address);
        }
        if (value.emailAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.emailAddress);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.phoneNumber);
        }
        if (value.picturePath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.picturePath);
        }
        final int _tmp;
        _tmp = value.notification ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.notificationFrequency);
        if (value.cloudAccount == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cloudAccount);
        }
        if (value.cloudToken == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.cloudToken);
        }
        final int _tmp_1;
        _tmp_1 = value.upload ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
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
        // Placeholder 16 is the WHERE id, so the row is found by the object's current id, and SET
        // id rewrites the same value.
        stmt.bindLong(16, value.id);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which ends the surrounding transaction
        // without committing. A User whose id matches no row changes nothing.
        return "UPDATE OR ABORT `users_table` SET `id` = ?,`name` = ?,`address` = ?,`emailAddress` = ?,`phoneNumber` = ?,`picturePath` = ?,`notification` = ?,`notificationFrequency` = ?,`cloudAccount` = ?,`cloudToken` = ?,`upload` = ?,`companyId` = ?,`nationalId` = ?,`regionalId` = ?,`shopId` = ? WHERE `id` = ?";
      }
    };
    // One compiled statement is kept and handed out by acquire instead of being rebuilt on each
    // call.
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are notification, notificationFrequency and emailAddress, in that order,
        // matching the binding in updateUser.
        String _query = "UPDATE users_table SET notification = ?,notificationFrequency = ? WHERE emailAddress= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM users_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final User user) {
    // Fails fast if called from inside a suspending transaction, where this blocking call is not
    // allowed; every method here checks this first.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the work
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed: 1 when a row has the User's id, 0
      // when none does, since id is the primary key.
      _total +=__updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction is committed before the count
      // reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the notification settings of every row whose emailAddress equals the argument. It
  // returns no count, so a caller cannot tell whether any row matched.
  @Override
  public void updateUser(final String emailAddress, final boolean notification,
      final int notificationFrequency) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean goes in as 1 or 0, as in the adapters.
    _tmp = notification ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notificationFrequency);
    _argIndex = 3;
    // A null email binds NULL, and in SQL emailAddress = NULL is never true, so nothing is
    // updated.
    if (emailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailAddress);
    }
    // The statement is bound before the transaction begins; only its execution is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement is
      // returned for reuse even when execution throws.
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deletAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, execute, commit and release pattern as the email update, with
    // nothing to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletAll.release(_stmt);
    }
  }

  // Returns every user with the largest id first; for example, ids 1, 2, 3 come back as 3, 2, 1.
  // An empty table gives an empty list.
  @Override
  public List<User> getUser() {
    final String _sql = "SELECT * from users_table ORDER BY id DESC";
    // Takes a pooled query with zero bound arguments; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed in finally whether the mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name rather than once per row. A missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddress");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final int _cursorIndexOfNotificationFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFrequency");
      final int _cursorIndexOfCloudAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAccount");
      final int _cursorIndexOfCloudToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudToken");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Sized to the row count so the list does not grow while it is filled.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row, and none when the
      // result is empty.
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpName;
        // isNull is checked before getString so that SQL NULL comes back as a Java null.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpEmailAddress;
        if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
          _tmpEmailAddress = null;
        } else {
          _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final boolean _tmpNotification;
        final int _tmp;
        // Primitive columns are read without a NULL check; getInt returns the stored 1 or 0, and
        // any nonzero value becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfNotification);
        _tmpNotification = _tmp != 0;
        final int _tmpNotificationFrequency;
        _tmpNotificationFrequency = _cursor.getInt(_cursorIndexOfNotificationFrequency);
        final String _tmpCloudAccount;
        if (_cursor.isNull(_cursorIndexOfCloudAccount)) {
          _tmpCloudAccount = null;
        } else {
          _tmpCloudAccount = _cursor.getString(_cursorIndexOfCloudAccount);
        }
        final boolean _tmpUpload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp_1 != 0;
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
        // The constructor has no id or cloudToken parameter, so both are copied onto the object
        // after it is built.
        _item = new User(_tmpName,_tmpAddress,_tmpEmailAddress,_tmpPhoneNumber,_tmpPicturePath,_tmpNotification,_tmpNotificationFrequency,_tmpCloudAccount,_tmpUpload,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfCloudToken)) {
          _item.cloudToken = null;
        } else {
          _item.cloudToken = _cursor.getString(_cursorIndexOfCloudToken);
        }
        _result.add(_item);
      }
      // Rows arrive in the id-descending order that the query requested.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The entity declares no unique index on emailAddress, so several rows can match and all are
  // returned. No match, or a null argument, gives an empty list.
  @Override
  public List<User> getUserByEmail(final String emailAddress) {
    final String _sql = "SELECT * from users_table WHERE emailAddress = ? ";
    // One argument slot, filled with the email at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null email binds NULL; since emailAddress = NULL is never true, the result is then empty.
    if (emailAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailAddress);
    }
    __db.assertNotSuspendingTransaction();
    // Row mapping from here repeats getUser line for line, so a column added to User must be
    // handled in both.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddress");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfPicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "picturePath");
      final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final int _cursorIndexOfNotificationFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationFrequency");
      final int _cursorIndexOfCloudAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudAccount");
      final int _cursorIndexOfCloudToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudToken");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfNationalId = CursorUtil.getColumnIndexOrThrow(_cursor, "nationalId");
      final int _cursorIndexOfRegionalId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionalId");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpEmailAddress;
        if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
          _tmpEmailAddress = null;
        } else {
          _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpPicturePath;
        if (_cursor.isNull(_cursorIndexOfPicturePath)) {
          _tmpPicturePath = null;
        } else {
          _tmpPicturePath = _cursor.getString(_cursorIndexOfPicturePath);
        }
        final boolean _tmpNotification;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNotification);
        _tmpNotification = _tmp != 0;
        final int _tmpNotificationFrequency;
        _tmpNotificationFrequency = _cursor.getInt(_cursorIndexOfNotificationFrequency);
        final String _tmpCloudAccount;
        if (_cursor.isNull(_cursorIndexOfCloudAccount)) {
          _tmpCloudAccount = null;
        } else {
          _tmpCloudAccount = _cursor.getString(_cursorIndexOfCloudAccount);
        }
        final boolean _tmpUpload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp_1 != 0;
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
        _item = new User(_tmpName,_tmpAddress,_tmpEmailAddress,_tmpPhoneNumber,_tmpPicturePath,_tmpNotification,_tmpNotificationFrequency,_tmpCloudAccount,_tmpUpload,_tmpCompanyId,_tmpNationalId,_tmpRegionalId,_tmpShopId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfCloudToken)) {
          _item.cloudToken = null;
        } else {
          _item.cloudToken = _cursor.getString(_cursorIndexOfCloudToken);
        }
        _result.add(_item);
      }
      // Row order is whatever SQLite returns, since this query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is a primitive or String and needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
