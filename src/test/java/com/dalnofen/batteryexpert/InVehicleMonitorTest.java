/*
 * Robolectric tests that drive the in-vehicle test screens against the simulated tester. They
 * check three things: the screen text, the InVehicleTestRecords and chart rows read back through
 * repository on bg, and the frames the tester received. Each test starts with openInVehicleTest
 * and then clicks through the dialogs in the order the flow shows them. Between clicks it waits on
 * waitUntil, waitForText or waitRealTime. Runs are found by the tester's address and then keyed by
 * testDate, so tests that resume a run compare testDate to prove the same record was reused.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleTestPageFragment;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleTestResultPageFragment;
import com.dalnofen.batteryexpert.tester.ShadowZBarScannerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The helpers at the end return an empty string for absent views and give timeouts a readable
 * message, so the waits read as plain conditions.
 */
public class InVehicleMonitorTest extends AppTestBase {

    // battery -> cranking -> charging ("No" to the charging control question, so the idle,
    // ripple and load steps run) -> "start monitor?" Yes -> 5 min -> result page.
    @Test
    public void inVehicleTestWithMonitorShowsResultAndStoresRun() throws Exception {
        openInVehicleTest();
        click(R.id.btn_start_battery_test);
        waitForText(activity.getString(R.string.battery_test_completed));
        click(R.id.btn_battery_test_dialog_positive);                   // NEXT: cranking
        // The cranking step runs on its own after the battery dialog; this waits for its result
        // text instead of a fixed delay.
        waitUntil("the cranking result", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.cranking_volts_detected)));
        // The display rounds to two places: the resume test stores 11425 mV for cranking, which is
        // shown here as 11.43 V.
        assertEquals(activity.getString(R.string.cranking_volts) + "11.43 V", text(R.id.tv_msg2));
        click(R.id.btn_next);                                           // charging
        waitForText(activity.getString(R.string.is_charging_control_system));
        // Answering No keeps the idle, ripple and load steps in the flow; Yes in the road test
        // skips them.
        click(R.id.btn_battery_test_dialog_negative);                   // No
        click(R.id.btn_next);                                           // idle volts
        waitUntil("idle volts", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.alt_idle_volts_detected)));
        click(R.id.btn_next);                                           // turn on loads
        click(R.id.btn_next);                                           // 2000 rpm, 15 s
        // The 15-second countdown sleeps on a worker thread, so idle alone may not finish it;
        // waitRealTime polls against the wall clock.
        waitRealTime("ripple volts", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.ripple_volt_detected)));
        click(R.id.btn_next);                                           // load volts
        waitUntil("load volts", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.alt_load_volts_detected)));
        click(R.id.btn_next);
        waitForText(activity.getString(R.string.start_in_vehicle_test_monitor));
        click(R.id.btn_battery_test_dialog_positive);
        // The 5-minute choice later shows as timeLength 5 and as "5 min" on the result page.
        click(R.id.tv_monitor_dialog_5);
        click(R.id.btn_start_monitor);
        // The 30-second run puts samples on the chart before the tap, so the flag has a newest
        // sample to attach to and one marker is stored.
        idle(30_000);
        tapChart(R.id.monitor_dialog_chart);                            // a flag at the newest sample
        // The monitor is left to end by itself after its 5 minutes, unlike the road test, which
        // presses Stop.
        idle(5 * 60_000);
        waitUntil("the result page", () -> page() instanceof InVehicleTestResultPageFragment);
        idle(500);

        // The lowest monitor voltage equals the stored measuredVoltage of 12650 mV, shown as 12.65
        // V.
        assertEquals("12.65 V", text(R.id.tv_monitor_lowest_voltage));
        assertEquals("14.2 V", text(R.id.tv_idle_voltage));
        assertEquals("5 " + activity.getString(R.string.min), text(R.id.tv_monitor_time));
        assertEquals(View.VISIBLE, find(R.id.ll_voltage_monitor_result).getVisibility());
        // No ripple extreme is shown on this path; the road-test run shows ll_highest_ripple
        // instead.
        assertEquals(View.GONE, find(R.id.ll_lowest_ripple).getVisibility());

        List<InVehicleTestRecords> runs = bg(() -> repository.getInVehicleTestRecords(tester.getAddress()));
        assertEquals(1, runs.size());
        InVehicleTestRecords run = runs.get(0);
        // finishState 2 marks a completed run; the other tests see 0 after cranking only and 1
        // when the monitor is left.
        assertEquals(2, run.finishState);
        assertEquals(1, run.updateStatus);
        assertEquals("NO", run.isChargingControl);
        assertEquals(12650, run.measuredVoltage);
        assertEquals(14200, run.idleVoltage);
        assertEquals(13900, run.loadVoltage);
        assertEquals(5, run.timeLength);
        assertEquals(12.65f, run.lowestMonitorVoltage, 0.001);
        int samples = bg(() -> repository.getVoltageMonitorChartRecords(run.testDate)).size();
        // Five minutes are 300 s, so the accepted 290 to 300 rows mean close to one sample per
        // second, with up to ten missed.
        assertTrue("samples: " + samples, samples >= 290 && samples <= 300);
        assertEquals(1, bg(() -> repository.getVoltageMonitorChartMarkers(run.testDate)).size());
        assertFalse(bg(() -> repository.getCrankingTestChartRecords(run.testDate)).isEmpty());
        assertFalse(bg(() -> repository.getChargingTestChartRecords(run.testDate)).isEmpty());
        // findFirst().get() fails the test if no frame starting with 'B' was received; the first
        // such frame must match byte for byte.
        assertArrayEquals(new byte[]{'B', 1, 1, 0, 0, 0x58, 0x02, 1}, tester.getReceived().stream()
                .filter(w -> w.length > 0 && w[0] == 'B').findFirst().get());
    }

    // a run left after the battery phase (CLOSE while waiting for the engine) is resumed
    // on the next Start: the cranking result goes into the same record, with no new battery test.
    @Test
    public void unfinishedInVehicleTestIsResumedAtCranking() throws Exception {
        openInVehicleTest();
        // A delay of -1 stops the simulated tester from cranking, so the flow stays at the
        // engine-start prompt until CLOSE.
        tester.setAutoCrankDelay(-1);
        click(R.id.btn_start_battery_test);
        waitForText(activity.getString(R.string.battery_test_completed));
        click(R.id.btn_battery_test_dialog_positive);
        waitForText(activity.getString(R.string.turn_off_loads_and_start_engine));
        idle(500);
        click(R.id.btn_close);
        idle(500);
        // The testDate of the run left open is kept to prove that the resumed run writes into the
        // same record.
        long firstRun = bg(() -> repository.getInVehicleTestRecords(tester.getAddress())).get(0).testDate;

        tester.setAutoCrankDelay(1000);
        click(R.id.btn_start_battery_test);
        // A run stopped before the monitor brings this prompt; a run left during the monitor
        // brings unfinished_in_vehicle_monitor instead.
        waitForText(activity.getString(R.string.unfinished_system_test));
        click(R.id.btn_notice_dialog_positive);
        waitUntil("the cranking result", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.cranking_volts_detected)));

        List<InVehicleTestRecords> runs = bg(() -> repository.getInVehicleTestRecords(tester.getAddress()));
        assertEquals(1, runs.size());
        assertEquals(firstRun, runs.get(0).testDate);
        // The run is still unfinished, with state 0, because only the cranking step was added.
        assertEquals(0, runs.get(0).finishState);
        assertEquals(11425, runs.get(0).crankingTestVoltage);
        assertEquals(10200, runs.get(0).crankingLowestVoltage);
        assertFalse(bg(() -> repository.getCrankingTestChartRecords(firstRun)).isEmpty());
        // Exactly one 'B' frame in total shows that the resume skipped a second battery test.
        assertEquals(1, tester.getReceived().stream().filter(w -> w.length > 0 && w[0] == 'B').count());
    }

    // Road test: "charging control system? Yes" and "road test? Yes" go straight to the
    // monitor with ripple. A run left during that monitor (finishState 1) is resumed at the monitor
    // on the next Start; its ripple extremes reach Room and the result page.
    @Test
    public void roadTestMonitorWithRippleIsResumedAfterLeaving() throws Exception {
        openInVehicleTest();
        click(R.id.btn_start_battery_test);
        waitForText(activity.getString(R.string.battery_test_completed));
        click(R.id.btn_battery_test_dialog_positive);
        waitUntil("the cranking result", () -> text(R.id.tv_msg1).equals(activity.getString(R.string.cranking_volts_detected)));
        click(R.id.btn_next);
        waitForText(activity.getString(R.string.is_charging_control_system));
        click(R.id.btn_battery_test_dialog_positive);                   // Yes
        waitForText(activity.getString(R.string.proceed_to_road_test));
        click(R.id.btn_battery_test_dialog_positive);                   // road test
        click(R.id.tv_monitor_dialog_5);
        click(R.id.btn_start_monitor);
        idle(3_000);
        // Back after 3 s of monitoring leaves the page while the monitor runs, which leaves the
        // record at finishState 1.
        activity.onBackPressed();                                       // leaves the page
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        InVehicleTestRecords left = bg(() -> repository.getInVehicleTestRecords(tester.getAddress())).get(0);
        assertEquals(1, left.finishState);
        assertEquals("YES", left.isChargingControl);

        click(R.id.iv_device);
        waitUntil("the in-vehicle page", () -> page() instanceof InVehicleTestPageFragment);
        click(R.id.btn_start_battery_test);
        waitForText(activity.getString(R.string.unfinished_in_vehicle_monitor));
        click(R.id.btn_notice_dialog_positive);
        click(R.id.tv_monitor_dialog_5);
        click(R.id.btn_start_monitor);
        idle(12_000);
        // Stop ends the resumed monitor early; it still produces the result page and finishState
        // 2.
        click(R.id.btn_stop_monitor);
        waitUntil("the result page", () -> page() instanceof InVehicleTestResultPageFragment);
        idle(500);

        assertEquals(View.VISIBLE, find(R.id.ll_highest_ripple).getVisibility());
        assertEquals("0.12 V", text(R.id.tv_monitor_highest_ripple_voltage));
        List<InVehicleTestRecords> runs = bg(() -> repository.getInVehicleTestRecords(tester.getAddress()));
        assertEquals(1, runs.size());
        assertEquals(left.testDate, runs.get(0).testDate);
        assertEquals(2, runs.get(0).finishState);
        assertEquals(0.12f, runs.get(0).highestRipple, 0.001);
        assertEquals(2, runs.get(0).highestRippleResult);
        // Some received frame must equal these three bytes exactly.
        assertTrue(tester.getReceived().stream().anyMatch(w -> java.util.Arrays.equals(w, new byte[]{0x53, 0x03, 0x01})));
    }

    // the scan icons open the camera scanner; the decoded text goes into VIN or SN; a VIN
    // with I, O or Q is refused.
    @Test
    @Config(shadows = ShadowZBarScannerView.class, instrumentedPackages = "me.dm7.barcodescanner.zbar")
    public void scanVinAndSerialNumberFillsTheInVehiclePage() {
        // Without the camera feature reported, the scan icons would not reach the scanner page.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        openInVehicleTest();
        scan(R.id.iv_scan_vin, "1HGCM82633A004352");
        assertEquals("1HGCM82633A004352", text(R.id.edt_vin));
        scan(R.id.iv_scan_sn, "SN-0042-B");
        assertEquals("SN-0042-B", text(R.id.edt_batt_SN));
        // This VIN has the letter O where the valid one has a zero; it is refused and the field
        // keeps the earlier value.
        scan(R.id.iv_scan_vin, "1HGCM82633A0O4352");
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.scanned_result_invalid)));
        assertEquals("1HGCM82633A004352", text(R.id.edt_vin));
    }

    // ------------------------------------------------------------------ helpers

    /** Home after login and connection (the new tester's Device Info is left with Back), then the in-vehicle page. */
    void openInVehicleTest() {
        login();
        connectTester();
        waitUntil("Device Info", () -> page() instanceof com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment);
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        click(R.id.iv_device);
        // Waiting for the spinner's adapter makes sure the page has loaded its recent tests before
        // any test clicks Start.
        waitUntil("the in-vehicle page", () -> page() instanceof InVehicleTestPageFragment
                && ((android.widget.Spinner) find(R.id.spi_recent_test)).getAdapter() != null);
    }

    /** Taps a scan icon, then the camera decodes text: ZBar hands the scanner page its Result. */
    void scan(int icon, String decoded) {
        click(icon);
        waitUntil("the scanner", () -> page() instanceof SimpleScannerFragment);
        // The camera decode is replaced by building a ZBar Result and passing it to handleResult,
        // the same entry point the scanner calls.
        me.dm7.barcodescanner.zbar.Result result = new me.dm7.barcodescanner.zbar.Result();
        result.setContents(decoded);
        ((SimpleScannerFragment) page()).handleResult(result);
        // isVisible guards against matching the in-vehicle fragment before the scanner page has
        // been removed.
        waitUntil("the in-vehicle page", () -> page() instanceof InVehicleTestPageFragment && page().isVisible());
    }

    String text(int id) {
        View v = find(id);
        // An absent view reads as an empty string, so wait conditions simply stay false instead of
        // throwing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** For what counts real time: the ripple step's 15-s countdown sleeps on a worker thread. */
    void waitRealTime(String what, java.util.function.BooleanSupplier condition) {
        // The deadline is 60 s of wall-clock time, checked after each failed poll with a 50 ms
        // idle in between.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; screen: " + screenText());
            idle(50);
        }
    }

    void waitForText(String s) {
        // The quoted text names the wait in the timeout message.
        waitUntil("\"" + s + "\"", () -> screenText().contains(s));
    }

    void tapChart(int id) {
        View chart = find(id);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing downTime t, form a single
        // tap at (10, 10) on the chart.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
    }
}
