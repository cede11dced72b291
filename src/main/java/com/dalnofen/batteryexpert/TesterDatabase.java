/*
 * Defines the app's Room database of thirteen entity tables, stored in one file and handed out as
 * a single lazily built instance. getInstance builds that instance once under a class lock. It
 * registers three migrations, which Room chains to bring an older file up to version 4, and a
 * callback that seeds a guest user only when the file is first created. Callers reach each table
 * through its abstract DAO getter. A static four-thread pool is exposed to the package so that
 * writes can run off the calling thread.
 */
package com.dalnofen.batteryexpert;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfoDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.UserDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkersDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecordsDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The version here must equal the target of the last registered migration (3 to 4). If it is
 * raised without a matching Migration being added, opening an older file throws, because the
 * builder sets no destructive fallback. exportSchema asks Room to write the schema of each version
 * as JSON at build time.
 */
@Database(entities = {BatteryTestRecords.class, ChargingTestRecords.class,
                      CrankingTestRecords.class, CrankingTestChartRecords.class, InVehicleTestRecords.class, InVehicleTestMonitorRecords.class,
                      VoltageMonitorChartsRecords.class, VoltageMonitorTestRecords.class, VoltageMonitorChartMarkers.class, User.class, DeviceInfo.class,
                      LiveMonitorRecords.class, ChargingTestChartRecords.class},
                      version = 4, exportSchema = true)
public abstract class TesterDatabase extends RoomDatabase {
    // Room generates the implementation of each abstract getter at compile time. There is one
    // getter for each of the thirteen listed entities, and each returns the DAO bound to this
    // database instance.
    public abstract BatteryTestRecordsDao batteryTestRecordsDao();
    public abstract ChargingTestRecordsDao chargingTestRecordsDao();
    public abstract CrankingTestRecordsDao crankingTestRecordsDao();
    public abstract InVehicleTestRecordsDao inVehicleTestRecordsDao();
    public abstract InVehicleTestMonitorRecordsDao inVehicleTestMonitorRecordsDao();
    // The method name differs from its return type, VoltageMonitorChartRecordsDao, so callers must
    // use this name to reach that DAO.
    public abstract VoltageMonitorChartRecordsDao voltageMonitorRecordsDao();
    public abstract VoltageMonitorTestRecordsDao voltageMonitorTestRecordsDao();
    public abstract VoltageMonitorChartMarkersDao voltageMonitorChartMarkersDao();
    public abstract UserDao userDao();
    public abstract DeviceInfoDao deviceInfoDao();
    public abstract LiveMonitorRecordsDao liveMonitorRecordsDao();
    public abstract ChargingTestChartRecordsDao chargingTestChartRecordsDao();
    public abstract CrankingTestChartRecordsDao crankingTestChartRecordsDao();

    // The file is opened by this name. Renaming it would make Room create a new, empty database
    // with a fresh guest row instead of migrating the existing file.
    private static final String DB_NAME = "TesterDatabase.db";
    // volatile makes the reference assigned in getInstance visible to every thread once it is set.
    // Without it, the unlocked first null check could see a partly built object.
    private static volatile TesterDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    // A static pool, created once at class load, that lives for the whole process. Its four
    // threads let up to four submitted writes run at once. The builder does not allow main-thread
    // queries, so database work has to run on threads like these.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    // Existing rows receive -1 in the new column. SQLite only accepts ADD COLUMN ... NOT NULL when
    // a non-null default is given, so the DEFAULT clause is required here.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //alter in_vehicle_test_records_table
            database.execSQL("ALTER TABLE in_vehicle_test_records_table " +
                    "ADD COLUMN crankingTestResult INTEGER NOT NULL DEFAULT -1");
        }
    };

    // Adds columns to five existing tables and creates three new voltage-monitor tables, all in
    // one step. After migrate returns, Room checks each table against its entity. Any column whose
    // type, NOT NULL flag or primary key differs from the entity makes opening fail, so edits here
    // must track the entity classes. The CREATE TABLE statements use IF NOT EXISTS, so a table
    // that is already present is left as it is.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //alter users
            database.execSQL("ALTER TABLE users_table ADD COLUMN cloudAccount TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE users_table ADD COLUMN cloudToken TEXT DEFAULT 'N/A' ");
            // The NOT NULL columns in this migration all carry a DEFAULT, so that rows already in
            // the table get a value (0 here). The TEXT columns stay nullable, and existing rows
            // get 'N/A'.
            database.execSQL("ALTER TABLE users_table ADD COLUMN upload INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE users_table ADD COLUMN companyId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE users_table ADD COLUMN nationalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE users_table ADD COLUMN regionalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE users_table ADD COLUMN shopId TEXT DEFAULT 'N/A' ");
            //alterBatteryTestRecords
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN psn TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN isBatteryCharged TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN appVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN fwVersion TEXT DEFAULT 'N/A' ");
            // This column defaults to 1 rather than 0. The same default of 1 is used for
            // updateStatus in the charging, cranking and in-vehicle tables below, so every row
            // that existed before this step starts with 1.
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN updateStatus INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN companyId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN nationalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN regionalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE battery_test_records_table ADD COLUMN shopId TEXT DEFAULT 'N/A' ");
            //alter ChargingTestRecords
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN isChargingControl TEXT DEFAULT 'N/A' ");
            // The numeric columns added to the charging table use the "DEFAULT 0 not null" word
            // order. SQLite accepts constraints in either order, and the result matches the "NOT
            // NULL DEFAULT 0" form used for the in-vehicle table.
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN monitorTestDate INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN lowestMonitorVoltage REAL DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN highestMonitorVoltage REAL DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN lowestRipple REAL DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN lowestRippleResult INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN highestRipple REAL DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN highestRippleResult INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN timeSpent INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN timeLength INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN psn TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN appVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN fwVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN updateStatus INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN deviceName TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN companyId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN nationalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN regionalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE charging_test_records_table ADD COLUMN shopId TEXT DEFAULT 'N/A' ");
            //alter CrankingTestRecords
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN psn TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN appVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN fwVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN updateStatus INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN companyId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN nationalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN regionalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE cranking_test_records_table ADD COLUMN shopId TEXT DEFAULT 'N/A' ");
            //alter InVehicleTestRecords
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN crankingTestDate INTEGER NOT NULL DEFAULT 0");
            // in_vehicle_test_records_table already got crankingTestResult in 1 to 2, so a
            // version-1 file runs both steps in order. This step adds no column with that name
            // again, because a duplicate ADD COLUMN would fail.
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN isChargingControl TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN monitorTestDate INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN lowestRipple REAL NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN lowestRippleResult INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN highestRipple REAL NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN highestRippleResult INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN timeSpent INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN timeLength INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN psn TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN isBatteryCharged TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN appVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN fwVersion TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN updateStatus INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN companyId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN nationalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN regionalId TEXT DEFAULT 'N/A' ");
            database.execSQL("ALTER TABLE in_vehicle_test_records_table ADD COLUMN shopId TEXT DEFAULT 'N/A' ");
            //create VoltageMonitorChartRecords
            database.execSQL("CREATE TABLE IF NOT EXISTS voltage_monitor_records_table ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "mac TEXT NOT NULL, " +
                    "testDate INTEGER NOT NULL, " +
                    "recordTime INTEGER NOT NULL, " +
                    "voltage REAL NOT NULL);");

            //create VoltageMonitorTestRecords
            database.execSQL("CREATE TABLE IF NOT EXISTS voltage_monitor_test_records_table ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "testDate INTEGER NOT NULL, " +
                    "mac TEXT NOT NULL, " +
                    "deviceName TEXT, " +
                    "lowestMonitorVoltage REAL NOT NULL, " +
                    "highestMonitorVoltage REAL NOT NULL, " +
                    "psn TEXT, " +
                    "appVersion TEXT, " +
                    "fwVersion TEXT, " +
                    "updateStatus INTEGER NOT NULL, " +
                    "userEmail TEXT, " +
                    "companyId TEXT, " +
                    "nationalId TEXT, " +
                    "regionalId TEXT, " +
                    "shopId TEXT, " +
                    "timeSpent INTEGER NOT NULL, " +
                    "timeLength INTEGER NOT NULL);");

            //create VoltageMonitorChartMarkers
            database.execSQL("CREATE TABLE IF NOT EXISTS voltage_monitor_chart_markers_table ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "testDate INTEGER NOT NULL, " +
                    "coordinateX REAL NOT NULL, " +
                    "coordinateY REAL NOT NULL);");
        }
    };

    // Adds two NOT NULL columns to the live monitor table. Existing rows get offlineId 0 and an
    // empty userEmail, not the 'N/A' used by the 2 to 3 step.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //alter LiveMonitorRecords
            database.execSQL("ALTER TABLE live_monitor_records_table ADD COLUMN offlineId INTEGER DEFAULT 0 not null");
            database.execSQL("ALTER TABLE live_monitor_records_table ADD COLUMN userEmail TEXT DEFAULT '' not null");
        }
    };

    // Init Database
    public static TesterDatabase getInstance(final Context context) {
        // This check runs without the lock, so calls made after the instance exists never block.
        if (INSTANCE == null) {
            synchronized (TesterDatabase.class) {
                // The check is repeated under the lock because two threads can both pass the first
                // check. The second thread must see the instance the first one built instead of
                // building another.
                if (INSTANCE == null) {
                    // The application context is used because the singleton outlives any Activity
                    // that calls it. Room chains the migrations by their start and end versions;
                    // for example, a version-2 file runs MIGRATION_2_3 and then MIGRATION_3_4
                    // before first use. build() does not open the file. That happens on the first
                    // query, which is when onCreate or the migrations run.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            TesterDatabase.class, DB_NAME)
                            .addCallback(mTesterDatabaseCallback)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .build();
                }
            }
        }
        // Every call after the first returns this same object.
        return INSTANCE;
    }

    // Set during class initialization, so it is non-null before any getInstance call can pass it
    // to the builder.
    private static RoomDatabase.Callback mTesterDatabaseCallback = new RoomDatabase.Callback() {
        // The insert binds thirteen values to thirteen named columns in order. picturePath and the
        // four ID columns are bound as null, and cloudAccount is bound as an empty string rather
        // than 'N/A'. Columns not named, such as cloudToken, take their table defaults.
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            // The superclass call comes first. The seeding below must not run on an upgraded file,
            // because onCreate is not called on upgrade.
            super.onCreate(db);

            // onCreate fires only when the file is first created, never on upgrade, so databases
            // migrated from older versions do not get the guest row from here. The row is written
            // through db inside the open that the first query triggers, so that query (Login's
            // user list on the very first start) already sees it.
            //Add default user values
            db.execSQL("INSERT INTO users_table (name, address, emailAddress, phoneNumber, picturePath, notification, notificationFrequency, cloudAccount, upload, companyId, nationalId, regionalId, shopId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{"Guest", "Guest_add", "guest@batt.com", "123456", null, 0, 5, "", 0, null, null, null, null});
        }

        // Runs on every open, after creation or migration. It adds nothing beyond the superclass
        // behaviour.
        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
