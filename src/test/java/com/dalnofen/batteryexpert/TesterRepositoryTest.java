/*
 * Runs TesterRepository against a real Room database under Robolectric, the way the app's pages
 * and background jobs call it. Before and after each test, resetDatabase closes the shared
 * database instance and clears it, so every test starts with a fresh file. Writes go through the
 * repository's write executor and are awaited with drain before anything is read; reads go through
 * bg on a single worker thread. The record factories bt, ct, cht, vm and ivt vary only the user,
 * the test date, the upload status and, for in-vehicle records, the finish state. The tests cover
 * the Guest user added on first open, the migration of a hand-built version-1 file, pruning of the
 * oldest records, trimming of the live history, and selection of records for upload.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.ToLongFunction;

/**
 * The data layer through TesterRepository, as the app's pages and jobs call it. Gets run on a
 * worker thread (Room refuses the main thread); queued writes are awaited with drain().
 */
@RunWith(RobolectricTestRunner.class)
public class TesterRepositoryTest {
    /**
     * Two users, A and B, let the tests check that pruning and upload selection keep to one user;
     * every record uses the same address.
     */
    private static final String A = "ann@x.example", B = "bob@x.example", MAC = "AA:BB:CC:DD:EE:FF";
    /**
     * A single worker thread keeps Room off the main thread and runs the bg calls one at a time,
     * in the order they are made.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Context ctx;
    private TesterRepository repo;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Draining first lets queued writes finish before resetDatabase closes the database under
        // them.
        drain();
        resetDatabase();
        worker.shutdownNow();
    }

    /** TesterDatabase.INSTANCE outlives the Robolectric application: close it and start anew. */
    private static void resetDatabase() throws Exception {
        // The instance is held in a private static field; closing it and setting it to null makes
        // the next getInstance open the database anew.
        Field f = TesterDatabase.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        TesterDatabase db = (TesterDatabase) f.get(null);
        if (db != null) db.close();
        f.set(null, null);
    }

    private <T> T bg(Callable<T> c) throws Exception {
        // Blocks for at most 60 s; an exception thrown by the task reaches the test wrapped in an
        // ExecutionException.
        return worker.submit(c).get(60, TimeUnit.SECONDS);
    }

    /** Waits until every task queued so far on the repository's write executor has finished. */
    private static void drain() throws Exception {
        // Queues one barrier task for each possible pool thread. The barrier, with n + 1 parties,
        // trips only when n of these tasks hold all n threads at the same time, so every task the
        // pool took before them has finished; for example, a pool of 4 gives four tasks plus this
        // thread, 5 parties in all.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TesterDatabase.databaseWriteExecutor;
        int n = pool.getMaximumPoolSize();
        CyclicBarrier barrier = new CyclicBarrier(n + 1);
        for (int i = 0; i < n; i++) {
            pool.execute(() -> {
                try { barrier.await(); } catch (Exception e) { throw new RuntimeException(e); }
            });
        }
        // The timeout turns a write that never finishes into a TimeoutException instead of a hung
        // test.
        barrier.await(60, TimeUnit.SECONDS);
    }

    private static <T> long[] dates(List<T> rows, ToLongFunction<T> date) {
        // Keeps the order of the list, so comparing arrays checks order as well as the dates
        // unless the caller sorts them.
        return rows.stream().mapToLong(date).toArray();
    }

    /**
     * Among the values that matter to these tests, only email, date and the status used for upload
     * selection vary; the other fields are fixed.
     */
    private static BatteryTestRecords bt(String email, long date, int status) {
        return new BatteryTestRecords(MAC, null, 0, "dev", date, "", "", "", 80, 90, 12600, 500, 0, 0, 500, "",
                email, 1, 0, "PSN1", "YES", "1.0", "1.0", status, null, null, null, null);
    }

    private static CrankingTestRecords ct(String email, long date, int status) {
        return new CrankingTestRecords(MAC, 1, "dev", date, 10500, 9800, 120, email, "PSN1", "1.0", "1.0",
                status, null, null, null, null);
    }

    private static ChargingTestRecords cht(String email, long date, int status) {
        return new ChargingTestRecords(MAC, date, 13800, 2, 13600, 2, 100, 2, email, "NO", 0, 0f, 0f, 0f, 0, 0f,
                0, 0, 0, "PSN1", "1.0", "1.0", status, "dev", null, null, null, null);
    }

    private static VoltageMonitorTestRecords vm(String email, long date, int status) {
        return new VoltageMonitorTestRecords(date, MAC, "dev", 12.1f, 12.9f, "PSN1", "1.0", "1.0", status, email,
                null, null, null, null, 60, 60);
    }

    /**
     * finishState is the value the upload selection checks; 2 marks a finished in-vehicle test.
     */
    private static InVehicleTestRecords ivt(String email, long date, int status, int finishState) {
        return new InVehicleTestRecords(MAC, null, 0, "dev", date, "", "", "", 80, 90, 12600, 500, 0, 0, 500, "",
                1, 0, date, 1, 10500, 9800, 120, 13800, 2, 13600, 2, 100, 2, "NO", 0, 0f, 0f, 0f, 0, 0f, 0, 0, 0,
                finishState, email, "PSN1", "YES", "1.0", "1.0", status, null, null, null, null);
    }

    // J1: the first open of a new database adds the Guest user that the login pager shows.
    @Test
    public void newDatabaseHoldsTheGuestUser() throws Exception {
        repo = new TesterRepository(ctx);
        bg(() -> repo.getUser());          // first open: onCreate queues the Guest insert
        // Waits for the Guest insert that onCreate queued, so the second read sees it.
        drain();
        List<User> users = bg(() -> repo.getUser());
        assertEquals(1, users.size());
        assertEquals("Guest", users.get(0).name);
    }

    // An installed version-1 database is migrated 1→2→3→4, passes Room's schema check and keeps
    // its users and test records; carried-over records become pending uploads.
    @Test
    public void version1DatabaseMigratesToVersion4AndKeepsItsRows() throws Exception {
        // The file is built at the path Room opens for TesterDatabase.db, so the repository finds
        // it and migrates it.
        File file = ctx.getDatabasePath("TesterDatabase.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-4 tables less what MIGRATION_1_2/2_3/3_4 add.
        String[] schema = {
            "CREATE TABLE users_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, address TEXT, emailAddress TEXT NOT NULL, phoneNumber TEXT, picturePath TEXT, notification INTEGER NOT NULL, notificationFrequency INTEGER NOT NULL)",
            "CREATE TABLE device_info_table (id INTEGER NOT NULL, mac TEXT NOT NULL, deviceName TEXT, lastConnectTime INTEGER NOT NULL, picturePath TEXT, clampType INTEGER NOT NULL, VIN TEXT, batteryInstallDate TEXT, batterySN TEXT, testInfo TEXT, testType INTEGER NOT NULL, batteryType INTEGER NOT NULL, batteryRating INTEGER NOT NULL, batteryCapacity INTEGER NOT NULL, notification INTEGER NOT NULL, OVP REAL NOT NULL, LVP REAL NOT NULL, JISName TEXT, PRIMARY KEY(mac))",
            "CREATE TABLE battery_test_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, picturePath TEXT, testResult INTEGER NOT NULL, deviceName TEXT, clampType INTEGER NOT NULL, systemVoltage INTEGER NOT NULL, VIN TEXT, batterySN TEXT, SOC INTEGER NOT NULL, SOH INTEGER NOT NULL, measuredVoltage INTEGER NOT NULL, measuredCCA INTEGER NOT NULL, testInfo TEXT, batteryType INTEGER NOT NULL, batteryRating INTEGER NOT NULL, batteryCapacity INTEGER NOT NULL, testDate INTEGER NOT NULL, userEmail TEXT, JISName TEXT)",
            "CREATE TABLE cranking_test_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, testResult INTEGER NOT NULL, deviceName TEXT, testDate INTEGER NOT NULL, crankingTestVoltage INTEGER NOT NULL, crankingLowestVoltage INTEGER NOT NULL, crankingTime INTEGER NOT NULL, userEmail TEXT)",
            "CREATE TABLE cranking_test_chart_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, testDate INTEGER NOT NULL, timeStamp INTEGER NOT NULL, voltage REAL NOT NULL)",
            "CREATE TABLE charging_test_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, testDate INTEGER NOT NULL, idleVoltage INTEGER NOT NULL, idleResult INTEGER NOT NULL, loadVoltage INTEGER NOT NULL, loadResult INTEGER NOT NULL, rippleVoltage INTEGER NOT NULL, rippleResult INTEGER NOT NULL, userEmail TEXT)",
            "CREATE TABLE charging_test_chart_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, testDate INTEGER NOT NULL, timeStamp INTEGER NOT NULL, voltage REAL NOT NULL)",
            "CREATE TABLE in_vehicle_test_records_table (testDate INTEGER NOT NULL, mac TEXT NOT NULL, picturePath TEXT, testResult INTEGER NOT NULL, deviceName TEXT, clampType INTEGER NOT NULL, systemVoltage INTEGER NOT NULL, VIN TEXT, batterySN TEXT, SOC INTEGER NOT NULL, SOH INTEGER NOT NULL, measuredVoltage INTEGER NOT NULL, measuredCCA INTEGER NOT NULL, testInfo TEXT, batteryType INTEGER NOT NULL, batteryRating INTEGER NOT NULL, batteryCapacity INTEGER NOT NULL, crankingTestVoltage INTEGER NOT NULL, crankingLowestVoltage INTEGER NOT NULL, crankingTime INTEGER NOT NULL, idleVoltage INTEGER NOT NULL, idleResult INTEGER NOT NULL, loadVoltage INTEGER NOT NULL, loadResult INTEGER NOT NULL, rippleVoltage INTEGER NOT NULL, rippleResult INTEGER NOT NULL, lowestMonitorVoltage REAL NOT NULL, highestMonitorVoltage REAL NOT NULL, JISName TEXT, finishState INTEGER NOT NULL, userEmail TEXT, PRIMARY KEY(testDate))",
            "CREATE TABLE in_vehicle_test_monitor_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, testDate INTEGER NOT NULL, recordTime INTEGER NOT NULL, voltage REAL NOT NULL)",
            "CREATE TABLE live_monitor_records_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mac TEXT NOT NULL, recordTime INTEGER NOT NULL, voltage INTEGER NOT NULL)"};
        // The tables are created exactly as the version-1 schema, so the migrations must add every
        // later column for Room's schema check to pass.
        for (String sql : schema) v1.execSQL(sql);
        v1.execSQL("INSERT INTO users_table (name, address, emailAddress, notification, notificationFrequency) VALUES (?,?,?,?,?)",
                new Object[]{"Ann", "Street 1", A, 1, 5});
        v1.execSQL("INSERT INTO battery_test_records_table (mac, testResult, clampType, systemVoltage, SOC, SOH, measuredVoltage, measuredCCA, batteryType, batteryRating, batteryCapacity, testDate, userEmail) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{MAC, 0, 0, 1, 80, 90, 12600, 500, 0, 0, 500, 1000L, A});
        v1.execSQL("INSERT INTO live_monitor_records_table (mac, recordTime, voltage) VALUES (?,?,?)",
                new Object[]{MAC, 2000L, 12600});
        // Setting the version to 1 makes Room run the 1→2, 2→3 and 3→4 migrations when the
        // repository first opens the file.
        v1.setVersion(1);
        v1.close();

        repo = new TesterRepository(ctx);
        assertEquals("Ann", bg(() -> repo.getUserByEmail(A)).get(0).name);
        // The carried-over battery record is selected for upload with status 1, which shows that
        // the migration marked it as pending.
        assertArrayEquals(new long[]{1000}, dates(bg(() -> repo.getBatteryTestRecordsForUpload(1, A)), r -> r.testDate));
        LiveMonitorRecords[] live = bg(() -> repo.getLiveMonitorHistory(MAC, 0, 3000));
        assertEquals(1, live.length);
        // The migrated live reading, which had no user column in version 1, reads back with an
        // empty user email.
        assertEquals("", live[0].userEmail);
    }

    // "Database full" on the battery and in-vehicle pages: deleteBatteryTest(qty) and
    // deleteInVehicleTestRecords(qty), queued on the executor, remove the qty oldest records by test date.
    @Test
    public void syncPruningDeletesTheOldestRecords() throws Exception {
        repo = new TesterRepository(ctx);
        // The dates are inserted out of order, so the pruning must choose by test date and not by
        // insertion order.
        for (long date : new long[]{300, 100, 200, 400}) {
            repo.insertBatteryTestRecords(bt(A, date, 1));
            repo.insertInVehicleTestRecords(ivt(A, date, 1, 2));
        }
        drain();
        // Deleting the two oldest removes the records dated 100 and 200, leaving 300 and 400.
        repo.deleteBatteryTest(2);
        repo.deleteInVehicleTestRecords(2);
        drain();
        // The battery read order is not part of the check, so those dates are sorted; the
        // in-vehicle read is expected newest first.
        assertArrayEquals(new long[]{300, 400}, sorted(dates(bg(() -> repo.getBatteryTestRecordsByUser(A)), r -> r.testDate)));
        assertArrayEquals(new long[]{400, 300}, dates(bg(() -> repo.getInVehicleTestRecordsByUser(A)), r -> r.testDate));
    }

    private static long[] sorted(long[] a) {
        Arrays.sort(a);
        return a;
    }

    // "Database full" on the cranking, charging and voltage-monitor pages: the user's qty oldest
    // records go, with the chart rows of their test dates; other users' records and newer charts stay.
    @Test
    public void pruningPerUserDeletesTheUsersOldestRecordsAndTheirCharts() throws Exception {
        repo = new TesterRepository(ctx);
        // User B's record has date 0, the oldest of all, so a pruning step that ignored the user
        // would remove it instead of one of A's.
        long[][] rows = {{1, 0}, {2, 0}, {3, 0}, {0, 1}};   // {testDate, 0 = user A / 1 = user B}
        for (long[] r : rows) {
            String email = r[1] == 0 ? A : B;
            repo.insertCrankingTestRecords(ct(email, r[0], 1));
            // Each test date gets one chart row in each chart table, so deleting a record can be
            // checked by its chart rows.
            repo.insertCrankingTestChartRecords(new CrankingTestChartRecords(MAC, r[0], 5, 11.5f));
            repo.insertChargingTestRecords(cht(email, r[0], 1));
            repo.insertChargingTestChartRecords(new ChargingTestChartRecords(MAC, r[0], 5, 13.8f));
            repo.insertVoltageMonitorTestRecords(vm(email, r[0], 1));
            repo.insertAllVoltageMonitorChartRecords(Collections.singletonList(new VoltageMonitorChartsRecords(MAC, r[0], 5, 12.5f)));
        }
        drain();
        // User A's two oldest records, dated 1 and 2, go; B's record dated 0 and A's record dated
        // 3 stay.
        repo.deleteCrankingTest(A, 2);
        repo.deleteChargingTestRecords(A, 2);
        repo.deleteVoltageMonitorTestRecord(A, 2);
        drain();
        assertArrayEquals(new long[]{3}, dates(bg(() -> repo.getCrankingTestRecordsByUser(A)), r -> r.testDate));
        assertArrayEquals(new long[]{3}, dates(bg(() -> repo.getChargingTestRecordsByUser(A)), r -> r.testDate));
        assertArrayEquals(new long[]{3}, dates(bg(() -> repo.getVoltageMonitorTestRecordsByUser(A)), r -> r.testDate));
        assertArrayEquals(new long[]{0}, dates(bg(() -> repo.getCrankingTestRecordsByUser(B)), r -> r.testDate));
        assertArrayEquals(new long[]{0}, dates(bg(() -> repo.getChargingTestRecordsByUser(B)), r -> r.testDate));
        assertArrayEquals(new long[]{0}, dates(bg(() -> repo.getVoltageMonitorTestRecordsByUser(B)), r -> r.testDate));
        for (long[] r : rows) {
            // Chart rows remain only for the kept dates 0 and 3.
            int expected = (r[0] == 1 || r[0] == 2) ? 0 : 1;
            assertEquals(expected, bg(() -> repo.getCrankingTestChartRecords(r[0])).size());
            assertEquals(expected, bg(() -> repo.getChargingTestChartRecords(r[0])).size());
            assertEquals(expected, bg(() -> repo.getVoltageMonitorChartRecords(r[0])).size());
        }
    }

    // Login trims the live-monitor history to the newest 1,500,000 readings.
    @Test
    public void liveMonitorHistoryKeepsTheNewest1500000Readings() throws Exception {
        repo = new TesterRepository(ctx);
        bg(() -> {
            // A recursive SQL query inserts 1,500,002 readings in one statement, with record times
            // 1 to 1,500,002.
            TesterDatabase.getInstance(ctx).getOpenHelper().getWritableDatabase().execSQL(
                    "WITH RECURSIVE n(t) AS (SELECT 1 UNION ALL SELECT t + 1 FROM n WHERE t < ?) "
                    + "INSERT INTO live_monitor_records_table (mac, recordTime, voltage) SELECT ?, t, 12600 FROM n",
                    new Object[]{1_500_002, MAC});
            return null;
        });
        // Trimming to 1,500,000 readings removes the two oldest, at times 1 and 2, so the oldest
        // left is at time 3.
        repo.deleteLiveMonitorHistoryOverQty();
        drain();
        LiveMonitorRecords[] oldest = bg(() -> repo.getLiveMonitorHistory(MAC, 0, 4));
        assertEquals(1, oldest.length);
        assertEquals(3, oldest[0].recordTime);
    }

    private void insertUploadRows() throws Exception {
        // {testDate, updateStatus, 0 = user A / 1 = user B}; user A's pending records are 100 and 200.
        for (long[] r : new long[][]{{200, 1, 0}, {50, 2, 0}, {100, 1, 0}, {10, 1, 1}}) {
            String email = r[2] == 0 ? A : B;
            int status = (int) r[1];
            repo.insertBatteryTestRecords(bt(email, r[0], status));
            repo.insertCrankingTestRecords(ct(email, r[0], status));
            repo.insertChargingTestRecords(cht(email, r[0], status));
            repo.insertVoltageMonitorTestRecords(vm(email, r[0], status));
            repo.insertInVehicleTestRecords(ivt(email, r[0], status, 2));
        }
        // An unfinished in-vehicle test, if it were selected, would fall between 100 and 200, so
        // the expected dates show that it is left out.
        repo.insertInVehicleTestRecords(ivt(A, 150, 1, 1));   // pending but not finished
        drain();
    }

    // UploadTask sends the current user's records with updateStatus 1, oldest first; an in-vehicle
    // test only once finished (finishState 2).
    @Test
    public void uploadSelectionTakesTheUsersPendingRecordsOldestFirst() throws Exception {
        repo = new TesterRepository(ctx);
        insertUploadRows();
        // Only A's pending records, oldest first, are expected from every upload query.
        long[] pending = {100, 200};
        assertArrayEquals(pending, dates(bg(() -> repo.getBatteryTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(pending, dates(bg(() -> repo.getCrankingTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(pending, dates(bg(() -> repo.getChargingTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(pending, dates(bg(() -> repo.getInVehicleTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(pending, dates(bg(() -> repo.getVoltageMonitorTestRecordsForUpload(1, A)), r -> r.testDate));
    }

    // After the server accepts a record, UploadTask saves it with updateStatus 2 through the
    // update* calls, and the next pass no longer selects it.
    @Test
    public void recordSavedAsUploadedLeavesTheUploadSelection() throws Exception {
        repo = new TesterRepository(ctx);
        insertUploadRows();
        // Index 0 of each upload list is the oldest pending record, the one dated 100.
        BatteryTestRecords b = bg(() -> repo.getBatteryTestRecordsForUpload(1, A)).get(0);
        CrankingTestRecords c = bg(() -> repo.getCrankingTestRecordsForUpload(1, A)).get(0);
        ChargingTestRecords ch = bg(() -> repo.getChargingTestRecordsForUpload(1, A)).get(0);
        InVehicleTestRecords iv = bg(() -> repo.getInVehicleTestRecordsForUpload(1, A)).get(0);
        VoltageMonitorTestRecords v = bg(() -> repo.getVoltageMonitorTestRecordsForUpload(1, A)).get(0);
        // Status 2 marks a record as uploaded, which removes it from the selection of pending
        // records.
        b.updateStatus = c.updateStatus = ch.updateStatus = iv.updateStatus = v.updateStatus = 2;
        repo.updateBatteryTestRecords(b);
        repo.updateCrankingTestRecords(c);
        repo.updateChargingTestRecords(ch);
        repo.updateInVehicleTestRecords(iv);
        repo.updateVoltageMonitorTestRecords(v);
        drain();
        // Only the record dated 200 is still pending after the update.
        long[] left = {200};
        assertArrayEquals(left, dates(bg(() -> repo.getBatteryTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(left, dates(bg(() -> repo.getCrankingTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(left, dates(bg(() -> repo.getChargingTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(left, dates(bg(() -> repo.getInVehicleTestRecordsForUpload(1, A)), r -> r.testDate));
        assertArrayEquals(left, dates(bg(() -> repo.getVoltageMonitorTestRecordsForUpload(1, A)), r -> r.testDate));
    }
}
