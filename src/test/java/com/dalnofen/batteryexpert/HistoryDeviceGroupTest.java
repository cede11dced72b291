/*
 * Drives the app's History calendar, day page, Device Info editor and Group page through
 * Robolectric and checks what each one shows, stores and sends. The history tests first call
 * storeDeviceAndRecords, which puts one tester and records of every kind into Room on days of this
 * month and last month, and then open the month grid. Each check of the grid re-draws it into a
 * recording Canvas, so the dots can be read as colours per day. The Device Info and Group tests
 * log in and connect the tester, then compare the 'P' frames the tester received and the rows left
 * in Room or the group database against the values typed and picked.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.dalnofen.batteryexpert.BatteryTest.BatteryTestResultPageFragment;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.history.CalendarMonthView;
import com.dalnofen.batteryexpert.history.HistoryDays;
import com.dalnofen.batteryexpert.history.HistoryMonth;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** History, Device Info, Groups. */
public class HistoryDeviceGroupTest extends AppTestBase {

    /**
     * Address shared by the stored DeviceInfo row and every stored record, so all of them belong
     * to one tester.
     */
    private static final String MAC = "C4:BE:84:00:77:01";
    /**
     * Owner of the stored records; only this user's records are expected on the calendar.
     */
    private static final String USER = "guest@batt.com";

    // the month calendar marks each day with one dot per kind of record; ◀ / ▶ and a
    // swipe change the month; another user's records are not marked.
    @Test
    public void historyMonthMarksDaysPerKindAndChangesMonth() {
        storeDeviceAndRecords();
        // A battery record of another user on day 12 of this month; the expected map below has no
        // day 12, which shows it is left out.
        repository.insertBatteryTestRecords(battery(MAC, at(0, 12, 9), "other@batt.com"));
        // Inserts land in Room asynchronously, so the month must not open before this record is
        // readable.
        waitUntil("the other user's record", () -> bg(() -> repository.getBatteryTestRecordsByUser("other@batt.com").size() == 1));
        openHistory();
        // Tracks the month the grid should show; each tap or swipe below moves it by the same
        // amount before the title is compared.
        Calendar now = Calendar.getInstance();
        assertEquals(monthTitle(now), ((TextView) find(R.id.tv_month_day)).getText().toString());
        int red = color(R.color.themeRed), blue = color(R.color.lightBlue), white = color(R.color.white),
                gray = color(R.color.homeChartAxis), green = color(R.color.themeGood), orange = color(R.color.recharge_and_retest);
        // Days of this month with dots: day 3 has a battery and a cranking test, day 5 a charging
        // test, and day 10 an in-vehicle and a voltage-monitor test, each giving one dot in
        // drawing order.
        Map<Integer, List<Integer>> expected = new HashMap<>();
        expected.put(3, Arrays.asList(blue, white));
        expected.put(5, Arrays.asList(gray));
        expected.put(10, Arrays.asList(green, orange));
        waitUntil("the markers", () -> markers().equals(expected));

        click(R.id.iv_month_previous);
        now.add(Calendar.MONTH, -1);
        assertEquals(monthTitle(now), ((TextView) find(R.id.tv_month_day)).getText().toString());
        Map<Integer, List<Integer>> previous = new HashMap<>();
        // Last month's day 20 holds live readings, a cranking test and a battery test, so it gets
        // three dots.
        previous.put(20, Arrays.asList(red, blue, white));
        waitUntil("last month's marker", () -> markers().equals(previous));

        // Direction -1 drags right to left, which goes forward from last month back to this one.
        swipe(monthView(), -1);
        now.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(now), ((TextView) find(R.id.tv_month_day)).getText().toString());
        waitUntil("this month's markers again", () -> markers().equals(expected));

        click(R.id.iv_month_next);
        now.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(now), ((TextView) find(R.id.tv_month_day)).getText().toString());
        // No record is stored in next month, so no day of it has a dot.
        waitUntil("no markers next month", () -> markers().isEmpty());
    }

    // a marked day (last month) -> its testers -> the tester's day chart (live voltages,
    // OVP/LVP) and record tabs -> a stored battery test's result page; Back twice shows that
    // month again with its markers.
    @Test
    public void historyDayShowsTesterChartRecordsAndResult() {
        storeDeviceAndRecords();
        openHistory();
        click(R.id.iv_month_previous);
        // Last month is shown, so day 20 is the marked day to open.
        waitUntil("the markers", () -> markers().containsKey(20));
        String title = ((TextView) find(R.id.tv_month_day)).getText().toString();
        // Kept to check that returning from the day page shows the same month with the same dots.
        Map<Integer, List<Integer>> marked = markers();
        // Offset -1 because the grid now shows last month; tapDay needs it to find the cell of day
        // 20.
        tapDay(-1, 20);
        // The day's dialog lists the testers with records that day; only the one stored tester
        // qualifies.
        waitUntil("the day's testers", () -> find(R.id.lv_history_month_dialog) != null
                && ((ListView) find(R.id.lv_history_month_dialog)).getCount() == 1);
        assertTrue(screenText(), screenText().contains("Van tester"));
        shadowOf((ListView) find(R.id.lv_history_month_dialog)).performItemClick(0);
        waitUntil("the day page", () -> page() instanceof HistoryDays);
        // The day page's title is that day's date, formatted from its midnight.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(at(-1, 20, 0)),
                ActionBarController.tvActionbarTitle.getText().toString());
        LineChart chart = find(R.id.history_line_chart_am);
        // 86400 s / 5 s = 17280, so 17281 entries is one per 5 s slot over the day plus one more.
        waitUntil("the day chart", () -> data(chart) != null && data(chart).getEntryCount() == 17281);
        List<Float> limits = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) limits.add(l.getLimit());
        // Both limit lines come from the 14.9 and 11.7 stored in the tester's DeviceInfo row.
        assertTrue(limits.toString(), limits.contains(14.9f) && limits.contains(11.7f));
        // The 5 s slot of 08:00 (5760 on most days) and the next ones: the 30 s gap to the next
        // reading is filled.
        int slot = (int) ((at(-1, 20, 8) - at(-1, 20, 0)) / 5000);
        float[] y = new float[8];
        // Reads from the slot before 08:00 (no reading, 0) through slot + 6, which is 08:00:30.
        for (int i = 0; i < 8; i++) y[i] = data(chart).getDataSetByIndex(0).getEntryForIndex(slot - 1 + i).getY();
        // The 12500 reading at 08:00 fills slots 0 to 5 after it, and the 12400 reading at
        // 08:00:30 lands in slot + 6; the values appear divided by 1000.
        assertArrayEquals(new float[]{0f, 12.5f, 12.5f, 12.5f, 12.5f, 12.5f, 12.5f, 12.4f}, y, 0.001f);
        assertTrue(screenText(), screenText().contains("Van tester"));

        // The battery tab (the first) lists the day's battery test; the cranking tab its cranking test.
        waitUntil("the battery record", () -> recordList(0) != null && recordList(0).getCount() == 1);
        // The 600 here and the 640 on the result page come from the values battery() passes.
        assertTrue(screenText(), screenText().contains(activity.convertBatteryType(0) + " / 600 / " + activity.convertRating(0)));
        ((com.google.android.material.tabs.TabLayout) find(R.id.tl_history)).getTabAt(1).select();
        waitUntil("the cranking record", () -> recordList(1) != null && recordList(1).getCount() == 1);
        ((com.google.android.material.tabs.TabLayout) find(R.id.tl_history)).getTabAt(0).select();
        // Lets the tab change back to the battery list settle before its first row is tapped.
        idle(200);
        shadowOf(recordList(0)).performItemClick(0);
        waitUntil("the result page", () -> page() instanceof BatteryTestResultPageFragment);
        assertTrue(screenText(), screenText().contains("Fleet van") && screenText().contains("1HGCM82633A004352")
                && screenText().contains("640"));

        activity.onBackPressed();
        waitUntil("the day page again", () -> page() instanceof HistoryDays);
        // The second Back leaves the day page for the month it was opened from.
        activity.onBackPressed();
        // A width of 0 would make markers() build an empty bitmap, so the wait also needs the grid
        // laid out.
        waitUntil("the month again", () -> page() instanceof HistoryMonth && monthView() != null && monthView().getWidth() > 0);
        assertEquals(title, ((TextView) find(R.id.tv_month_day)).getText().toString());
        waitUntil("its markers", () -> markers().equals(marked));
    }

    // Device Info of a new tester: name, photo, VIN, install date, SN, battery info, test
    // type, type / rating / capacity, clamp; Back asks about the changes, Yes saves them to the
    // tester ('P','n' in two packets for a name of 16-20 bytes, 'P','b', 'P','s') and Room.
    @Test
    public void deviceInfoSavesToTesterAndRoomAndBackAsks() throws Exception {
        login();
        connectTester();
        waitUntil("Device Info", () -> page() instanceof DeviceInfoPageFragment);
        idle(300);
        type(R.id.edt_device_name, "Van tester yard 2");
        // Without the camera feature reported, the camera button would not be expected to start
        // the capture intent.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        click(R.id.iv_camera2);
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file written here plays the captured photo; its 4 bytes let the check below tell
        // that the saved picture is this file's copy.
        java.io.File shot = new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Temp_photo.jpg");
        java.nio.file.Files.write(shot.toPath(), new byte[]{1, 2, 3, 4});
        // Returning RESULT_OK makes the page take the photo from the file above.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        idle(200);
        type(R.id.edt_vin, "1HGCM82633A004352");
        type(R.id.edt_year, "2024");
        type(R.id.edt_month, "5");
        type(R.id.edt_day, "17");
        type(R.id.edt_batt_SN, "SN-778");
        type(R.id.edt_batt_info, "Fleet van 3");
        // Tapped once; the stored row's testType is expected to be 1 afterwards.
        click(R.id.btn_start_stop_test);
        tapNextValue(R.id.npv_batt_type);   // AGM
        tapNextValue(R.id.npv_rating);      // EN
        tapNextValue(R.id.npv_capacity);    // 105
        click(R.id.rdo_clamp_type2);
        // Frames sent before this point belong to the connection, so only the ones after this
        // count are compared.
        int before = settingFrames().size();

        activity.onBackPressed();
        idle(200);
        // Unsaved changes make Back ask before leaving.
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.leave_alert)));
        // Yes saves the changes, then leaves for Home.
        click(R.id.btn_notice_dialog_positive);
        waitUntil("the save and Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);

        List<byte[]> sent = settingFrames().subList(before, settingFrames().size());
        // Two name packets, one battery packet and one save packet.
        assertEquals(4, sent.size());
        // The 17-byte name is split: the first packet carries 15 bytes, with the full length 17
        // and a 1 in the fourth byte.
        assertArrayEquals(concat(new byte[]{'P', 'n', 17, 1}, "Van tester yard".getBytes()), sent.get(0));
        // The second packet carries the last 2 bytes and a 0 in the fourth byte.
        assertArrayEquals(concat(new byte[]{'P', 'n', 17, 0}, " 2".getBytes()), sent.get(1));
        // The battery packet holds the picked type and rating constants and the capacity 105 from
        // the third picker.
        assertArrayEquals(new byte[]{'P', 'b', 1, StaticParameter.SS_AGMF_Protocol, StaticParameter.EN2_Protocol, 105, 0, 1}, sent.get(2));
        assertArrayEquals(new byte[]{'P', 's'}, sent.get(3));
        assertEquals("Van tester yard 2", tester.getName());
        assertEquals(105, tester.getCapacity());
        assertEquals(1, tester.getClampType());
        DeviceInfo row = bg(() -> repository.getDeviceInfo(tester.getAddress()));
        assertEquals("Van tester yard 2", row.deviceName);
        assertEquals("1HGCM82633A004352", row.VIN);
        // The install date is stored as typed, without zero padding of month or day.
        assertEquals("2024-5-17", row.batteryInstallDate);
        assertEquals("SN-778", row.batterySN);
        assertEquals("Fleet van 3", row.batteryInfo);
        assertEquals(1, row.testType);
        assertEquals(StaticParameter.SS_AGMF_Protocol, row.batteryType);
        assertEquals(StaticParameter.EN2_Protocol, row.batteryRating);
        assertEquals(105, row.batteryCapacity);
        assertEquals(1, row.clampType);
        // The photo is copied to a file named after the tester's address, and the length 4 shows
        // it is the written file's content.
        assertTrue(row.picturePath, row.picturePath.endsWith("DeviceInfo_" + tester.getAddress() + ".jpg")
                && new java.io.File(row.picturePath).length() == 4);
        waitUntil("the new name on Home", () -> screenText().contains("Van tester yard 2"));
    }

    // Device Info's checks: a partial date and names of 0, 1 or over 20 bytes are refused and send
    // nothing; with the fields back as stored (empty date), Back asks nothing.
    @Test
    public void deviceInfoChecksDateAndNameLength() throws Exception {
        login();
        connectTester();
        waitUntil("Device Info", () -> page() instanceof DeviceInfoPageFragment);
        idle(300);
        int before = settingFrames().size();
        // Each row is name, year, month and day (the same cell fills both), and the string id of
        // the expected warning kept as text.
        String[][] refused = {{"Van", "2024", "", R.string.plz_fill_in_complete_date + ""},
                {"", "", "", R.string.input_name_is_empty + ""}, {"V", "", "", R.string.input_name_is_too_short + ""},
                {"Van tester number 21x", "2024", "5", R.string.input_name_is_too_long + ""}};
        for (String[] c : refused) {
            type(R.id.edt_device_name, c[0]);
            type(R.id.edt_year, c[1]);
            type(R.id.edt_month, c[2]);
            type(R.id.edt_day, c[2]);
            click(R.id.btn_save);
            // The id is parsed back from text before looking up the warning string.
            assertTrue(c[0] + ": " + screenText(), screenText().contains(activity.getString(Integer.parseInt(c[3]))));
            // The warning dialog must be dismissed before the next case can be typed.
            click(R.id.btn_warning_dialog_positive);
        }
        idle(500);
        // No refused case may reach the tester.
        assertEquals(before, settingFrames().size());

        // Puts the fields back to what was stored on connection, so nothing counts as changed.
        type(R.id.edt_device_name, "BT TESTER 01");
        type(R.id.edt_year, "");
        type(R.id.edt_month, "");
        type(R.id.edt_day, "");
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        // With nothing changed, Back goes straight to Home without the leave question.
        assertFalse(DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing());
        assertEquals(before, settingFrames().size());
        assertEquals("", bg(() -> repository.getDeviceInfo(tester.getAddress())).batteryInstallDate);
    }

    // menu -> Group: add groups, add the connected tester to one, remove it, edit a
    // group's name and battery setting.
    @Test
    public void groupsAddTesterRemoveAndEdit() {
        login();
        connectTester();
        waitUntil("Device Info", () -> page() instanceof DeviceInfoPageFragment);
        // Leaves Device Info unchanged so Home and its menu can be reached.
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        click(R.id.iv_menu);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_group).performClick();
        waitUntil("Groups", () -> page() instanceof com.dalnofen.batteryexpert.Group.GroupPageFragment);
        click(R.id.btn_add_group);
        // New groups are named Group0, Group1 and so on in the order they are added.
        click(R.id.btn_add_group);
        waitUntil("two groups", () -> groupText(1, R.id.tv_group_name) != null);
        assertEquals("Group0", groupText(0, R.id.tv_group_name));
        assertEquals("Group1", groupText(1, R.id.tv_group_name));

        // The add button of Group1's row opens the list of known testers.
        groupRow(1).findViewById(R.id.iv_add).performClick();
        waitUntil("the testers", () -> find(R.id.lv_devices) != null && ((ListView) find(R.id.lv_devices)).getChildCount() > 0);
        TextView first = ((ListView) find(R.id.lv_devices)).getChildAt(0).findViewById(R.id.tv_device);
        assertEquals("BT TESTER 01", first.getText().toString());
        first.performClick();
        click(R.id.btn_OK);
        // The count text is the number followed by the Devices string.
        waitUntil("one tester in Group1", () -> ("1" + activity.getString(R.string.Devices)).equals(groupText(1, R.id.tv_device_count)));
        assertEquals("0" + activity.getString(R.string.Devices), groupText(0, R.id.tv_device_count));
        assertEquals(Arrays.asList("BT TESTER 01"), testersOfGroup(1));

        android.widget.ExpandableListView elv = find(R.id.elv_group);
        // Clicking the header with id 1 expands Group1, so its tester row becomes a child view.
        elv.performItemClick(groupRow(1), elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(1)), 1);
        idle(200);
        // Child 0 of group 1 sits right under its header; the first visible position is subtracted
        // because getChildAt counts only views on screen.
        View child = elv.getChildAt(elv.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(1, 0)) - elv.getFirstVisiblePosition());
        assertEquals("BT TESTER 01", ((TextView) child.findViewById(R.id.tv_tester_name)).getText().toString());
        // Removing the tester sets the group's count back to 0 and empties its stored list.
        child.findViewById(R.id.iv_remove).performClick();
        waitUntil("no tester in Group1", () -> ("0" + activity.getString(R.string.Devices)).equals(groupText(1, R.id.tv_device_count)));
        assertEquals(Arrays.asList(), testersOfGroup(1));

        groupRow(1).findViewById(R.id.iv_edit).performClick();
        waitUntil("the group editor", () -> find(R.id.edt_name) != null);
        type(R.id.edt_name, "Fleet A");
        // Each tap moves a picker one value on: type to index 1, rating to index 2 after two taps.
        tapNextValue(R.id.npv_batt_type);
        tapNextValue(R.id.npv_rating);
        tapNextValue(R.id.npv_rating);
        // the third rating's capacities: 100 to 1200 in steps of 5
        assertEquals(220, ((NumberPickerView) find(R.id.npv_capacity)).getMaxValue());
        // One step from 100 gives the 105 checked in the stored group below.
        tapNextValue(R.id.npv_capacity);
        click(R.id.btn_yes);
        waitUntil("the new name", () -> "Fleet A".equals(groupText(1, R.id.tv_group_name)));
        assertEquals("Group0", groupText(0, R.id.tv_group_name));
        // Group1 is the second row; columns 2 to 5 hold the name, type, rating and capacity.
        android.database.Cursor groups = BatteryTestDB.getInstance(app).QueryAllGroup(BatteryTestDB.getInstance(app).getWritableDatabase());
        groups.moveToPosition(1);
        assertEquals("Fleet A", groups.getString(2));
        assertEquals(Arrays.asList(1, 2, 105), Arrays.asList(groups.getInt(3), groups.getInt(4), groups.getInt(5)));
    }

    // ---- helpers ----

    private void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** Taps the row under a picker's middle one, which turns it to the next value. */
    private void tapNextValue(int id) {
        // The point at five sixths of the height is the centre of the picker's bottom third; down
        // and up at one spot make a tap, not a drag.
        View picker = find(id);
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() * 5 / 6f);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 2f, picker.getHeight() * 5 / 6f);
        // Gives the picker time to finish turning before the next tap or read.
        idle(600);
    }

    /** The 'P' frames written to the tester. */
    private List<byte[]> settingFrames() {
        List<byte[]> frames = new ArrayList<>();
        // Writes shorter than 2 bytes or not starting with 'P' are left out, so the lists hold
        // only the 'P' frames.
        for (byte[] w : tester.getReceived()) if (w.length >= 2 && w[0] == 'P') frames.add(w);
        return frames;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Copies a into a buffer long enough for both, then b goes right after a's last byte.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The header row of a group on the Group page. */
    private View groupRow(int group) {
        android.widget.ExpandableListView elv = find(R.id.elv_group);
        // Turns the group index into its position in the flat list of headers and expanded
        // children.
        int flat = elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group));
        // Returns null if the row is not on screen, because getChildAt gives null for an index
        // outside the visible children.
        return elv.getChildAt(flat - elv.getFirstVisiblePosition());
    }

    private String groupText(int group, int id) {
        View row = groupRow(group);
        // Returns null while the row is missing, which lets waitUntil keep polling.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names stored for a group's testers. */
    private List<String> testersOfGroup(int group) {
        BatteryTestDB db = BatteryTestDB.getInstance(app);
        // Column 2 of each row holds the tester name.
        android.database.Cursor c = db.QueryTesterGroupByNumber(db.getWritableDatabase(), group);
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) names.add(c.getString(2));
        return names;
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    private static String monthTitle(Calendar c) {
        // Built the same way as the month title the grid shows: full month name, a space, then the
        // year.
        return c.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.getDefault()) + " " + c.get(Calendar.YEAR);
    }

    /** Local time of the given day of this month (offset in months), hour and minute. */
    private static long at(int monthOffset, int day, int hour) {
        return at(monthOffset, day, hour, 0, 0);
    }

    private static long at(int monthOffset, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // With the day first set to 1, adding months can never land on a day that the target month
        // lacks.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A tester that was connected once, and records as its tests leave them in Room. */
    private void storeDeviceAndRecords() {
        // The DeviceInfo row's 14.9 and 11.7 become the day chart's limit lines.
        repository.insertDeviceInfo(new DeviceInfo(MAC, "Van tester", at(0, 1, 8), "", 0, "", "", "", "", 0, 0, 0, 600,
                1, 14.9f, 11.7f, ""));
        repository.insertBatteryTestRecords(battery(MAC, at(0, 3, 9), USER));
        repository.insertCrankingTestRecords(new CrankingTestRecords(MAC, 2, "Van tester", at(0, 3, 10), 10500, 10200, 1,
                USER, "", "", "", 1, "", "", "", ""));
        repository.insertCrankingTestRecords(new CrankingTestRecords(MAC, 2, "Van tester", at(-1, 20, 10), 10500, 10200, 1,
                USER, "", "", "", 1, "", "", "", ""));
        repository.insertChargingTestRecords(new ChargingTestRecords(MAC, at(0, 5, 11), 14200, 2, 13900, 2, 120, 2, USER,
                "NO", 0L, 0f, 0f, 0f, 0, 0f, 0, 0, 0, "", "", "", 1, "Van tester", "", "", "", ""));
        List<LiveMonitorRecords> live = new ArrayList<>();
        // Two live readings 30 s apart on last month's day 20, from which the day chart fills its
        // 5 s slots.
        live.add(new LiveMonitorRecords(MAC, at(-1, 20, 8), 12500, 0, USER));
        live.add(new LiveMonitorRecords(MAC, at(-1, 20, 8, 0, 30), 12400, 0, USER));
        repository.insertLiveMonitor(live);
        repository.insertInVehicleTestRecords(new InVehicleTestRecords(MAC, "", 1, "Van tester", at(0, 10, 9), "", "", "",
                80, 90, 12600, 610, 0, 0, 600, "", 1, 0, -1L, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, "-1", -1L,
                -1f, -1f, 0f, -1, -1f, -1, -1, -1, 2, USER, "", "YES", "", "", 1, "", "", "", ""));
        repository.insertVoltageMonitorTestRecords(new VoltageMonitorTestRecords(at(0, 10, 15), MAC, "Van tester",
                12.1f, 12.8f, "", "", "", 1, USER, "", "", "", "", 600, 600));
        repository.insertBatteryTestRecords(battery(MAC, at(-1, 20, 9), USER));
        // Waits for the last inserts, which also covers the earlier ones of the same kinds.
        waitUntil("the stored records", () -> bg(() -> repository.getVoltageMonitorTestRecordsByUser(USER).size() == 1
                && repository.getBatteryTestRecordsByUser(USER).size() == 2));
    }

    private static BatteryTestRecords battery(String mac, long date, String user) {
        return new BatteryTestRecords(mac, "", 1, "Van tester", date, "Fleet van", "1HGCM82633A004352", "SN-1", 85, 92,
                12600, 640, 0, 0, 600, "", user, 1, 0, "", "YES", "", "", 1, "", "", "", "");
    }

    /** Logs in, closes the scan dialog that Home opens, and taps History. */
    private void openHistory() {
        login();
        // Home opens a scan dialog on login; it must be cancelled before History can be tapped.
        waitUntil("the scan dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        idle(200);
        click(R.id.iv_history);
        waitUntil("History", () -> page() instanceof HistoryMonth && monthView() != null && monthView().getWidth() > 0);
    }

    private CalendarMonthView monthView() {
        ViewGroup calendar = find(R.id.calendarView);
        if (calendar == null) return null;
        // Searches the calendar's children because the grid is one of them and not found by id.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i) instanceof CalendarMonthView) return (CalendarMonthView) calendar.getChildAt(i);
        }
        return null;
    }

    /** What the month grid draws: for each day of the shown month with dots, their colours in order. */
    private Map<Integer, List<Integer>> markers() {
        CalendarMonthView month = monthView();
        List<float[]> circles = new ArrayList<>();
        List<Object[]> texts = new ArrayList<>();
        // A Canvas that only records: circles as centre and colour, texts as string, position and
        // colour, so nothing is really drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(new float[]{cx, cy, paint.getColor()});
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(new Object[]{text, x, y, paint.getColor()});
            }
        };
        month.draw(canvas);
        // One text per cell, seven cells a row, so the row count is the number of texts divided by
        // seven.
        int rows = texts.size() / 7;
        float cellW = month.getWidth() / 7f, cellH = month.getHeight() / (float) rows;
        Map<Integer, Integer> dayOfCell = new HashMap<>();
        for (Object[] t : texts) {
            // Days of the months before and after are drawn in dark gray; skipping them keeps
            // their numbers out of the map.
            if ((int) t[3] == Color.DKGRAY) continue; // another month's day
            // Text y is a baseline near the bottom of its cell; subtracting 0.01 keeps a baseline
            // exactly on a row border in the row above.
            int cell = (int) ((float) t[2] / cellH - 0.01f) * 7 + (int) ((float) t[1] / cellW);
            dayOfCell.put(cell, Integer.parseInt((String) t[0]));
        }
        Map<Integer, List<Integer>> result = new HashMap<>();
        for (float[] c : circles) {
            // Circles are found by their centre, which lies inside their cell, so no correction is
            // needed.
            Integer day = dayOfCell.get((int) (c[1] / cellH) * 7 + (int) (c[0] / cellW));
            // A dot in a cell without a day of the shown month is ignored.
            if (day == null) continue;
            result.computeIfAbsent(day, d -> new ArrayList<>()).add((int) c[2]);
        }
        return result;
    }

    /** Taps a day of the month shown (this month plus monthOffset). */
    private void tapDay(int monthOffset, int day) {
        CalendarMonthView month = monthView();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, monthOffset);
        // Cells start on Sunday, so the first day's weekday gives its column; example: a month
        // starting on Wednesday puts day 20 at index 3 + 19 = 22, column 1 of row 3.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Rows needed is the ceiling of (leading blanks + days) / 7; for that month with 31 days,
        // (3 + 31 + 6) / 7 = 5.
        int rows = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Taps the centre of the cell.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f, y = (index / 7 + 0.5f) * month.getHeight() / rows;
        touch(month, MotionEvent.ACTION_DOWN, x, y);
        touch(month, MotionEvent.ACTION_UP, x, y);
        idle(200);
    }

    /** A sideways swipe over the grid: direction -1 right to left (next month), 1 left to right. */
    private void swipe(View v, int direction) {
        // Starts and ends at 80 and 20 percent of the width, so the drag is long enough to count
        // as a swipe.
        float y = v.getHeight() / 2f, from = v.getWidth() * (direction < 0 ? 0.8f : 0.2f), to = v.getWidth() * (direction < 0 ? 0.2f : 0.8f);
        touch(v, MotionEvent.ACTION_DOWN, from, y);
        // A move halfway gives the view a drag between the down and up.
        touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2, y);
        touch(v, MotionEvent.ACTION_UP, to, y);
        idle(200);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, as for a tap at one instant.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once it has been handled.
        e.recycle();
    }

    /** The data the chart was given (the chart stand-in keeps it private). */
    private static com.github.mikephil.charting.data.LineData data(LineChart chart) {
        try {
            // The chart's data is read from its private mData field, since the chart is given its
            // data and not asked for it here.
            java.lang.reflect.Field f = LineChart.class.getDeclaredField("mData");
            f.setAccessible(true);
            return (com.github.mikephil.charting.data.LineData) f.get(chart);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of passing on null data.
            throw new AssertionError(e);
        }
    }

    /** The record list of a tab of the day page, once its records are loaded. */
    private ListView recordList(int tab) {
        androidx.fragment.app.Fragment f = page().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_history + ":" + tab);
        if (f == null || f.getView() == null) return null;
        ListView list = f.getView().findViewById(R.id.lv_history_records);
        // Returns null until the list has its adapter, which lets waitUntil wait for the loaded
        // records.
        return list.getAdapter() == null ? null : list;
    }
}
