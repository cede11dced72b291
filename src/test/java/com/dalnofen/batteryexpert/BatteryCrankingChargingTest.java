/*
 * Runs the battery, cranking and charging tests end to end through the UI. Each test calls
 * openHome to log in, connect and return to Home, and sets the tester's clamp, engine or
 * alternator values before starting. The flow is driven by tapping buttons in dialogs found by
 * their text. Checks cover the result page's texts, the chart's Y range and the rows Room stores,
 * read off the main thread through bg. The helpers at the end find the newest showing dialog that
 * contains a text, tap picker rows, and wait past steps that count real time.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnofen.batteryexpert.BatteryTest.BatteryTestPageFragment;
import com.dalnofen.batteryexpert.BatteryTest.BatteryTestResultPageFragment;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestPageFragment;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestResultPageFragment;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestPageFragment;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestResultPageFragment;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.tester.StandInTester;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The battery, cranking and charging tests on the stand-in tester, run from Home. */
public class BatteryCrankingChargingTest extends AppTestBase {

    // pickers, Start, surface charge, "charged?", result page, row in Room, recent list.
    @Test
    public void batteryTestWithSurfaceChargeAndChargedQuestion() {
        // Clamp voltage 12300 mV and 560, which the row later stores as measuredCCA. Surface
        // charge is set so the flow passes through the headlights step.
        tester.clampBattery(12300, 560);
        tester.setSurfaceCharge(true);
        openHome();
        click(R.id.iv_battery_test);
        waitUntil("the battery test page", () -> page() instanceof BatteryTestPageFragment
                && ((NumberPickerView) find(R.id.npv_capacity)).getMaxValue() > 0);
        // Each tap moves a picker one row down from where it starts, so these counts depend on the
        // picker's starting values.
        tapBelow(R.id.npv_batt_type, 1);   // AGM Flat Plate
        tapBelow(R.id.npv_rating, 1);      // EN
        tapBelow(R.id.npv_capacity, 2);    // 110
        assertEquals("110", ((NumberPickerView) find(R.id.npv_capacity)).getContentByCurrValue());
        click(R.id.btn_start_battery_test);
        dialogButton("Is the battery installed", R.id.btn_battery_test_dialog_negative);   // NO: out of vehicle
        // The start frame is found as the first 8-byte write beginning with 'B'. Comparing it
        // whole catches any change in how the picker choices are sent.
        waitUntil("the start command", () -> tester.getReceived().stream().anyMatch(w -> w.length == 8 && w[0] == 'B'));
        assertArrayEquals(new byte[]{'B', 2, 1, 0x03, 2, 110, 0, 1},
                tester.getReceived().stream().filter(w -> w.length == 8 && w[0] == 'B').findFirst().get());
        // The countdown runs in real time, so waitFor gives it up to three full waits.
        waitFor("the headlights countdown", "0 sec");
        dialogButton("Turn the headlights off", R.id.btn_battery_test_dialog_positive);   // OK: test again
        dialogButton("Is the battery charged", R.id.btn_battery_test_dialog_positive);    // YES
        waitUntil("the result page", () -> page() instanceof BatteryTestResultPageFragment
                && find(R.id.tv_soc) != null);
        String screen = screenText();
        // 12.30 V: SOC (12300-11900)/8 = 50 %, SOH 560/110 capped at 100 %: good, recharge
        assertTrue(screen, screen.contains("50%") && screen.contains("100%") && screen.contains("12.3 V")
                && screen.contains("560 EN") && screen.contains("AGM Flat Plate"));
        // The row is written off the main thread, so it is polled. Each poll starts a new thread
        // through bg.
        waitUntil("the row in Room", () -> bg(() -> repository.getBatteryTestRecords(tester.getAddress())).size() == 1);
        BatteryTestRecords row = bg(() -> repository.getBatteryTestRecords(tester.getAddress())).get(0);
        assertEquals(12300, row.measuredVoltage);
        assertEquals(560, row.measuredCCA);
        assertEquals(3, row.batteryType);
        assertEquals(2, row.batteryRating);
        assertEquals(110, row.batteryCapacity);
        assertEquals("YES", row.isBatteryCharged);
        assertEquals(1, row.testResult);
        // Retest: the page lists the new test first and takes its values
        click(R.id.btn_retest);
        // Back on the test page, the recent-tests spinner must hold two entries before the pickers
        // are checked.
        waitUntil("the recent tests list", () -> page() instanceof BatteryTestPageFragment
                && ((MySpinner) find(R.id.spi_recent_test)).getAdapter() != null
                && ((MySpinner) find(R.id.spi_recent_test)).getAdapter().getCount() == 2);
        assertEquals("110", ((NumberPickerView) find(R.id.npv_capacity)).getContentByCurrValue());
        assertEquals("EN", ((NumberPickerView) find(R.id.npv_rating)).getContentByCurrValue());
    }

    // Start, the engine cranks, the chart pages come in: result page with its chart, rows in Room.
    @Test
    public void crankingTestShowsResultAndChart() throws Exception {
        openHome();
        // Back before the page's record read comes back, with a tester photo to show.
        StaticParameter.devInfoPhotoPath = new java.io.File(activity.getFilesDir(), "tester.jpg").getPath();
        find(R.id.iv_crank_test).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Real time passes for worker threads while the main looper is not run. Anything they post
        // back stays queued until the idle after Back, when the page is already leaving.
        Thread.sleep(1000);
        activity.onBackPressed();
        idle(200);
        // Back must land on Home; afterwards a full cranking test runs from there.
        assertTrue(page() instanceof HomeFragment);
        CrankingTestRecords row = crankingTest();
        String screen = screenText();
        // crank voltage (12600 + 10200) / 2, lowest 10200, 2 s: normal
        assertTrue(screen, screen.contains("Normal") && screen.contains("11.4 V") && screen.contains("10.2 V")
                && screen.contains("2 s"));
        LineChart chart = find(R.id.cranking_chart);
        // The chart fills after the page shows its texts, so its range is waited for before the
        // asserts.
        waitUntil("the chart", () -> chart.getYMax() > 0);
        assertEquals(10.2f, chart.getYMin(), 0.001f);
        assertEquals(14.2f, chart.getYMax(), 0.001f);   // the engine runs: alternator idle voltage
        assertEquals(2, row.testResult);
        assertEquals(11400, row.crankingTestVoltage);
        assertEquals(10200, row.crankingLowestVoltage);
        // The chart points are stored separately from the record, keyed by its testDate, and 40
        // rows are expected.
        waitUntil("the chart rows in Room", () -> bg(() -> repository.getCrankingTestChartRecords(row.testDate)).size() == 40);
    }

    // after a cranking test: idle, ripple, load, "No" control system, no monitor: result page with
    // the ripple chart, rows in Room.
    @Test
    public void chargingTestShowsIdleRippleLoadAndRippleChart() {
        // These values in mV return on the result page as 14.2 V idle, 13.9 V load and 0.12 V
        // ripple. The ripple chart spans 14200 ± 120 / 2, from 14.14 to 14.26 V.
        tester.setAlternator(14200, 13900, 120);
        openHome();
        crankingTest();
        // The cranking result page opens the charging test directly.
        click(R.id.btn_go_charging);
        waitUntil("the charging test page", () -> page() instanceof ChargingTestPageFragment && find(R.id.btn_start_charging_test) != null);
        click(R.id.btn_start_charging_test);
        dialogButton("charging control system", R.id.btn_battery_test_dialog_negative);   // No
        idleRippleLoadSteps();
        dialogButton("Start the in-vehicle voltage monitor", R.id.btn_battery_test_dialog_negative);   // No
        waitUntil("the charging result page", () -> page() instanceof ChargingTestResultPageFragment
                && find(R.id.tv_ripple_voltage) != null && ((TextView) find(R.id.tv_ripple_voltage)).length() > 0);
        assertEquals("14.2 V", ((TextView) find(R.id.tv_idle_voltage)).getText().toString());
        assertEquals("13.9 V", ((TextView) find(R.id.tv_load_voltage)).getText().toString());
        assertEquals("0.12 V", ((TextView) find(R.id.tv_ripple_voltage)).getText().toString());
        LineChart chart = find(R.id.charging_chart);
        waitUntil("the chart", () -> chart.getYMax() > 0);
        assertEquals(14.26f, chart.getYMax(), 0.001f);   // the ripple wave: 14200 +- 60 mV
        assertEquals(14.14f, chart.getYMin(), 0.001f);
        waitUntil("the row in Room", () -> bg(() -> repository.getChargingTestRecords(tester.getAddress())).size() == 1);
        ChargingTestRecords row = bg(() -> repository.getChargingTestRecords(tester.getAddress())).get(0);
        assertEquals(14200, row.idleVoltage);
        assertEquals(13900, row.loadVoltage);
        assertEquals(120, row.rippleVoltage);
        assertEquals("NO", row.isChargingControl);
        waitUntil("the chart rows in Room", () -> bg(() -> repository.getChargingTestChartRecords(row.testDate)).size() == 40);
    }

    /** The idle, ripple and load steps of a charging test, each confirmed with Next. */
    private void idleRippleLoadSteps() {
        dialogButton("Keep the engine running at idle", R.id.btn_next);
        dialogButton("Alternator idle voltage detected", R.id.btn_next);
        dialogButton("Turn on the loads", R.id.btn_next);
        waitFor("the ripple", "Ripple voltage detected");
        dialogButton("Ripple voltage detected", R.id.btn_next);
        dialogButton("Alternator load voltage detected", R.id.btn_next);
    }

    // Optional road test: "Yes" to control system and road test: the monitor with ripple,
    // stopped by the user: result page with the monitor section, rows in Room.
    @Test
    public void chargingTestRoadTestMonitor() {
        openHome();
        crankingTest();
        click(R.id.btn_go_charging);
        waitUntil("the charging test page", () -> page() instanceof ChargingTestPageFragment && find(R.id.btn_start_charging_test) != null);
        click(R.id.btn_start_charging_test);
        dialogButton("charging control system", R.id.btn_battery_test_dialog_positive);   // Yes
        dialogButton("proceed to a road test", R.id.btn_battery_test_dialog_positive);    // Yes
        // Picks 5 in the monitor dialog. The next dialog, showing "5 minutes", holds the start
        // button, and the stored timeLength is 5.
        dialogButton("5", R.id.tv_monitor_dialog_5);
        dialogButton("5 minutes", R.id.btn_start_monitor);
        // 8 s of app time lets the monitor record samples before it is stopped; more than 3
        // monitor rows are expected.
        idle(8000);
        dialogButton("min", R.id.btn_stop_monitor);
        waitUntil("the charging result page", () -> page() instanceof ChargingTestResultPageFragment
                && find(R.id.tv_monitor_highest_voltage) != null && find(R.id.tv_monitor_highest_voltage).isShown());
        // The highest voltage shown equals the 12600 mV clamp that crankingTest set.
        assertEquals("12.6 V", ((TextView) find(R.id.tv_monitor_highest_voltage)).getText().toString());
        waitUntil("the row in Room", () -> bg(() -> repository.getChargingTestRecords(tester.getAddress())).size() == 1);
        ChargingTestRecords row = bg(() -> repository.getChargingTestRecords(tester.getAddress())).get(0);
        assertEquals("YES", row.isChargingControl);
        assertEquals(5, row.timeLength);
        waitUntil("the monitor rows in Room", () -> bg(() -> repository.getVoltageMonitorChartRecords(row.testDate)).size() > 3);

        // a second test on the same page, without the road test, stores no monitor date
        activity.onBackPressed();
        waitUntil("the charging test page", () -> page() instanceof ChargingTestPageFragment && find(R.id.btn_start_charging_test) != null);
        click(R.id.btn_start_charging_test);
        dialogButton("charging control system", R.id.btn_battery_test_dialog_positive);   // Yes
        dialogButton("proceed to a road test", R.id.btn_battery_test_dialog_negative);    // No
        idleRippleLoadSteps();
        waitUntil("the second row", () -> bg(() -> repository.getChargingTestRecords(tester.getAddress())).size() == 2);
        assertEquals(1, bg(() -> repository.getChargingTestRecords(tester.getAddress())).stream()
                .filter(r -> r.monitorTestDate == 0).count());
    }

    // the tester's error frames, shown by the page that is open: 'S','E' during the road-test
    // monitor (which it stops) and "ERR" with byte 8 ' ' on a charging test without a cranking test,
    // 'B','E' on the battery test, 'S','E' on the cranking test.
    @Test
    public void errorFramesShownByTheOpenTestPage() {
        openHome();
        click(R.id.iv_charge);
        waitUntil("the charging test page", () -> page() instanceof ChargingTestPageFragment && find(R.id.btn_start_charging_test) != null);
        click(R.id.btn_start_charging_test);
        dialogButton("charging control system", R.id.btn_battery_test_dialog_positive);
        dialogButton("proceed to a road test", R.id.btn_battery_test_dialog_positive);
        dialogButton("5", R.id.tv_monitor_dialog_5);
        dialogButton("5 minutes", R.id.btn_start_monitor);
        idle(2000);
        // With the clamps removed, pushStep makes the tester send its next frame. The clamp notice
        // must appear and the monitor dialog must close.
        tester.unclamp();
        tester.pushStep();
        dialogButton("Check the clamps.", R.id.btn_notice_dialog_positive);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btn_stop_monitor) != null));

        tester.clampBattery(12650, 600);
        // Charging mode with no cranking test before it: the idle step must end in the "run the
        // cranking test first" notice rather than the idle result.
        tester.setTest(StandInTester.Test.CHARGING);
        click(R.id.btn_start_charging_test);
        dialogButton("charging control system", R.id.btn_battery_test_dialog_negative);
        dialogButton("Keep the engine running at idle", R.id.btn_next);
        dialogButton("Please run the cranking test first.", R.id.btn_notice_dialog_positive);
        assertNull(dialogWith("Alternator idle"));
        activity.onBackPressed();
        idle(500);

        tester.setTest(StandInTester.Test.AUTO);
        // Unclamped in AUTO mode: starting a battery test must give the clamp warning instead of
        // going on.
        tester.unclamp();
        click(R.id.iv_battery_test);
        waitUntil("the battery test page", () -> page() instanceof BatteryTestPageFragment
                && ((NumberPickerView) find(R.id.npv_capacity)).getMaxValue() > 0);
        click(R.id.btn_start_battery_test);
        dialogButton("Is the battery installed", R.id.btn_battery_test_dialog_positive);
        dialogButton("Check the clamps.", R.id.btn_warning_dialog_positive);
        assertNull(dialogWith("Is the battery installed"));
        activity.onBackPressed();
        idle(500);

        // 16500 mV must stop the cranking test at the too-high warning, before its first
        // instruction dialog.
        tester.clampBattery(16500, 600);
        click(R.id.iv_crank_test);
        waitUntil("the cranking test page", () -> page() instanceof CrankingTestPageFragment && find(R.id.btn_start_cranking_test) != null);
        click(R.id.btn_start_cranking_test);
        dialogButton("The voltage is too high.", R.id.btn_warning_dialog_positive);
        assertNull(dialogWith("Turn off all loads"));
    }

    // more than 1000 battery tests of the user: YES deletes the oldest 500 and keeps the new one.
    @Test
    public void batteryDatabaseFullYesDeletesOldest500() {
        openHome();
        String user = StaticParameter.userEmail;
        // The recursive CTE inserts 1001 rows for the logged-in user, with testDate 1 to 1001.
        // They use a MAC other than the tester's, so the tester's own count stays separate.
        bg(() -> {
            TesterDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO battery_test_records_table (mac, testResult, clampType, systemVoltage, SOC, SOH,"
                            + " measuredVoltage, measuredCCA, batteryType, batteryRating, batteryCapacity, testDate,"
                            + " userEmail, JISName, updateStatus) WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1"
                            + " FROM n WHERE i < 1001) SELECT ?, 0, 0, 1, 100, 100, 12700, 600, 0, 0, 600, i, ?, '', 0 FROM n",
                    new Object[]{"00:11:22:33:44:55", user});
            return null;
        });
        click(R.id.iv_battery_test);
        waitUntil("the battery test page", () -> page() instanceof BatteryTestPageFragment
                && ((NumberPickerView) find(R.id.npv_capacity)).getMaxValue() > 0);
        click(R.id.btn_start_battery_test);
        dialogButton("Is the battery installed", R.id.btn_battery_test_dialog_positive);
        dialogButton("The test record storage is full", R.id.btn_warning_dialog_positive);   // YES
        waitUntil("the result page", () -> page() instanceof BatteryTestResultPageFragment && find(R.id.tv_soc) != null);
        // Starting with 1001 rows, YES deletes 500, leaving 501, and the new test makes 502. Every
        // remaining testDate above 500 shows that rows 1 to 500, the oldest, were the ones
        // removed.
        waitUntil("500 rows deleted and the new one kept",
                () -> bg(() -> repository.getBatteryTestRecordsByUser(user)).size() == 502
                        && bg(() -> repository.getBatteryTestRecords(tester.getAddress())).size() == 1);
        assertTrue(bg(() -> repository.getBatteryTestRecordsByUser(user)).stream().allMatch(r -> r.testDate > 500));
    }

    // ---------------------------------------------------------------- helpers

    /** Runs a cranking test from Home and returns its row, with the result page open. */
    private CrankingTestRecords crankingTest() {
        // 12600 mV clamp with the engine dipping to 10200 mV for 2. The result page shows 11.4 V,
        // (12600 + 10200) / 2, and 10.2 V.
        tester.clampBattery(12600, 600);
        tester.setEngine(10200, 2);
        click(R.id.iv_crank_test);
        waitUntil("the cranking test page", () -> page() instanceof CrankingTestPageFragment && find(R.id.btn_start_cranking_test) != null);
        click(R.id.btn_start_cranking_test);
        waitUntil("the cranking result page", () -> page() instanceof CrankingTestResultPageFragment
                && find(R.id.tv_cranking_voltage) != null && ((TextView) find(R.id.tv_cranking_voltage)).length() > 0);
        waitUntil("the row in Room", () -> bg(() -> repository.getCrankingTestRecords(tester.getAddress())).size() == 1);
        return bg(() -> repository.getCrankingTestRecords(tester.getAddress())).get(0);
    }

    /** Logs in, connects the tester (no stored records to sync) and comes back from its Device Info page to Home. */
    private void openHome() {
        // With no records on the tester, connecting has nothing to sync, and the Device Info page
        // opens.
        tester.clearRecords();
        login();
        connectTester();
        waitUntil("Device Info", () -> page() instanceof DeviceInfoPageFragment);
        activity.onBackPressed();
        // Waits for Home to be visible as well as in the container, so the next tap reaches a
        // shown page.
        waitUntil("Home", () -> page() instanceof HomeFragment && page().isVisible());
    }

    /** Taps the row below the middle of a picker, times times, as a finger does. */
    private void tapBelow(int id, int times) {
        View v = find(id);
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            // The touch lands 2 px above the picker's bottom edge, on the row below the middle,
            // with down and up at the same point 50 ms apart. idle(600) then gives 650 ms of app
            // time for the picker to settle.
            float y = v.getHeight() - 2;
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0);
            v.dispatchTouchEvent(down);
            v.dispatchTouchEvent(up);
            idle(600);
        }
    }

    /** Waits for a dialog that shows text, then clicks its button. */
    private void dialogButton(String text, int buttonId) {
        waitUntil("a dialog with \"" + text + "\"", () -> dialogWith(text) != null);
        // The dialog is looked up again after the wait. A missing button fails at the assert
        // instead of a NullPointerException.
        View b = dialogWith(text).findViewById(buttonId);
        assertNotNull(b);
        b.performClick();
        idle(200);
    }

    /** Waits for a text over a step that counts 15 s of real time (longer than one waitUntil). */
    private void waitFor(String what, String text) {
        // Skipped if the text is already shown. Otherwise up to three waits run, each 60 s of
        // looper time. The first two timeouts are swallowed and the third is thrown.
        for (int i = 0; i < 3 && !screenText().contains(text); i++) {
            try {
                waitUntil(what, () -> screenText().contains(text));
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    private Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes from the newest shown dialog to the oldest and returns the first showing one whose
        // text contains the given text. It is a substring match, so "5" matches any dialog showing
        // a 5.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing()) {
                StringBuilder sb = new StringBuilder();
                collectText(d.getWindow().getDecorView(), sb);
                if (sb.toString().contains(text)) return d;
            }
        }
        return null;
    }

    /**
     * Unlike AppTestBase.collect, empty texts are appended too, which adds only separators and
     * cannot change a contains check.
     */
    private static void collectText(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append(" / ");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectText(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }
}
