/*
 * Implements the live monitor sample DAO on Room. It stores voltage samples per mac, trims the
 * table by age or by row count, and reads samples back by time range. The constructor compiles one
 * insertion adapter, one update adapter and three shared delete statements on the given
 * RoomDatabase. Each write method runs exactly one of them inside its own transaction and releases
 * shared statements in finally. Reads bind their arguments into a pooled RoomSQLiteQuery, then
 * either copy rows into LiveMonitorRecords objects or hand a raw Cursor to the caller, who owns it
 * from then on.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveMonitorRecordsDao_Impl implements LiveMonitorRecordsDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<LiveMonitorRecords> __insertionAdapterOfLiveMonitorRecords;
    /**
     * Each delete statement is compiled once and pooled. Every delete method acquires one,
     * executes it, and releases it in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOverDay;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOverQty;
    /**
     * Matches rows by id, so it only changes a record whose id came back from a read.
     */
    private final EntityDeletionOrUpdateAdapter<LiveMonitorRecords> __updateAdapterOfLiveMonitorRecords;

    public LiveMonitorRecordsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfLiveMonitorRecords = new EntityInsertionAdapter<LiveMonitorRecords>(roomDatabase) {
            // Bind positions 1 to 6 must follow the column list in createQuery. mac and userEmail
            // go to bindNull when unset, so bindString only receives non-null values.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LiveMonitorRecords liveMonitorRecords) {
                supportSQLiteStatement.bindLong(1, liveMonitorRecords.id);
                if (liveMonitorRecords.mac == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, liveMonitorRecords.mac);
                }
                supportSQLiteStatement.bindLong(3, liveMonitorRecords.recordTime);
                supportSQLiteStatement.bindLong(4, liveMonitorRecords.voltage);
                supportSQLiteStatement.bindLong(5, liveMonitorRecords.offlineId);
                if (liveMonitorRecords.userEmail == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, liveMonitorRecords.userEmail);
                }
            }

            @Override
            public String createQuery() {
                // An id of 0, which is what a new record holds, becomes NULL through nullif so the
                // database can assign one. A row that hits a constraint is skipped by OR IGNORE
                // without an error.
                return "INSERT OR IGNORE INTO `live_monitor_records_table` (`id`,`mac`,`recordTime`,`voltage`,`offlineId`,`userEmail`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfLiveMonitorRecords = new EntityDeletionOrUpdateAdapter<LiveMonitorRecords>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, LiveMonitorRecords liveMonitorRecords) {
                supportSQLiteStatement.bindLong(1, liveMonitorRecords.id);
                if (liveMonitorRecords.mac == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, liveMonitorRecords.mac);
                }
                supportSQLiteStatement.bindLong(3, liveMonitorRecords.recordTime);
                supportSQLiteStatement.bindLong(4, liveMonitorRecords.voltage);
                supportSQLiteStatement.bindLong(5, liveMonitorRecords.offlineId);
                if (liveMonitorRecords.userEmail == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, liveMonitorRecords.userEmail);
                }
                // Position 7 fills the WHERE clause with the same id. The row is found by its
                // current id, and its id column is rewritten with that same value.
                supportSQLiteStatement.bindLong(7, liveMonitorRecords.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement. A record
                // whose id matches no row updates nothing.
                return "UPDATE OR ABORT `live_monitor_records_table` SET `id` = ?,`mac` = ?,`recordTime` = ?,`voltage` = ?,`offlineId` = ?,`userEmail` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_monitor_records_table";
            }
        };
        this.__preparedStmtOfDeleteOverQty = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Keeps only the 1,500,000 rows with the latest recordTime. With 1,500,010 rows,
                // the 10 oldest are deleted; with fewer rows than the limit, nothing is removed.
                return "DELETE FROM live_monitor_records_table WHERE id NOT IN (SELECT id FROM live_monitor_records_table ORDER BY recordTime DESC LIMIT 1500000)";
            }
        };
        this.__preparedStmtOfDeleteOverDay = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Compares recordTime against SQLite's datetime('now', '-1 day'), which SQLite
                // evaluates each time the statement runs, not when it is compiled.
                return "DELETE FROM live_monitor_records_table WHERE recordTime < datetime('now', '-1 day')";
            }
        };
    }

    /**
     * A thrown insert never reaches setTransactionSuccessful, so nothing is committed.
     */
    @Override
    public void insert(LiveMonitorRecords liveMonitorRecords) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLiveMonitorRecords.insert(liveMonitorRecords);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so if any insert throws, endTransaction rolls all
     * of them back. Rows skipped by OR IGNORE do not stop the rest.
     */
    @Override
    public void insert(List<LiveMonitorRecords> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLiveMonitorRecords.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Applies the update adapter to the record inside a transaction. The target row is found by
     * the record's id.
     */
    @Override
    public void updateLiveMonitorRecords(LiveMonitorRecords liveMonitorRecords) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfLiveMonitorRecords.handle(liveMonitorRecords);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Clears the table. The statement goes back to its SharedSQLiteStatement after endTransaction,
     * even if the delete throws.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    /**
     * Returns how many rows the count cap removed. The count is read before commit but handed back
     * only after finally has ended the transaction and released the statement.
     */
    @Override
    public int deleteOverQty() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOverQty.acquire();
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOverQty.release(acquire);
        }
    }

    /**
     * Returns how many rows the age cut-off removed, which is 0 when no row qualifies.
     */
    @Override
    public int deleteOverDay() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOverDay.acquire();
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOverDay.release(acquire);
        }
    }

    /**
     * Returns the samples for one mac with recordTime in the half-open range from startTimeStamp
     * up to endTimeStamp, oldest first. For example, start 1000 and end 2000 include a sample at
     * 1000 and exclude one at 2000.
     */
    @Override
    public LiveMonitorRecords[] getVoltage(String mac, long startTimeStamp, long endTimeStamp) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from live_monitor_records_table WHERE mac = ? AND (recordTime >=? AND recordTime < ?) ORDER BY recordTime ASC", 3);
        // A null mac binds NULL, and mac = NULL is never true in SQL, so the result is then an
        // empty array.
        if (mac == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, mac);
        }
        acquire.bindLong(2, startTimeStamp);
        acquire.bindLong(3, endTimeStamp);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are resolved by name once before the loop, because SELECT * fixes no column
            // order.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(query, "mac");
            int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(query, "recordTime");
            int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(query, "voltage");
            int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(query, "offlineId");
            int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(query, "userEmail");
            // The array is sized from getCount and filled in cursor order through i. An empty
            // result gives a zero-length array, not null.
            LiveMonitorRecords[] liveMonitorRecordsArr = new LiveMonitorRecords[query.getCount()];
            int i = 0;
            while (query.moveToNext()) {
                String _tmpMac = query.isNull(_cursorIndexOfMac) ? null : query.getString(_cursorIndexOfMac);
                long recordTime = query.getLong(_cursorIndexOfRecordTime);
                int voltage = query.getInt(_cursorIndexOfVoltage);
                int offlineId = query.getInt(_cursorIndexOfOfflineId);
                String _tmpUserEmail = query.isNull(_cursorIndexOfUserEmail) ? null : query.getString(_cursorIndexOfUserEmail);
                LiveMonitorRecords liveMonitorRecords = new LiveMonitorRecords(_tmpMac, recordTime, voltage, offlineId, _tmpUserEmail);
                // id is not a constructor parameter, so it is set from the stored row after
                // construction.
                liveMonitorRecords.id = query.getInt(_cursorIndexOfId);
                liveMonitorRecordsArr[i] = liveMonitorRecords;
                i++;
            }
            return liveMonitorRecordsArr;
        } finally {
            // Both cleanup steps run even if a column lookup throws, so the cursor is closed and
            // the query goes back to its pool.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns at most one row per distinct mac in the range, with the same half-open bounds as
     * getVoltage. For the other columns, SQLite takes values from a row it chooses within each
     * group, and the groups are then ordered by that recordTime.
     */
    @Override
    public List<LiveMonitorRecords> getLiveMonitorRecords(long startTimeStamp, long endTimeStamp) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from live_monitor_records_table WHERE recordTime >=? AND recordTime < ? GROUP BY mac ORDER BY recordTime ASC", 2);
        acquire.bindLong(1, startTimeStamp);
        acquire.bindLong(2, endTimeStamp);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(query, "mac");
            int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(query, "recordTime");
            int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(query, "voltage");
            int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(query, "offlineId");
            int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(query, "userEmail");
            ArrayList<LiveMonitorRecords> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String _tmpMac = query.isNull(_cursorIndexOfMac) ? null : query.getString(_cursorIndexOfMac);
                long recordTime = query.getLong(_cursorIndexOfRecordTime);
                int voltage = query.getInt(_cursorIndexOfVoltage);
                int offlineId = query.getInt(_cursorIndexOfOfflineId);
                String _tmpUserEmail = query.isNull(_cursorIndexOfUserEmail) ? null : query.getString(_cursorIndexOfUserEmail);
                LiveMonitorRecords liveMonitorRecords = new LiveMonitorRecords(_tmpMac, recordTime, voltage, offlineId, _tmpUserEmail);
                liveMonitorRecords.id = query.getInt(_cursorIndexOfId);
                arrayList.add(liveMonitorRecords);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Counts samples per exact recordTime value for one user within the half-open range. The
     * cursor exposes the columns datetime and count, and two samples share a group only if their
     * recordTime values are identical.
     */
    @Override
    public Cursor getLMDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT recordTime as datetime, count(*) as count from live_monitor_records_table WHERE recordTime >=? AND recordTime < ? AND userEmail = ? GROUP BY datetime ORDER BY datetime ASC", 3);
        acquire.bindLong(1, startTimeStamp);
        acquire.bindLong(2, endTimeStamp);
        // A null userEmail binds NULL, which no row equals, so the cursor then has no rows.
        if (userEmail == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, userEmail);
        }
        // The Cursor is returned open and is not closed here, so the caller must close it.
        return this.__db.query(acquire);
    }

    /**
     * Runs the caller's query unchanged, so its columns and bindings are entirely the caller's
     * choice. The returned Cursor is the caller's to close.
     */
    @Override
    public Cursor getDateForCalendar(SupportSQLiteQuery supportSQLiteQuery) {
        return this.__db.query(supportSQLiteQuery);
    }

    /**
     * Empty because every column maps directly to an int, a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
