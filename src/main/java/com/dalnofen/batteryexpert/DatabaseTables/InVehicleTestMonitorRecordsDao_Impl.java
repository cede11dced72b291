/*
 * Stores and reads the voltage samples of one test, keyed by testDate, through Room. The
 * constructor builds one insertion adapter and two shared delete statements on the given
 * RoomDatabase. Each write method runs exactly one of them inside its own transaction. The read
 * binds testDate into a pooled RoomSQLiteQuery and copies each cursor row into an
 * InVehicleTestMonitorRecords. Every public method first calls assertNotSuspendingTransaction,
 * which Room uses to reject blocking calls made from inside a suspending transaction.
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

public final class InVehicleTestMonitorRecordsDao_Impl implements InVehicleTestMonitorRecordsDao {
    /**
     * Every statement below is compiled against this database, and every transaction is opened on
     * it.
     */
    private final RoomDatabase __db;
    /**
     * Binds one record's five columns into the INSERT below and is reused for each insert call.
     */
    private final EntityInsertionAdapter<InVehicleTestMonitorRecords> __insertionAdapterOfInVehicleTestMonitorRecords;
    /**
     * Each call acquires a shared statement and releases it in finally, so the next call can reuse
     * the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteInVehicleTestMonitorRecords;

    public InVehicleTestMonitorRecordsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfInVehicleTestMonitorRecords = new EntityInsertionAdapter<InVehicleTestMonitorRecords>(roomDatabase) {
            // Bind positions must follow the column list in createQuery: id, mac, testDate,
            // recordTime, voltage. A null mac goes to bindNull, so bindString only ever receives a
            // non-null value.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, InVehicleTestMonitorRecords inVehicleTestMonitorRecords) {
                supportSQLiteStatement.bindLong(1, inVehicleTestMonitorRecords.id);
                if (inVehicleTestMonitorRecords.mac == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, inVehicleTestMonitorRecords.mac);
                }
                supportSQLiteStatement.bindLong(3, inVehicleTestMonitorRecords.testDate);
                supportSQLiteStatement.bindLong(4, inVehicleTestMonitorRecords.recordTime);
                supportSQLiteStatement.bindDouble(5, inVehicleTestMonitorRecords.voltage);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unset id of 0 into NULL, so the database can assign the
                // key. OR IGNORE skips a row that breaks a constraint instead of throwing.
                return "INSERT OR IGNORE INTO `in_vehicle_test_monitor_records_table` (`id`,`mac`,`testDate`,`recordTime`,`voltage`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM in_vehicle_test_monitor_records_table";
            }
        };
        this.__preparedStmtOfDeleteInVehicleTestMonitorRecords = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every sample of one test. The single placeholder is filled from the
                // testDate argument.
                return "DELETE FROM in_vehicle_test_monitor_records_table WHERE testDate = ?";
            }
        };
    }

    /**
     * setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
     * finally rolls a failed insert back.
     */
    @Override
    public void insert(InVehicleTestMonitorRecords inVehicleTestMonitorRecords) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfInVehicleTestMonitorRecords.insert(inVehicleTestMonitorRecords);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Empties the whole table in one transaction. The statement is released after endTransaction,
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
     * Deletes the rows whose testDate equals the argument. A testDate with no rows deletes nothing
     * and returns normally.
     */
    @Override
    public void deleteInVehicleTestMonitorRecords(long testDate) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteInVehicleTestMonitorRecords.acquire();
        acquire.bindLong(1, testDate);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteInVehicleTestMonitorRecords.release(acquire);
        }
    }

    /**
     * Returns the samples of one test, oldest first by recordTime. No match gives an empty list,
     * never null.
     */
    @Override
    public List<InVehicleTestMonitorRecords> getInVehicleTestMonitorRecords(long testDate) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from in_vehicle_test_monitor_records_table WHERE testDate = ? ORDER BY recordTime ASC", 1);
        acquire.bindLong(1, testDate);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are looked up by name once, because SELECT * fixes no column order. A
            // missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(query, "mac");
            int _cursorIndexOfTestDate = CursorUtil.getColumnIndexOrThrow(query, "testDate");
            int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(query, "recordTime");
            int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(query, "voltage");
            ArrayList<InVehicleTestMonitorRecords> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String _tmpMac = query.isNull(_cursorIndexOfMac) ? null : query.getString(_cursorIndexOfMac);
                arrayList.add(new InVehicleTestMonitorRecords(_tmpMac, query.getLong(_cursorIndexOfTestDate), query.getLong(_cursorIndexOfRecordTime), query.getFloat(_cursorIndexOfVoltage)));
                // The constructor takes no id, so the element just added gets its stored id from
                // the cursor.
                arrayList.get(arrayList.size() - 1).id = query.getInt(_cursorIndexOfId);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query hands the RoomSQLiteQuery back to its
            // pool. Both steps run even when a column lookup throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Empty because every bound column is a long, a double or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
