package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.login.Login;
import com.dalnofen.batteryexpert.tester.StandInTester;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** Scan and connect, disconnect, Home live voltage, record and system sync. */
public class TesterConnectionTest extends AppTestBase {

    /**
     * Every repository lookup and every stored row in these tests is keyed on this address.
     */
    private static final String MAC = StandInTester.DEFAULT_MAC;

    // a new tester is listed with its signal, handshake / model / settings are read,
    // its DeviceInfo row stores the reported settings and Device Info opens.
    @Test
    public void connectNewTesterOpensDeviceInfo() {
        // These settings are checked again below against the stored DeviceInfo row; for example,
        // the last value, 14800 mV, comes back as OVP 14.8.
        tester.setSettings("BT TESTER 01", StaticParameter.SS_EFB_Protocol, StaticParameter.JIS_SS_EFB_Protocol,
                0, 1, "Q-85", 11800, 14800);
        login();
        // find returns null until the scan dialog shows, so the check guards against null before
        // it counts the list.
        waitUntil("the tester in the scan list", () -> find(R.id.lv_scan_list) != null
                && ((ListView) find(R.id.lv_scan_list)).getCount() > 0);
        ListView list = find(R.id.lv_scan_list);
        // The adapter builds a fresh row view for position 0, so its name and signal icon can be
        // checked without touching the list on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("BT TESTER 01", ((TextView) row.findViewById(R.id.tv_scan_item)).getText().toString());
        // The Robolectric shadow reports the resource the drawable came from, which shows which
        // signal-strength icon the adapter picked.
        assertEquals(R.drawable.icon_signal2, shadowOf(((ImageView) row.findViewById(R.id.iv_scan_list_rssi_pic))
                .getDrawable()).getCreatedFromResId());
        connectTester();
        // The test waits for both the page and the row, because a row that is missing or not yet
        // written reads as null through bg.
        waitUntil("Device Info", () -> page() instanceof DeviceInfoPageFragment
                && bg(() -> repository.getDeviceInfo(MAC)) != null);

        byte[] handshake = tester.getReceived().get(0);
        assertEquals('Z', handshake[0]);
        assertEquals(7, handshake.length);
        assertTrue(Math.abs(tester.clockMillis() - System.currentTimeMillis()) < 5000);
        assertEquals("BTW200_WW_V01.B", StaticParameter.fwVer);
        assertEquals(3, StaticParameter.dataSyncQty);   // two voltage logs and a system test
        assertEquals("BTW200", StaticParameter.psn);
        DeviceInfo info = bg(() -> repository.getDeviceInfo(MAC));
        assertEquals("BT TESTER 01", info.deviceName);
        assertEquals(1, info.testType);
        assertEquals(StaticParameter.JIS_SS_EFB_Protocol, info.batteryRating);
        assertEquals("Q-85", info.JISName);
        assertEquals(1, info.clampType);
        assertEquals(14.8f, info.OVP, 0.001f);
    }

    // a known tester whose settings changed elsewhere: the notice, then its row takes
    // the tester's settings and Home shows it.
    @Test
    public void connectKnownTesterWithOtherSettingsOverwritesRow() {
        tester.clearRecords();
        knownTester();
        // knownTester wrote the row from the settings in force before this call, so a capacity of
        // 750 now differs from the row, and the app should show the overwrite notice.
        tester.setSettings("BT TESTER 01", 0, 0, 750, 0, "", 11800, 14800);
        login();
        waitUntil("the tester listed", () -> scanList() != null && scanList().getCount() > 0);
        // Tapping the listed tester starts the connection, which the overwrite notice then
        // interrupts.
        shadowOf(scanList()).performItemClick(0);
        waitUntil("the overwrite notice", () -> screenText().contains(activity.getString(R.string.device_info_overwrite)));
        click(R.id.btn_warning_dialog_positive);
        // The device-info line ending in "750" shows that Home now uses the tester's new capacity.
        waitUntil("Home with the tester", () -> page() instanceof HomeFragment
                && text(R.id.tv_home_voltage).equals("12.65V") && text(R.id.tv_home_device_info).endsWith("750"));
        assertEquals(750, bg(() -> repository.getDeviceInfo(MAC)).batteryCapacity);
    }

    // the connected tester's row in the scan dialog and the refresh icon disconnect it;
    // Logout does too.
    @Test
    public void disconnectFromScanDialogRefreshAndLogout() {
        tester.clearRecords();
        knownTester();
        login();
        connectTester();
        waitUntil("the live voltage", () -> text(R.id.tv_home_voltage).equals("12.65V"));

        // With a tester connected, the scan icon opens a dialog that lists only that tester.
        ActionBarController.ivScan.performClick();
        waitUntil("the connected tester listed", () -> scanList() != null && scanList().getCount() == 1);
        View row = scanList().getAdapter().getView(0, null, scanList());
        // The connected tester's row hides its signal icon; the check after the refresh shows the
        // same recycled view visible again.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_scan_list_rssi_pic).getVisibility());
        // Tapping the connected tester's row asks whether to disconnect rather than connecting
        // again.
        shadowOf(scanList()).performItemClick(0);
        waitUntil("the disconnect question", () -> find(R.id.btn_warning_dialog_positive) != null);
        click(R.id.btn_warning_dialog_positive);
        // A disconnected Home shows "--.--V" and disables the battery-test button, so all three
        // conditions confirm that the disconnect completed.
        waitUntil("Home without tester", () -> !BluetoothLeService.mBleConnected
                && text(R.id.tv_home_voltage).equals("--.--V") && !find(R.id.iv_battery_test).isEnabled());

        // refresh scans again; connect; refresh while connected disconnects and scans
        scanDialog().findViewById(R.id.iv_scan_refresh).performClick();
        waitUntil("the tester listed", () -> scanList() != null && scanList().getCount() == 1);
        // the row recycled from the connected tester shows the signal again
        assertEquals(View.VISIBLE, scanList().getAdapter().getView(0, row, scanList())
                .findViewById(R.id.iv_scan_list_rssi_pic).getVisibility());
        // reconnect also waits for the flag to read disconnected, so it never taps a list left
        // over from the connected state.
        reconnect();
        ActionBarController.ivScan.performClick();
        waitUntil("the connected tester listed", () -> scanList() != null && scanList().getCount() == 1);
        // Refreshing while connected first disconnects the tester and then scans again, so the
        // next wait watches the connection flag.
        scanDialog().findViewById(R.id.iv_scan_refresh).performClick();
        waitUntil("disconnected", () -> !BluetoothLeService.mBleConnected);
        reconnect();

        ActionBarController.ivMenu.performClick();
        // The short idle lets the menu popup show before the latest popup window is read.
        idle(100);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_logout).performClick();
        waitUntil("Login, disconnected", () -> page() instanceof Login && !BluetoothLeService.mBleConnected);
    }

    // the live voltage is polled, shown, charted, every 5th reading stored; the right
    // arrow brings a dragged chart back to the newest point.
    @Test
    public void homeLiveVoltageChartedAndStored() throws Exception {
        tester.clearRecords();
        knownTester();
        login();
        connectTester();
        waitUntil("12.65V", () -> text(R.id.tv_home_voltage).equals("12.65V"));
        // a known tester stays on Home, which shows it
        assertEquals("BT TESTER 01", text(R.id.tv_home_device_name));
        // A reading of 12480 mV must appear on Home as 12.48V.
        tester.setVoltage(12480);
        waitUntil("12.48V", () -> text(R.id.tv_home_voltage).equals("12.48V"));
        waitUntil("12 readings", () -> readings() >= 12);
        // Only every fifth reading is stored, so the row count is readings / 5 rounded up; for
        // example, 12 readings give (12 + 4) / 5 = 3 rows, from the 1st, 6th and 11th readings.
        waitUntil("every 5th reading stored", () -> liveRows().size() == (readings() + 4) / 5);
        // The first stored row is the very first reading, taken before the voltage was changed.
        assertEquals(12650, liveRows().get(0).voltage);
        // Stored record times fall on whole 5-second boundaries.
        assertEquals(0, liveRows().get(0).recordTime % 5000);

        // drag the chart back in time: the arrow appears and the view stays
        LineChart chart = find(R.id.line_chart);
        // A drag from x 100 to x 400 at mid-height pans the chart back toward older points.
        long t = SystemClock.uptimeMillis();
        float y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 400, y, 0));
        assertEquals(View.VISIBLE, find(R.id.ibtn_home_right_arrow).getVisibility());
        int seen = readings();
        waitUntil("two more readings", () -> readings() >= seen + 2);
        // The test takes the newest point's x value to be 9 plus the reading count; the visible
        // right edge must lie more than one unit left of it, which shows that the dragged view did
        // not follow the new readings.
        float last = 9 + readings();
        assertTrue(lowestVisibleX(chart) + chart.getVisibleXRange() < last - 1);

        // The right arrow snaps the view back to the newest point and hides itself.
        click(R.id.ibtn_home_right_arrow);
        assertEquals(View.INVISIBLE, find(R.id.ibtn_home_right_arrow).getVisibility());
        // After the snap, the visible right edge equals the newest point's x value within 0.01.
        assertEquals(9 + readings(), lowestVisibleX(chart) + chart.getVisibleXRange(), 0.01f);
    }

    // the records stored in the tester reach Room after connecting; the tester hands
    // them over once, so a second connection stores no new rows.
    @Test
    public void recordSyncStoresTesterRecords() {
        // The logs are read before connecting; the two logs are compared against rows with offline
        // IDs 1 and 2.
        List<StandInTester.VoltageLog> logs = tester.getVoltageLogs();
        knownTester();
        login();
        connectTester();
        // dataSyncQty reaching 0, together with full row counts for both logs, marks the record
        // sync as finished.
        waitUntil("the records synced", () -> StaticParameter.dataSyncQty == 0
                && rows(1).size() == logs.get(0).samplesMv.length && rows(2).size() == logs.get(1).samplesMv.length);
        for (int i = 0; i < 2; i++) {
            StandInTester.VoltageLog log = logs.get(i);
            List<LiveMonitorRecords> rows = rows(log.id);
            // The start time is cut down to a whole 5-second boundary; for example, 1_234_567 ms
            // becomes 1234 s, then 1230 s, then 1_230_000 ms.
            long start = log.startMillis / 1000 / 5 * 5 * 1000;
            for (int k = 0; k < rows.size(); k++) {
                assertEquals(log.samplesMv[k], rows.get(k).voltage);
                // Each sample is stored at the start time plus k times the log's interval,
                // converted from seconds to milliseconds.
                assertEquals(start + (long) k * log.intervalSec * 1000, rows.get(k).recordTime);
            }
        }
        // The live voltage resumes only after the record sync, and the system test is synced after
        // that.
        waitUntil("the live voltage after the sync", () -> text(R.id.tv_home_voltage).equals("12.65V"));
        waitUntil("the system test synced", () -> bg(() -> repository.getChargingTestRecords(MAC)).size() == 1);

        ActionBarController.ivScan.performClick();
        waitUntil("the connected tester listed", () -> scanList() != null && scanList().getCount() == 1);
        scanDialog().findViewById(R.id.iv_scan_refresh).performClick();
        waitUntil("disconnected", () -> !BluetoothLeService.mBleConnected);
        reconnect();
        // The idle gives a repeated sync time to run; the unchanged counts show that the second
        // connection stored nothing new.
        idle(3000);
        assertEquals(0, StaticParameter.dataSyncQty);
        assertEquals(logs.get(0).samplesMv.length, rows(1).size());
        assertEquals(logs.get(1).samplesMv.length, rows(2).size());
        assertEquals(1, bg(() -> repository.getCrankingTestRecords(MAC)).size());
        assertEquals(1, bg(() -> repository.getChargingTestRecords(MAC)).size());
    }

    // a record the tester cannot read ("ERR", code 1) asks; Yes syncs again (the
    // system sync, which follows the record sync, has not started), No goes to the live voltage.
    @Test
    public void recordSyncFailureRetriesThenSkips() {
        // a record ID beyond two bytes: the tester does not find it when the app asks for it
        tester.addVoltageLog(new StandInTester.VoltageLog(70000, System.currentTimeMillis(), 30, new int[]{12500}));
        knownTester();
        login();
        connectTester();
        String failed = activity.getString(R.string.data_sync_receive_fail) + "(errorCode:1)";
        waitUntil("the sync failure", () -> screenText().contains(failed));
        // No system-sync frame ('R','t') has been sent while the record sync is failing.
        assertEquals(0, systemFrames());
        // The frame count before pressing Yes lets the next wait confirm that a new request was
        // sent, not just the old dialog still showing.
        int sent = tester.getReceived().size();
        click(R.id.btn_warning_dialog_positive);
        waitUntil("the sync failure again", () -> tester.getReceived().size() > sent && screenText().contains(failed));
        assertEquals(0, systemFrames());
        // No abandons the sync and lets Home go on to the live voltage.
        click(R.id.btn_warning_dialog_negative);
        waitUntil("the live voltage", () -> text(R.id.tv_home_voltage).equals("12.65V"));
    }

    // the system tests stored in a tester without voltage logs reach Room (records and
    // chart rows); the chart rows read back by time keep the samples' order across the pages.
    @Test
    public void systemSyncStoresCrankingAndChargingTests() {
        // With the voltage logs removed, the sync after connecting moves straight on to the system
        // tests.
        tester.clearVoltageLogs();
        StandInTester.SystemTest st = tester.getSystemTests().get(0);
        knownTester();
        login();
        connectTester();
        // The stored test date is the test time cut to whole seconds; for example, 1_234_567 ms
        // becomes 1_234_000 ms.
        long testDate = st.timeMillis / 1000 * 1000;
        waitUntil("the system test synced", () -> bg(() -> repository.getCrankingTestChartRecords(testDate)).size() == st.crankSamplesMv.length
                && bg(() -> repository.getChargingTestChartRecords(testDate)).size() == st.rippleSamplesMv.length
                && bg(() -> repository.getChargingTestRecords(MAC)).size() == 1);
        CrankingTestRecords crank = bg(() -> repository.getCrankingTestRecords(MAC)).get(0);
        assertEquals(testDate, crank.testDate);
        assertEquals(st.crankResult, crank.testResult);
        assertEquals(st.crankMv, crank.crankingTestVoltage);
        assertEquals(st.lowestMv, crank.crankingLowestVoltage);
        assertEquals(st.crankTimeSec, crank.crankingTime);
        ChargingTestRecords charge = bg(() -> repository.getChargingTestRecords(MAC)).get(0);
        assertEquals(st.idleMv, charge.idleVoltage);
        assertEquals(st.rippleMv, charge.rippleVoltage);
        assertEquals(st.loadMv, charge.loadVoltage);
        assertEquals(st.loadResult, charge.loadResult);
        List<Float> crankVolts = new java.util.ArrayList<>(), rippleVolts = new java.util.ArrayList<>();
        List<Long> crankTimes = new java.util.ArrayList<>(), rippleTimes = new java.util.ArrayList<>();
        // The chart rows are collected in the order the repository returns them, so order is
        // checked along with the values.
        bg(() -> repository.getCrankingTestChartRecords(testDate)).forEach(r -> { crankVolts.add(r.voltage); crankTimes.add(r.timeStamp); });
        bg(() -> repository.getChargingTestChartRecords(testDate)).forEach(r -> { rippleVolts.add(r.voltage); rippleTimes.add(r.timeStamp); });
        // The chart rows hold volts as floats, so the expected list goes through volts(), which
        // uses the same millivolt-to-volt division.
        assertEquals(volts(st.crankSamplesMv), crankVolts);
        assertEquals(volts(st.rippleSamplesMv), rippleVolts);
        // strictly rising: no offset repeats on a later page
        assertEquals(new java.util.ArrayList<>(new java.util.TreeSet<>(crankTimes)), crankTimes);
        assertEquals(new java.util.ArrayList<>(new java.util.TreeSet<>(rippleTimes)), rippleTimes);
    }

    /**
     * Converts millivolts to volts with the same float division the assertions compare against
     * exactly; for example, 12500 becomes 12.5f.
     */
    private static List<Float> volts(int[] mv) {
        List<Float> v = new java.util.ArrayList<>();
        for (int m : mv) v.add(m / 1000f);
        return v;
    }

    /** A DeviceInfo row with the tester's settings, as after an earlier connection. */
    private void knownTester() {
        repository.insertDeviceInfo(new DeviceInfo(MAC, tester.getName(), 0L, "", tester.getClampType(), "", "", "", "",
                0, tester.getBatteryType(), tester.getRating(), tester.getCapacity(), 0,
                tester.getOvpMv() / 1000f, tester.getLvpMv() / 1000f, tester.getJisName()));
        // The wait makes sure the row can be read back before the test goes on to log in.
        waitUntil("the DeviceInfo row", () -> bg(() -> repository.getDeviceInfo(MAC)) != null);
    }

    private android.app.Dialog scanDialog() {
        // The dialog is found by its fragment tag; the method returns null while no such fragment
        // exists.
        ScanDialogFragment f = (ScanDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ScanDialogFragment");
        return f == null ? null : f.getDialog();
    }

    private ListView scanList() {
        android.app.Dialog d = scanDialog();
        // A dismissed dialog counts as having no list, so callers can wait for scanList() to
        // become null to see the dialog close.
        return d == null || !d.isShowing() ? null : d.findViewById(R.id.lv_scan_list);
    }

    /** Taps the tester once the open scan dialog lists it again, and waits for Home connected. */
    private void reconnect() {
        // Requiring the disconnected state keeps the method from tapping a list that still shows
        // the tester as connected.
        waitUntil("the tester listed", () -> scanList() != null && scanList().getCount() == 1
                && !BluetoothLeService.mBleConnected);
        shadowOf(scanList()).performItemClick(0);
        // A null scan list means the dialog closed; an enabled battery-test button means Home
        // shows a connected tester.
        waitUntil("connected on Home", () -> BluetoothLeService.mBleConnected && scanList() == null
                && find(R.id.iv_battery_test) != null && find(R.id.iv_battery_test).isEnabled());
    }

    /** System sync frames ('R','t',...) the tester got. */
    private int systemFrames() {
        int n = 0;
        for (byte[] w : tester.getReceived()) {
            // The length check keeps one-byte frames from being read at index 1.
            if (w.length > 1 && w[0] == 'R' && w[1] == 't') n++;
        }
        return n;
    }

    private String text(int id) {
        TextView v = find(id);
        // Returns an empty string when the view is absent, so the waits that compare text do not
        // throw.
        return v == null ? "" : v.getText().toString();
    }

    private List<LiveMonitorRecords> liveRows() {
        // Live readings carry offline ID 0, while rows synced from the tester's logs carry their
        // log's ID.
        return rows(0);
    }

    private List<LiveMonitorRecords> rows(int offlineId) {
        List<LiveMonitorRecords> all = new java.util.ArrayList<>();
        // Reads the whole time range for the address, keeps only the requested offline ID, and
        // sorts by record time, so callers can index the rows from oldest to newest.
        for (LiveMonitorRecords r : bg(() -> repository.getLiveMonitorHistory(MAC, 0, Long.MAX_VALUE))) {
            if (r.offlineId == offlineId) all.add(r);
        }
        all.sort((a, b) -> Long.compare(a.recordTime, b.recordTime));
        return all;
    }

    /** Live readings charted by Home since its chart was drawn. */
    private int readings() {
        try {
            // Reads the private list of charted spots from the current page, so page() must be the
            // HomeFragment; a null list counts as 0 readings.
            Field f = HomeFragment.class.getDeclaredField("alAllChartSpots");
            f.setAccessible(true);
            List<?> spots = (List<?>) f.get(page());
            return spots == null ? 0 : spots.size();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static float lowestVisibleX(LineChart chart) throws Exception {
        chart.getVisibleXRange();
        // The lowest visible x value is read from the chart's private field by reflection, after
        // getVisibleXRange has run.
        Field f = LineChart.class.getDeclaredField("mLowestVisibleX");
        f.setAccessible(true);
        return f.getFloat(chart);
    }
}
