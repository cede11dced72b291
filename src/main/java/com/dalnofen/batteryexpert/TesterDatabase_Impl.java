/*
 * Backs TesterDatabase with thirteen SQLite tables and connects schema creation, schema checks,
 * change tracking and data access objects to Room's database lifecycle. createOpenHelper gives the
 * platform open helper a delegate. That delegate's createAllTables, dropAllTables,
 * onValidateSchema and lifecycle hooks run when the database is created, upgraded or opened.
 * onOpen stores the connection in mDatabase and starts the invalidation tracker built by
 * createInvalidationTracker. The same table names repeat in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means editing every one of those places. Each DAO accessor builds its implementation once under
 * the database object's lock and caches it in a volatile field.
 */
package com.dalnofen.batteryexpert;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfoDao;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfoDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.UserDao;
import com.dalnofen.batteryexpert.DatabaseTables.UserDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkersDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkersDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartRecordsDao_Impl;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecordsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class for TesterDatabase. It supplies the schema callbacks, the change
 * tracker, table clearing, the converter map and the thirteen overridden DAO accessors. It holds
 * no state beyond the thirteen cached DAO instances and what the base class keeps.
 */
public final class TesterDatabase_Impl extends TesterDatabase {
  /**
   * Each DAO field starts null, is filled on first request by its accessor and is then reused for
   * the life of this database object. It is volatile so the accessor's unlocked read sees either
   * null or a fully constructed instance, never a half-built one.
   */
  private volatile UserDao _userDao;

  /**
   * Cache for the device DAO, filled only by deviceInfoDao under the same lazy, locked scheme as
   * every other DAO field here.
   */
  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile BatteryTestRecordsDao _batteryTestRecordsDao;

  private volatile CrankingTestRecordsDao _crankingTestRecordsDao;

  private volatile CrankingTestChartRecordsDao _crankingTestChartRecordsDao;

  private volatile ChargingTestRecordsDao _chargingTestRecordsDao;

  private volatile ChargingTestChartRecordsDao _chargingTestChartRecordsDao;

  private volatile InVehicleTestRecordsDao _inVehicleTestRecordsDao;

  private volatile InVehicleTestMonitorRecordsDao _inVehicleTestMonitorRecordsDao;

  /**
   * The field name follows the DAO type VoltageMonitorChartRecordsDao, but the accessor that fills
   * it is named voltageMonitorRecordsDao. A search by either name alone finds only half of the
   * pair.
   */
  private volatile VoltageMonitorChartRecordsDao _voltageMonitorChartRecordsDao;

  private volatile VoltageMonitorTestRecordsDao _voltageMonitorTestRecordsDao;

  private volatile VoltageMonitorChartMarkersDao _voltageMonitorChartMarkersDao;

  /**
   * Last of the thirteen cached DAO fields. Each of the thirteen accessors below writes exactly
   * one of these fields and no other code here assigns them.
   */
  private volatile LiveMonitorRecordsDao _liveMonitorRecordsDao;

  /**
   * Builds the SupportSQLiteOpenHelper the base database uses for every connection. All schema
   * knowledge sits in the anonymous delegate, so SQL for a new or changed table goes into that
   * delegate, and the delegate's expectations in onValidateSchema must change in the same edit.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 4 is the schema version. The open helper compares it with the version stored in
    // the database file to decide whether migrations or a destructive rebuild must run. The first
    // of the two hash strings after the delegate is the same text createAllTables writes into
    // room_master_table, and the open helper checks the stored value against these strings on
    // open. If the stored hash matches neither, opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Creates the full schema for a brand new database, or rebuilds it after dropAllTables. IF
      // NOT EXISTS keeps each statement harmless when a table is already present. An existing
      // table with a different layout is left unchanged, though, and would then fail
      // onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite never hands a deleted user's id to a new row.
        // emailAddress is the only required text column. Five text columns (cloudAccount,
        // companyId, nationalId, regionalId, shopId) fall back to 'N/A' and upload falls back to 0
        // when an insert omits them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `emailAddress` TEXT NOT NULL, `phoneNumber` TEXT, `picturePath` TEXT, `notification` INTEGER NOT NULL, `notificationFrequency` INTEGER NOT NULL, `cloudAccount` TEXT DEFAULT 'N/A', `cloudToken` TEXT, `upload` INTEGER NOT NULL DEFAULT 0, `companyId` TEXT DEFAULT 'N/A', `nationalId` TEXT DEFAULT 'N/A', `regionalId` TEXT DEFAULT 'N/A', `shopId` TEXT DEFAULT 'N/A')");
        // Keyed by mac rather than by id. id is only a NOT NULL integer with no uniqueness, so
        // inserting a second row with an existing mac conflicts with the first instead of adding a
        // row. OVP and LVP are the only REAL columns of this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_info_table` (`id` INTEGER NOT NULL, `mac` TEXT NOT NULL, `deviceName` TEXT, `lastConnectTime` INTEGER NOT NULL, `picturePath` TEXT, `clampType` INTEGER NOT NULL, `VIN` TEXT, `batteryInstallDate` TEXT, `batterySN` TEXT, `testInfo` TEXT, `testType` INTEGER NOT NULL, `batteryType` INTEGER NOT NULL, `batteryRating` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `OVP` REAL NOT NULL, `LVP` REAL NOT NULL, `JISName` TEXT, PRIMARY KEY(`mac`))");
        // Each battery test gets a fresh autoincrement id. mac is required but not unique, so one
        // device accumulates many rows, distinguished by id and testDate. Integer measurements
        // such as SOC, SOH, measuredVoltage and measuredCCA are NOT NULL without defaults, so
        // every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `battery_test_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `picturePath` TEXT, `testResult` INTEGER NOT NULL, `deviceName` TEXT, `clampType` INTEGER NOT NULL, `systemVoltage` INTEGER NOT NULL, `VIN` TEXT, `batterySN` TEXT, `SOC` INTEGER NOT NULL, `SOH` INTEGER NOT NULL, `measuredVoltage` INTEGER NOT NULL, `measuredCCA` INTEGER NOT NULL, `testInfo` TEXT, `batteryType` INTEGER NOT NULL, `batteryRating` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `testDate` INTEGER NOT NULL, `userEmail` TEXT, `JISName` TEXT, `psn` TEXT, `isBatteryCharged` TEXT, `appVersion` TEXT, `fwVersion` TEXT, `updateStatus` INTEGER NOT NULL, `companyId` TEXT, `nationalId` TEXT, `regionalId` TEXT, `shopId` TEXT)");
        // Cranking results carry crankingTestVoltage, crankingLowestVoltage and crankingTime as
        // required integers. They share the trailing userEmail, psn, appVersion, fwVersion,
        // updateStatus and companyId to shopId columns with the battery table, none of which has a
        // default here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cranking_test_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testResult` INTEGER NOT NULL, `deviceName` TEXT, `testDate` INTEGER NOT NULL, `crankingTestVoltage` INTEGER NOT NULL, `crankingLowestVoltage` INTEGER NOT NULL, `crankingTime` INTEGER NOT NULL, `userEmail` TEXT, `psn` TEXT, `appVersion` TEXT, `fwVersion` TEXT, `updateStatus` INTEGER NOT NULL, `companyId` TEXT, `nationalId` TEXT, `regionalId` TEXT, `shopId` TEXT)");
        // One row per sample with a single timeStamp and REAL voltage for a mac and testDate. The
        // autoincrement id is the only key, so inserting the same sample twice stores two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cranking_test_chart_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testDate` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `voltage` REAL NOT NULL)");
        // This table has the most DEFAULT clauses of any table: 'N/A' for several text columns and
        // 0 for the monitor and ripple columns. Every one of them must be repeated with the
        // identical literal in onValidateSchema. monitorTestDate and updateStatus are NOT NULL
        // without a default, so inserts must provide them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `charging_test_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testDate` INTEGER NOT NULL, `idleVoltage` INTEGER NOT NULL, `idleResult` INTEGER NOT NULL, `loadVoltage` INTEGER NOT NULL, `loadResult` INTEGER NOT NULL, `rippleVoltage` INTEGER NOT NULL, `rippleResult` INTEGER NOT NULL, `userEmail` TEXT, `isChargingControl` TEXT DEFAULT 'N/A', `monitorTestDate` INTEGER NOT NULL, `lowestMonitorVoltage` REAL NOT NULL DEFAULT 0, `highestMonitorVoltage` REAL NOT NULL DEFAULT 0, `lowestRipple` REAL NOT NULL DEFAULT 0, `lowestRippleResult` INTEGER NOT NULL DEFAULT 0, `highestRipple` REAL NOT NULL DEFAULT 0, `highestRippleResult` INTEGER NOT NULL DEFAULT 0, `timeSpent` INTEGER NOT NULL DEFAULT 0, `timeLength` INTEGER NOT NULL DEFAULT 0, `psn` TEXT DEFAULT 'N/A', `appVersion` TEXT DEFAULT 'N/A', `fwVersion` TEXT DEFAULT 'N/A', `updateStatus` INTEGER NOT NULL, `deviceName` TEXT DEFAULT 'N/A', `companyId` TEXT, `nationalId` TEXT, `regionalId` TEXT DEFAULT 'N/A', `shopId` TEXT DEFAULT 'N/A')");
        // Same five-column sample layout as the cranking chart table. The table name is the only
        // difference, so the two must be kept apart by name in queries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `charging_test_chart_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testDate` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `voltage` REAL NOT NULL)");
        // The widest table, combining battery, cranking, charging and monitor fields in one row.
        // It has no id column and testDate is the primary key. A second in-vehicle record with an
        // existing testDate therefore conflicts instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `in_vehicle_test_records_table` (`testDate` INTEGER NOT NULL, `mac` TEXT NOT NULL, `picturePath` TEXT, `testResult` INTEGER NOT NULL, `deviceName` TEXT, `clampType` INTEGER NOT NULL, `systemVoltage` INTEGER NOT NULL, `VIN` TEXT, `batterySN` TEXT, `SOC` INTEGER NOT NULL, `SOH` INTEGER NOT NULL, `measuredVoltage` INTEGER NOT NULL, `measuredCCA` INTEGER NOT NULL, `testInfo` TEXT, `batteryType` INTEGER NOT NULL, `batteryRating` INTEGER NOT NULL, `batteryCapacity` INTEGER NOT NULL, `crankingTestDate` INTEGER NOT NULL, `crankingTestResult` INTEGER NOT NULL, `crankingTestVoltage` INTEGER NOT NULL, `crankingLowestVoltage` INTEGER NOT NULL, `crankingTime` INTEGER NOT NULL, `idleVoltage` INTEGER NOT NULL, `idleResult` INTEGER NOT NULL, `loadVoltage` INTEGER NOT NULL, `loadResult` INTEGER NOT NULL, `rippleVoltage` INTEGER NOT NULL, `rippleResult` INTEGER NOT NULL, `isChargingControl` TEXT, `monitorTestDate` INTEGER NOT NULL, `lowestMonitorVoltage` REAL NOT NULL, `highestMonitorVoltage` REAL NOT NULL, `lowestRipple` REAL NOT NULL, `lowestRippleResult` INTEGER NOT NULL, `highestRipple` REAL NOT NULL, `highestRippleResult` INTEGER NOT NULL, `timeSpent` INTEGER NOT NULL, `timeLength` INTEGER NOT NULL, `JISName` TEXT, `finishState` INTEGER NOT NULL, `userEmail` TEXT, `psn` TEXT, `isBatteryCharged` TEXT, `appVersion` TEXT, `fwVersion` TEXT, `updateStatus` INTEGER NOT NULL, `companyId` TEXT, `nationalId` TEXT, `regionalId` TEXT, `shopId` TEXT, PRIMARY KEY(`testDate`))");
        // Samples for in-vehicle tests use recordTime rather than timeStamp, with REAL voltage and
        // an autoincrement id as the only key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `in_vehicle_test_monitor_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testDate` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `voltage` REAL NOT NULL)");
        // voltage is INTEGER here, while the other sample tables store REAL. offlineId defaults to
        // 0 and userEmail to the empty string, both NOT NULL. A row inserted without those values
        // therefore still satisfies the constraints instead of failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_monitor_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `recordTime` INTEGER NOT NULL, `voltage` INTEGER NOT NULL, `offlineId` INTEGER NOT NULL DEFAULT 0, `userEmail` TEXT NOT NULL DEFAULT '')");
        // Per-sample REAL voltages grouped by mac, testDate and recordTime. In onValidateSchema
        // this table is reported under the entity name VoltageMonitorChartsRecords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voltage_monitor_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `testDate` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `voltage` REAL NOT NULL)");
        // Summary row for a voltage monitor test. Its lowest and highest voltages are REAL NOT
        // NULL, and timeSpent and timeLength are required integers with no defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voltage_monitor_test_records_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testDate` INTEGER NOT NULL, `mac` TEXT NOT NULL, `deviceName` TEXT, `lowestMonitorVoltage` REAL NOT NULL, `highestMonitorVoltage` REAL NOT NULL, `psn` TEXT, `appVersion` TEXT, `fwVersion` TEXT, `updateStatus` INTEGER NOT NULL, `userEmail` TEXT, `companyId` TEXT, `nationalId` TEXT, `regionalId` TEXT, `shopId` TEXT, `timeSpent` INTEGER NOT NULL, `timeLength` INTEGER NOT NULL)");
        // Markers have no mac column and attach to a test only through testDate. Their coordinateX
        // and coordinateY are REAL NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voltage_monitor_chart_markers_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testDate` INTEGER NOT NULL, `coordinateX` REAL NOT NULL, `coordinateY` REAL NOT NULL)");
        // room_master_table holds the schema identity hash the open helper checks on every open.
        // It is not an entity table, so it is absent from the drop, clear, validation and tracker
        // lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps room_master_table at a single row however often
        // this runs. The hash here must stay equal to the first hash string given to
        // RoomOpenHelper, or the identity check on the next open rejects the database.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8acaa8ab666b9205dd9160aaa4c8845')");
      }

      // Drops all thirteen entity tables so the schema can be rebuilt from scratch, which happens
      // when the database is recreated instead of migrated. Every user, device and test record is
      // lost. IF EXISTS lets this run against databases from older versions that lack some tables.
      // room_master_table stays and is overwritten by the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users_table`");
        _db.execSQL("DROP TABLE IF EXISTS `device_info_table`");
        _db.execSQL("DROP TABLE IF EXISTS `battery_test_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cranking_test_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cranking_test_chart_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `charging_test_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `charging_test_chart_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `in_vehicle_test_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `in_vehicle_test_monitor_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `live_monitor_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `voltage_monitor_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `voltage_monitor_test_records_table`");
        _db.execSQL("DROP TABLE IF EXISTS `voltage_monitor_chart_markers_table`");
        // Registered callbacks hear about the destructive migration only after all drops, in list
        // order. The size is read once before the loop, and the null check covers a database built
        // without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a brand new database after the tables exist. It only forwards the event to
      // each registered callback in list order, so a callback can already insert initial rows at
      // this point.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration. The connection is published and change
      // tracking is started before any callback runs, so a callback that writes or queries works
      // against a database whose tracker is already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps this opened connection as the database's current one, so later operations through
        // the base class use it instead of opening another.
        mDatabase = _db;
        // Prepares the tracker built by createInvalidationTracker on this connection. Without this
        // step, observed queries on the thirteen tables would not be refreshed when their rows
        // change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run. It removes any FTS synchronisation triggers from the
      // database so that migrations operate on tables without them. onPostMigrate does not add
      // anything back.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks table by table, in a fixed order, that the live schema matches what the entity
      // classes expect, and returns at the first mismatch. For each table it fills a column map by
      // hand, wraps it with empty foreign key and index sets into an expected TableInfo, reads the
      // real table with TableInfo.read and compares the two. An invalid result makes the open
      // helper refuse the database after creation or migration, so a migration that leaves any
      // column type, null rule, key position or default different from these expectations makes
      // opening fail.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 15 matches the fifteen columns put below. Keys are column names, so the
        // order of the put calls has no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsUsersTable = new HashMap<String, TableInfo.Column>(15);
        // Column arguments are the name, the declared type, the NOT NULL flag, the primary key
        // position, the default value as SQL text and where the definition came from. For id, true
        // and 1 match INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, and a 0 position on the other
        // columns marks them as outside the key.
        _columnsUsersTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // emailAddress is the only text column of users_table with the NOT NULL flag set,
        // mirroring its CREATE statement, so storing a user without an email fails in SQLite.
        _columnsUsersTable.put("emailAddress", new TableInfo.Column("emailAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("picturePath", new TableInfo.Column("picturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("notificationFrequency", new TableInfo.Column("notificationFrequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is written with its quotes, 'N/A', exactly as it appears in the DEFAULT
        // clause and as SQLite reports it back. Writing N/A without quotes here would make the
        // live table and the expectation differ.
        _columnsUsersTable.put("cloudAccount", new TableInfo.Column("cloudAccount", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("cloudToken", new TableInfo.Column("cloudToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // upload is NOT NULL with default "0", so a row inserted without it stores 0 instead of
        // breaking the NOT NULL rule.
        _columnsUsersTable.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsersTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        // None of the tables declares foreign keys or indices, so both sets stay empty for every
        // table. Adding an index or foreign key to an entity means adding it to the CREATE
        // statement and to the matching set together.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsersTable = new TableInfo("users_table", _columnsUsersTable, _foreignKeysUsersTable, _indicesUsersTable);
        // Reads the real columns, foreign keys and indices of the table from the open database, so
        // the comparison below reflects what SQLite actually holds rather than what
        // createAllTables intended.
        final TableInfo _existingUsersTable = TableInfo.read(_db, "users_table");
        // A difference in the table name, in any column or in the foreign key or index sets makes
        // this table invalid and ends validation here.
        if (! _infoUsersTable.equals(_existingUsersTable)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // log shows which column differs. Tables after this one are not checked on this pass.
          return new RoomOpenHelper.ValidationResult(false, "users_table(com.dalnofen.batteryexpert.DatabaseTables.User).\n"
                  + " Expected:\n" + _infoUsersTable + "\n"
                  + " Found:\n" + _existingUsersTable);
        }
        // Worked key example: id gets position 0 while mac gets position 1, matching PRIMARY
        // KEY(`mac`). device_info_table therefore holds at most one row per mac value, even though
        // id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDeviceInfoTable = new HashMap<String, TableInfo.Column>(18);
        _columnsDeviceInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("lastConnectTime", new TableInfo.Column("lastConnectTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("picturePath", new TableInfo.Column("picturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("clampType", new TableInfo.Column("clampType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("VIN", new TableInfo.Column("VIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("batteryInstallDate", new TableInfo.Column("batteryInstallDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("batterySN", new TableInfo.Column("batterySN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("testInfo", new TableInfo.Column("testInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("testType", new TableInfo.Column("testType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("batteryType", new TableInfo.Column("batteryType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("batteryRating", new TableInfo.Column("batteryRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("batteryCapacity", new TableInfo.Column("batteryCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // OVP and LVP are the only REAL entries in this table. Declaring them INTEGER in either
        // place would break validation.
        _columnsDeviceInfoTable.put("OVP", new TableInfo.Column("OVP", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("LVP", new TableInfo.Column("LVP", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfoTable.put("JISName", new TableInfo.Column("JISName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceInfoTable = new TableInfo("device_info_table", _columnsDeviceInfoTable, _foreignKeysDeviceInfoTable, _indicesDeviceInfoTable);
        final TableInfo _existingDeviceInfoTable = TableInfo.read(_db, "device_info_table");
        if (! _infoDeviceInfoTable.equals(_existingDeviceInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "device_info_table(com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo).\n"
                  + " Expected:\n" + _infoDeviceInfoTable + "\n"
                  + " Found:\n" + _existingDeviceInfoTable);
        }
        // Twenty-nine entries, one per column of battery_test_records_table. id is the sole key,
        // and mac is the only required text column. Every other text column may hold null, and
        // none of the columns here carries a default.
        final HashMap<String, TableInfo.Column> _columnsBatteryTestRecordsTable = new HashMap<String, TableInfo.Column>(29);
        _columnsBatteryTestRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("picturePath", new TableInfo.Column("picturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("testResult", new TableInfo.Column("testResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("clampType", new TableInfo.Column("clampType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("systemVoltage", new TableInfo.Column("systemVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("VIN", new TableInfo.Column("VIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("batterySN", new TableInfo.Column("batterySN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("SOC", new TableInfo.Column("SOC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("SOH", new TableInfo.Column("SOH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("measuredVoltage", new TableInfo.Column("measuredVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("measuredCCA", new TableInfo.Column("measuredCCA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("testInfo", new TableInfo.Column("testInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("batteryType", new TableInfo.Column("batteryType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("batteryRating", new TableInfo.Column("batteryRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("batteryCapacity", new TableInfo.Column("batteryCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // testDate is required but not part of the key, so several battery test rows may share a
        // date. Only in_vehicle_test_records_table uses testDate as its key.
        _columnsBatteryTestRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("JISName", new TableInfo.Column("JISName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("psn", new TableInfo.Column("psn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("isBatteryCharged", new TableInfo.Column("isBatteryCharged", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // updateStatus is NOT NULL without a default in this table, so each insert has to set it
        // explicitly.
        _columnsBatteryTestRecordsTable.put("updateStatus", new TableInfo.Column("updateStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryTestRecordsTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryTestRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryTestRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryTestRecordsTable = new TableInfo("battery_test_records_table", _columnsBatteryTestRecordsTable, _foreignKeysBatteryTestRecordsTable, _indicesBatteryTestRecordsTable);
        final TableInfo _existingBatteryTestRecordsTable = TableInfo.read(_db, "battery_test_records_table");
        if (! _infoBatteryTestRecordsTable.equals(_existingBatteryTestRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "battery_test_records_table(com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords).\n"
                  + " Expected:\n" + _infoBatteryTestRecordsTable + "\n"
                  + " Found:\n" + _existingBatteryTestRecordsTable);
        }
        // Seventeen entries matching the seventeen columns of the cranking CREATE statement. The
        // cranking measurements and updateStatus are required, and the text metadata is nullable
        // with no defaults.
        final HashMap<String, TableInfo.Column> _columnsCrankingTestRecordsTable = new HashMap<String, TableInfo.Column>(17);
        _columnsCrankingTestRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("testResult", new TableInfo.Column("testResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("crankingTestVoltage", new TableInfo.Column("crankingTestVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("crankingLowestVoltage", new TableInfo.Column("crankingLowestVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("crankingTime", new TableInfo.Column("crankingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("psn", new TableInfo.Column("psn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("updateStatus", new TableInfo.Column("updateStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestRecordsTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrankingTestRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrankingTestRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrankingTestRecordsTable = new TableInfo("cranking_test_records_table", _columnsCrankingTestRecordsTable, _foreignKeysCrankingTestRecordsTable, _indicesCrankingTestRecordsTable);
        final TableInfo _existingCrankingTestRecordsTable = TableInfo.read(_db, "cranking_test_records_table");
        if (! _infoCrankingTestRecordsTable.equals(_existingCrankingTestRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cranking_test_records_table(com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords).\n"
                  + " Expected:\n" + _infoCrankingTestRecordsTable + "\n"
                  + " Found:\n" + _existingCrankingTestRecordsTable);
        }
        // The sample tables expect the same five columns: an autoincrement id key, a required mac
        // and three required numeric fields, with voltage declared REAL.
        final HashMap<String, TableInfo.Column> _columnsCrankingTestChartRecordsTable = new HashMap<String, TableInfo.Column>(5);
        _columnsCrankingTestChartRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestChartRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestChartRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestChartRecordsTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrankingTestChartRecordsTable.put("voltage", new TableInfo.Column("voltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrankingTestChartRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrankingTestChartRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrankingTestChartRecordsTable = new TableInfo("cranking_test_chart_records_table", _columnsCrankingTestChartRecordsTable, _foreignKeysCrankingTestChartRecordsTable, _indicesCrankingTestChartRecordsTable);
        final TableInfo _existingCrankingTestChartRecordsTable = TableInfo.read(_db, "cranking_test_chart_records_table");
        if (! _infoCrankingTestChartRecordsTable.equals(_existingCrankingTestChartRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cranking_test_chart_records_table(com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords).\n"
                  + " Expected:\n" + _infoCrankingTestChartRecordsTable + "\n"
                  + " Found:\n" + _existingCrankingTestChartRecordsTable);
        }
        // Twenty-nine entries, fifteen of which carry a default. The text defaults are written as
        // 'N/A' with quotes and the numeric ones as 0, matching the DEFAULT clauses character for
        // character.
        final HashMap<String, TableInfo.Column> _columnsChargingTestRecordsTable = new HashMap<String, TableInfo.Column>(29);
        _columnsChargingTestRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("idleVoltage", new TableInfo.Column("idleVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("idleResult", new TableInfo.Column("idleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("loadVoltage", new TableInfo.Column("loadVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("loadResult", new TableInfo.Column("loadResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("rippleVoltage", new TableInfo.Column("rippleVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("rippleResult", new TableInfo.Column("rippleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("isChargingControl", new TableInfo.Column("isChargingControl", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("monitorTestDate", new TableInfo.Column("monitorTestDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A REAL NOT NULL column whose default is the text "0", as written in the DEFAULT clause,
        // so the two definitions must keep the same literal.
        _columnsChargingTestRecordsTable.put("lowestMonitorVoltage", new TableInfo.Column("lowestMonitorVoltage", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("highestMonitorVoltage", new TableInfo.Column("highestMonitorVoltage", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("lowestRipple", new TableInfo.Column("lowestRipple", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("lowestRippleResult", new TableInfo.Column("lowestRippleResult", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("highestRipple", new TableInfo.Column("highestRipple", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("highestRippleResult", new TableInfo.Column("highestRippleResult", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("timeSpent", new TableInfo.Column("timeSpent", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("timeLength", new TableInfo.Column("timeLength", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("psn", new TableInfo.Column("psn", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        // updateStatus has no default even though the neighbouring text columns do, so it stays
        // required on insert into this table.
        _columnsChargingTestRecordsTable.put("updateStatus", new TableInfo.Column("updateStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestRecordsTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, "'N/A'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChargingTestRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChargingTestRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChargingTestRecordsTable = new TableInfo("charging_test_records_table", _columnsChargingTestRecordsTable, _foreignKeysChargingTestRecordsTable, _indicesChargingTestRecordsTable);
        final TableInfo _existingChargingTestRecordsTable = TableInfo.read(_db, "charging_test_records_table");
        if (! _infoChargingTestRecordsTable.equals(_existingChargingTestRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "charging_test_records_table(com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords).\n"
                  + " Expected:\n" + _infoChargingTestRecordsTable + "\n"
                  + " Found:\n" + _existingChargingTestRecordsTable);
        }
        // Same five-column expectation as the cranking chart table, checked under the charging
        // chart table name and entity.
        final HashMap<String, TableInfo.Column> _columnsChargingTestChartRecordsTable = new HashMap<String, TableInfo.Column>(5);
        _columnsChargingTestChartRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestChartRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestChartRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestChartRecordsTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChargingTestChartRecordsTable.put("voltage", new TableInfo.Column("voltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChargingTestChartRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChargingTestChartRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChargingTestChartRecordsTable = new TableInfo("charging_test_chart_records_table", _columnsChargingTestChartRecordsTable, _foreignKeysChargingTestChartRecordsTable, _indicesChargingTestChartRecordsTable);
        final TableInfo _existingChargingTestChartRecordsTable = TableInfo.read(_db, "charging_test_chart_records_table");
        if (! _infoChargingTestChartRecordsTable.equals(_existingChargingTestChartRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "charging_test_chart_records_table(com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords).\n"
                  + " Expected:\n" + _infoChargingTestChartRecordsTable + "\n"
                  + " Found:\n" + _existingChargingTestChartRecordsTable);
        }
        // Fifty entries for the widest table. Unlike the other record tables it has no id column,
        // so the key check rests on testDate alone.
        final HashMap<String, TableInfo.Column> _columnsInVehicleTestRecordsTable = new HashMap<String, TableInfo.Column>(50);
        // testDate has position 1 and no AUTOINCREMENT. The caller must choose a unique testDate
        // for each in-vehicle record, because a second row with the same value conflicts with the
        // first.
        _columnsInVehicleTestRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("picturePath", new TableInfo.Column("picturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("testResult", new TableInfo.Column("testResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("clampType", new TableInfo.Column("clampType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("systemVoltage", new TableInfo.Column("systemVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("VIN", new TableInfo.Column("VIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("batterySN", new TableInfo.Column("batterySN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("SOC", new TableInfo.Column("SOC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("SOH", new TableInfo.Column("SOH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("measuredVoltage", new TableInfo.Column("measuredVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("measuredCCA", new TableInfo.Column("measuredCCA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("testInfo", new TableInfo.Column("testInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("batteryType", new TableInfo.Column("batteryType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("batteryRating", new TableInfo.Column("batteryRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("batteryCapacity", new TableInfo.Column("batteryCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("crankingTestDate", new TableInfo.Column("crankingTestDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("crankingTestResult", new TableInfo.Column("crankingTestResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("crankingTestVoltage", new TableInfo.Column("crankingTestVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("crankingLowestVoltage", new TableInfo.Column("crankingLowestVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("crankingTime", new TableInfo.Column("crankingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("idleVoltage", new TableInfo.Column("idleVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("idleResult", new TableInfo.Column("idleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("loadVoltage", new TableInfo.Column("loadVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("loadResult", new TableInfo.Column("loadResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("rippleVoltage", new TableInfo.Column("rippleVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("rippleResult", new TableInfo.Column("rippleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("isChargingControl", new TableInfo.Column("isChargingControl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("monitorTestDate", new TableInfo.Column("monitorTestDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // In this table the monitor and ripple REAL columns are NOT NULL without defaults, while
        // the same columns in charging_test_records_table default to 0. Expectations for the two
        // tables therefore differ and must not be copied between them.
        _columnsInVehicleTestRecordsTable.put("lowestMonitorVoltage", new TableInfo.Column("lowestMonitorVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("highestMonitorVoltage", new TableInfo.Column("highestMonitorVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("lowestRipple", new TableInfo.Column("lowestRipple", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("lowestRippleResult", new TableInfo.Column("lowestRippleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("highestRipple", new TableInfo.Column("highestRipple", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("highestRippleResult", new TableInfo.Column("highestRippleResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("timeSpent", new TableInfo.Column("timeSpent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("timeLength", new TableInfo.Column("timeLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("JISName", new TableInfo.Column("JISName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // finishState appears only in this table and is a required integer with no default.
        _columnsInVehicleTestRecordsTable.put("finishState", new TableInfo.Column("finishState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("psn", new TableInfo.Column("psn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("isBatteryCharged", new TableInfo.Column("isBatteryCharged", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("updateStatus", new TableInfo.Column("updateStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestRecordsTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInVehicleTestRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInVehicleTestRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInVehicleTestRecordsTable = new TableInfo("in_vehicle_test_records_table", _columnsInVehicleTestRecordsTable, _foreignKeysInVehicleTestRecordsTable, _indicesInVehicleTestRecordsTable);
        final TableInfo _existingInVehicleTestRecordsTable = TableInfo.read(_db, "in_vehicle_test_records_table");
        if (! _infoInVehicleTestRecordsTable.equals(_existingInVehicleTestRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "in_vehicle_test_records_table(com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords).\n"
                  + " Expected:\n" + _infoInVehicleTestRecordsTable + "\n"
                  + " Found:\n" + _existingInVehicleTestRecordsTable);
        }
        // In-vehicle monitor samples use recordTime instead of timeStamp, so this map differs from
        // the chart tables by that one key.
        final HashMap<String, TableInfo.Column> _columnsInVehicleTestMonitorRecordsTable = new HashMap<String, TableInfo.Column>(5);
        _columnsInVehicleTestMonitorRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestMonitorRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestMonitorRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestMonitorRecordsTable.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInVehicleTestMonitorRecordsTable.put("voltage", new TableInfo.Column("voltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInVehicleTestMonitorRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInVehicleTestMonitorRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInVehicleTestMonitorRecordsTable = new TableInfo("in_vehicle_test_monitor_records_table", _columnsInVehicleTestMonitorRecordsTable, _foreignKeysInVehicleTestMonitorRecordsTable, _indicesInVehicleTestMonitorRecordsTable);
        final TableInfo _existingInVehicleTestMonitorRecordsTable = TableInfo.read(_db, "in_vehicle_test_monitor_records_table");
        if (! _infoInVehicleTestMonitorRecordsTable.equals(_existingInVehicleTestMonitorRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "in_vehicle_test_monitor_records_table(com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecords).\n"
                  + " Expected:\n" + _infoInVehicleTestMonitorRecordsTable + "\n"
                  + " Found:\n" + _existingInVehicleTestMonitorRecordsTable);
        }
        // Six entries. The last two columns are NOT NULL with defaults, so rows inserted without
        // offlineId or userEmail still satisfy the constraints.
        final HashMap<String, TableInfo.Column> _columnsLiveMonitorRecordsTable = new HashMap<String, TableInfo.Column>(6);
        _columnsLiveMonitorRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMonitorRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMonitorRecordsTable.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // voltage is INTEGER here, while every other sample table expects REAL. The expectation
        // follows this table's CREATE statement, and changing either alone breaks validation.
        _columnsLiveMonitorRecordsTable.put("voltage", new TableInfo.Column("voltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveMonitorRecordsTable.put("offlineId", new TableInfo.Column("offlineId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The empty-string default is written as two single quotes, the literal SQL text from the
        // DEFAULT clause.
        _columnsLiveMonitorRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveMonitorRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveMonitorRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveMonitorRecordsTable = new TableInfo("live_monitor_records_table", _columnsLiveMonitorRecordsTable, _foreignKeysLiveMonitorRecordsTable, _indicesLiveMonitorRecordsTable);
        final TableInfo _existingLiveMonitorRecordsTable = TableInfo.read(_db, "live_monitor_records_table");
        if (! _infoLiveMonitorRecordsTable.equals(_existingLiveMonitorRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "live_monitor_records_table(com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords).\n"
                  + " Expected:\n" + _infoLiveMonitorRecordsTable + "\n"
                  + " Found:\n" + _existingLiveMonitorRecordsTable);
        }
        // The table is named voltage_monitor_records_table, but the failure message below names
        // the entity VoltageMonitorChartsRecords. When changing this table, search for both names.
        final HashMap<String, TableInfo.Column> _columnsVoltageMonitorRecordsTable = new HashMap<String, TableInfo.Column>(5);
        _columnsVoltageMonitorRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorRecordsTable.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorRecordsTable.put("voltage", new TableInfo.Column("voltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoltageMonitorRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoltageMonitorRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoltageMonitorRecordsTable = new TableInfo("voltage_monitor_records_table", _columnsVoltageMonitorRecordsTable, _foreignKeysVoltageMonitorRecordsTable, _indicesVoltageMonitorRecordsTable);
        final TableInfo _existingVoltageMonitorRecordsTable = TableInfo.read(_db, "voltage_monitor_records_table");
        if (! _infoVoltageMonitorRecordsTable.equals(_existingVoltageMonitorRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "voltage_monitor_records_table(com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords).\n"
                  + " Expected:\n" + _infoVoltageMonitorRecordsTable + "\n"
                  + " Found:\n" + _existingVoltageMonitorRecordsTable);
        }
        // Seventeen entries. lowestMonitorVoltage and highestMonitorVoltage are REAL NOT NULL, and
        // timeSpent and timeLength are required integers with no defaults, unlike their
        // counterparts in charging_test_records_table.
        final HashMap<String, TableInfo.Column> _columnsVoltageMonitorTestRecordsTable = new HashMap<String, TableInfo.Column>(17);
        _columnsVoltageMonitorTestRecordsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("lowestMonitorVoltage", new TableInfo.Column("lowestMonitorVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("highestMonitorVoltage", new TableInfo.Column("highestMonitorVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("psn", new TableInfo.Column("psn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("updateStatus", new TableInfo.Column("updateStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("nationalId", new TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("regionalId", new TableInfo.Column("regionalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("timeSpent", new TableInfo.Column("timeSpent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorTestRecordsTable.put("timeLength", new TableInfo.Column("timeLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoltageMonitorTestRecordsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoltageMonitorTestRecordsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoltageMonitorTestRecordsTable = new TableInfo("voltage_monitor_test_records_table", _columnsVoltageMonitorTestRecordsTable, _foreignKeysVoltageMonitorTestRecordsTable, _indicesVoltageMonitorTestRecordsTable);
        final TableInfo _existingVoltageMonitorTestRecordsTable = TableInfo.read(_db, "voltage_monitor_test_records_table");
        if (! _infoVoltageMonitorTestRecordsTable.equals(_existingVoltageMonitorTestRecordsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "voltage_monitor_test_records_table(com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords).\n"
                  + " Expected:\n" + _infoVoltageMonitorTestRecordsTable + "\n"
                  + " Found:\n" + _existingVoltageMonitorTestRecordsTable);
        }
        // Four entries for the marker table, which has no mac column. coordinateX and coordinateY
        // are both expected as REAL NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVoltageMonitorChartMarkersTable = new HashMap<String, TableInfo.Column>(4);
        _columnsVoltageMonitorChartMarkersTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorChartMarkersTable.put("testDate", new TableInfo.Column("testDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorChartMarkersTable.put("coordinateX", new TableInfo.Column("coordinateX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoltageMonitorChartMarkersTable.put("coordinateY", new TableInfo.Column("coordinateY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoltageMonitorChartMarkersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoltageMonitorChartMarkersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoltageMonitorChartMarkersTable = new TableInfo("voltage_monitor_chart_markers_table", _columnsVoltageMonitorChartMarkersTable, _foreignKeysVoltageMonitorChartMarkersTable, _indicesVoltageMonitorChartMarkersTable);
        final TableInfo _existingVoltageMonitorChartMarkersTable = TableInfo.read(_db, "voltage_monitor_chart_markers_table");
        if (! _infoVoltageMonitorChartMarkersTable.equals(_existingVoltageMonitorChartMarkersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "voltage_monitor_chart_markers_table(com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers).\n"
                  + " Expected:\n" + _infoVoltageMonitorChartMarkersTable + "\n"
                  + " Found:\n" + _existingVoltageMonitorChartMarkersTable);
        }
        // Reached only when all thirteen tables matched their expectations. A valid result carries
        // a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty, so nothing runs after migrations finish and the FTS triggers removed in
      // onPreMigrate are not recreated here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b8acaa8ab666b9205dd9160aaa4c8845", "d92152f13a6ce10b1c5d115eeed1ee6e");
    // The configuration takes the application context and database name from the builder's
    // configuration. It routes every create, upgrade and open event to the RoomOpenHelper built
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration picks the concrete SQLite implementation. The
    // helper it returns is what getOpenHelper later yields, including inside clearAllTables.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes are tracked so that observed queries can be re-run. No FTS
   * shadow tables or views are declared in this schema, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match those in createAllTables exactly. A table left out of this list still reads
    // and writes normally, but changes to it would not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users_table","device_info_table","battery_test_records_table","cranking_test_records_table","cranking_test_chart_records_table","charging_test_records_table","charging_test_chart_records_table","in_vehicle_test_records_table","in_vehicle_test_monitor_records_table","live_monitor_records_table","voltage_monitor_records_table","voltage_monitor_test_records_table","voltage_monitor_chart_markers_table");
  }

  /**
   * Empties all thirteen entity tables in one transaction, then checkpoints and compacts the file.
   * Table structure and room_master_table are kept, so the database opens normally afterwards with
   * no rows.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built, because the deletes and VACUUM block on disk work.
    super.assertNotMainThread();
    // Opens or reuses the writable connection through the open helper built in createOpenHelper.
    // This can run the create or migrate callbacks first if the database was not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database object, so the deletes below form one
      // unit. Either every table is emptied, or, if any DELETE throws, none are.
      super.beginTransaction();
      // A DELETE without WHERE removes the rows but not the AUTOINCREMENT counters SQLite keeps in
      // sqlite_sequence, so ids continue from their old values after a clear.
      _db.execSQL("DELETE FROM `users_table`");
      _db.execSQL("DELETE FROM `device_info_table`");
      _db.execSQL("DELETE FROM `battery_test_records_table`");
      _db.execSQL("DELETE FROM `cranking_test_records_table`");
      _db.execSQL("DELETE FROM `cranking_test_chart_records_table`");
      _db.execSQL("DELETE FROM `charging_test_records_table`");
      _db.execSQL("DELETE FROM `charging_test_chart_records_table`");
      _db.execSQL("DELETE FROM `in_vehicle_test_records_table`");
      _db.execSQL("DELETE FROM `in_vehicle_test_monitor_records_table`");
      _db.execSQL("DELETE FROM `live_monitor_records_table`");
      _db.execSQL("DELETE FROM `voltage_monitor_records_table`");
      _db.execSQL("DELETE FROM `voltage_monitor_test_records_table`");
      _db.execSQL("DELETE FROM `voltage_monitor_chart_markers_table`");
      // Reached only when every DELETE succeeded. Without this call, endTransaction rolls the
      // deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed DELETE and ends the transaction, committing or rolling back,
      // before the cleanup steps.
      super.endTransaction();
      // Runs a full WAL checkpoint so the committed deletes reach the main database file before
      // VACUUM. The returned cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. In that case the file keeps its old size until a later clear.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. The base
   * database checks these against the converters supplied on the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Thirteen entries, one per DAO accessor below. A new DAO must be added here as well as
    // getting its own accessor and cached field.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BatteryTestRecordsDao.class, BatteryTestRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrankingTestRecordsDao.class, CrankingTestRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrankingTestChartRecordsDao.class, CrankingTestChartRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChargingTestRecordsDao.class, ChargingTestRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChargingTestChartRecordsDao.class, ChargingTestChartRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InVehicleTestRecordsDao.class, InVehicleTestRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InVehicleTestMonitorRecordsDao.class, InVehicleTestMonitorRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoltageMonitorChartRecordsDao.class, VoltageMonitorChartRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoltageMonitorTestRecordsDao.class, VoltageMonitorTestRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoltageMonitorChartMarkersDao.class, VoltageMonitorChartMarkersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LiveMonitorRecordsDao.class, LiveMonitorRecordsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Creates the user DAO lazily with double-checked locking. The unlocked read is the fast path
   * once the field is set. The second null check inside the lock stops two racing threads from
   * each building an instance.
   */
  @Override
  public UserDao userDao() {
    // Because the field is volatile, a non-null value seen here is a completely constructed DAO.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Every accessor locks on the database object itself, so DAO construction in different
      // accessors is serialised, as is any other code that synchronizes on this instance.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returns inside the lock, so the caller gets whichever instance was stored first, whether
        // by this thread or a racing one.
        return _userDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as userDao. Each DAO implementation receives this database object
   * as its only constructor argument.
   */
  @Override
  public DeviceInfoDao deviceInfoDao() {
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized(this) {
        if(_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
        return _deviceInfoDao;
      }
    }
  }

  /**
   * Instances are cached per database object, so two TesterDatabase_Impl objects each build and
   * keep their own battery test DAO.
   */
  @Override
  public BatteryTestRecordsDao batteryTestRecordsDao() {
    if (_batteryTestRecordsDao != null) {
      return _batteryTestRecordsDao;
    } else {
      synchronized(this) {
        if(_batteryTestRecordsDao == null) {
          _batteryTestRecordsDao = new BatteryTestRecordsDao_Impl(this);
        }
        return _batteryTestRecordsDao;
      }
    }
  }

  /**
   * If the DAO constructor throws, the field stays null and the next call tries construction again
   * instead of caching a failure.
   */
  @Override
  public CrankingTestRecordsDao crankingTestRecordsDao() {
    if (_crankingTestRecordsDao != null) {
      return _crankingTestRecordsDao;
    } else {
      synchronized(this) {
        if(_crankingTestRecordsDao == null) {
          _crankingTestRecordsDao = new CrankingTestRecordsDao_Impl(this);
        }
        return _crankingTestRecordsDao;
      }
    }
  }

  /**
   * A caller never receives null here. The fast path returns only a non-null field, and the locked
   * path fills the field before returning it.
   */
  @Override
  public CrankingTestChartRecordsDao crankingTestChartRecordsDao() {
    if (_crankingTestChartRecordsDao != null) {
      return _crankingTestChartRecordsDao;
    } else {
      synchronized(this) {
        if(_crankingTestChartRecordsDao == null) {
          _crankingTestChartRecordsDao = new CrankingTestChartRecordsDao_Impl(this);
        }
        return _crankingTestChartRecordsDao;
      }
    }
  }

  /**
   * The lock is taken only while the field is still null. After the first successful call, reads
   * of the charging test DAO avoid synchronisation entirely.
   */
  @Override
  public ChargingTestRecordsDao chargingTestRecordsDao() {
    if (_chargingTestRecordsDao != null) {
      return _chargingTestRecordsDao;
    } else {
      synchronized(this) {
        if(_chargingTestRecordsDao == null) {
          _chargingTestRecordsDao = new ChargingTestRecordsDao_Impl(this);
        }
        return _chargingTestRecordsDao;
      }
    }
  }

  /**
   * Holds the same pattern as the other twelve accessors. A change to the locking scheme has to be
   * repeated in each of them.
   */
  @Override
  public ChargingTestChartRecordsDao chargingTestChartRecordsDao() {
    if (_chargingTestChartRecordsDao != null) {
      return _chargingTestChartRecordsDao;
    } else {
      synchronized(this) {
        if(_chargingTestChartRecordsDao == null) {
          _chargingTestChartRecordsDao = new ChargingTestChartRecordsDao_Impl(this);
        }
        return _chargingTestChartRecordsDao;
      }
    }
  }

  /**
   * The instance built here shares this database's open helper and invalidation tracker with every
   * other DAO, so its writes notify observers of the other DAOs' tables.
   */
  @Override
  public InVehicleTestRecordsDao inVehicleTestRecordsDao() {
    if (_inVehicleTestRecordsDao != null) {
      return _inVehicleTestRecordsDao;
    } else {
      synchronized(this) {
        if(_inVehicleTestRecordsDao == null) {
          _inVehicleTestRecordsDao = new InVehicleTestRecordsDao_Impl(this);
        }
        return _inVehicleTestRecordsDao;
      }
    }
  }

  /**
   * Lazily builds the in-vehicle monitor DAO under the shared lock, caching it in its volatile
   * field.
   */
  @Override
  public InVehicleTestMonitorRecordsDao inVehicleTestMonitorRecordsDao() {
    if (_inVehicleTestMonitorRecordsDao != null) {
      return _inVehicleTestMonitorRecordsDao;
    } else {
      synchronized(this) {
        if(_inVehicleTestMonitorRecordsDao == null) {
          _inVehicleTestMonitorRecordsDao = new InVehicleTestMonitorRecordsDao_Impl(this);
        }
        return _inVehicleTestMonitorRecordsDao;
      }
    }
  }

  /**
   * The method name voltageMonitorRecordsDao differs from its return type and field name, which
   * use VoltageMonitorChartRecords. Because it overrides the base accessor of this name, renaming
   * it means renaming the base declaration too.
   */
  @Override
  public VoltageMonitorChartRecordsDao voltageMonitorRecordsDao() {
    if (_voltageMonitorChartRecordsDao != null) {
      return _voltageMonitorChartRecordsDao;
    } else {
      synchronized(this) {
        if(_voltageMonitorChartRecordsDao == null) {
          _voltageMonitorChartRecordsDao = new VoltageMonitorChartRecordsDao_Impl(this);
        }
        return _voltageMonitorChartRecordsDao;
      }
    }
  }

  /**
   * Follows the same double-checked creation. The volatile field written inside the lock is what
   * later unlocked reads return.
   */
  @Override
  public VoltageMonitorTestRecordsDao voltageMonitorTestRecordsDao() {
    if (_voltageMonitorTestRecordsDao != null) {
      return _voltageMonitorTestRecordsDao;
    } else {
      synchronized(this) {
        if(_voltageMonitorTestRecordsDao == null) {
          _voltageMonitorTestRecordsDao = new VoltageMonitorTestRecordsDao_Impl(this);
        }
        return _voltageMonitorTestRecordsDao;
      }
    }
  }

  /**
   * Lazily builds the chart markers DAO. Like the others, it is created at most once per database
   * object, even under concurrent first calls.
   */
  @Override
  public VoltageMonitorChartMarkersDao voltageMonitorChartMarkersDao() {
    if (_voltageMonitorChartMarkersDao != null) {
      return _voltageMonitorChartMarkersDao;
    } else {
      synchronized(this) {
        if(_voltageMonitorChartMarkersDao == null) {
          _voltageMonitorChartMarkersDao = new VoltageMonitorChartMarkersDao_Impl(this);
        }
        return _voltageMonitorChartMarkersDao;
      }
    }
  }

  /**
   * Last of the thirteen accessors. It fills the live monitor DAO field on first use and returns
   * the cached instance on every later call.
   */
  @Override
  public LiveMonitorRecordsDao liveMonitorRecordsDao() {
    if (_liveMonitorRecordsDao != null) {
      return _liveMonitorRecordsDao;
    } else {
      synchronized(this) {
        if(_liveMonitorRecordsDao == null) {
          _liveMonitorRecordsDao = new LiveMonitorRecordsDao_Impl(this);
        }
        return _liveMonitorRecordsDao;
      }
    }
  }
}
