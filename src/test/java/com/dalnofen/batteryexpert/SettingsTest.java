package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.Setting.AboutFragment;
import com.dalnofen.batteryexpert.Setting.NotificationSettingPage;
import com.dalnofen.batteryexpert.Setting.SettingPageFragment;
import com.dalnofen.batteryexpert.Setting.UserManualFragment;
import com.dalnofen.batteryexpert.Setting.VersionPageFragment;
import com.dalnofen.batteryexpert.Setting.VoltageAlertPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsTest extends AppTestBase {

    /** Logs in as the Guest (connecting the tester if asked, then back to Home) and taps Settings. */
    private void openSettings(boolean connect) {
        login();
        if (connect) {
            connectTester();
            activity.onBackPressed();
            waitUntil("Home", () -> page() instanceof HomeFragment);
        } else {
            waitUntil("the scan dialog", () -> find(R.id.lv_scan_list) != null);
            ShadowDialog.getLatestDialog().onBackPressed();   // closes the scan dialog that Home opens
            idle(200);
        }
        click(R.id.iv_setting);
        waitUntil("Settings", () -> page() instanceof SettingPageFragment && list().getChildCount() == 8);
    }

    private ListView list() {
        return find(R.id.lv_setting);
    }

    private View row(int i) {
        return list().getChildAt(i);
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private void tapRow(int i) {
        row(i).findViewById(R.id.cl_setting_item).performClick();
        idle(300);
    }

    /** Taps a wheel picker on the row below (true) or above its middle row. */
    private void tapPicker(int id, boolean below) {
        NumberPickerView p = find(id);
        float y = below ? p.getHeight() * 5f / 6 : p.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.getWidth() / 2f, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, p.getWidth() / 2f, y, 0));
        idle(600);
    }

    private User guest() throws Exception {
        return bg(() -> repository.getUserByEmail(StaticParameter.userEmail).get(0));
    }

    private List<byte[]> received(char a, char b) {
        List<byte[]> l = new ArrayList<>();
        for (byte[] w : tester.getReceived()) if (w.length >= 2 && w[0] == a && w[1] == b) l.add(w);
        return l;
    }

    // the Settings rows show the tester's values; the info icon explains; the
    // Notification switch is stored for the user, a tap on its row opens the notification page.
    @Test
    public void settingsRowsAndSwitches() throws Exception {
        openSettings(true);
        assertEquals("Notification", rowText(1, R.id.tv_setting_item_name));
        assertEquals("14.8V 、 11.8V", rowText(2, R.id.tv_custom_profile_set));
        assertEquals("BTW200_WW_V01.B", rowText(4, R.id.tv_custom_profile_set));

        row(1).findViewById(R.id.iv_setting_item_info).performClick();
        idle(200);
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.notification_popout_info)));
        click(R.id.btn_notice_dialog_positive);

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        row(1).findViewById(R.id.switch1).performClick();
        idle(200);
        assertTrue(StaticParameter.bNotification);
        waitUntil("notification stored", () -> { try { return guest().notification; } catch (Exception e) { return false; } });

        tapRow(1);
        waitUntil("notification page", () -> page() instanceof NotificationSettingPage);
    }

    // the LVP/OVP pickers; LVP not 1 V under OVP is refused; Set writes 'P','v' and
    // 'P','s' to the tester and the values to Room.
    @Test
    public void voltageAlertWrittenToTesterAndRoom() throws Exception {
        openSettings(true);
        tapRow(2);
        waitUntil("voltage alert page", () -> page() instanceof VoltageAlertPage);
        for (int i = 0; i < 3; i++) tapPicker(R.id.over_picker_int, false);      // OVP 11.8
        click(R.id.btn_set);
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.lvp_not_more_than_ovp)));
        assertTrue(received('P', 'v').isEmpty());
        click(R.id.btn_notice_dialog_positive);

        for (int i = 0; i < 2; i++) tapPicker(R.id.over_picker_int, true);       // OVP 13.8
        tapPicker(R.id.low_picker_decimal, false);                               // LVP 11.7
        click(R.id.btn_set);
        waitUntil("back on Settings", () -> page() instanceof SettingPageFragment && list().getChildCount() == 8);
        assertEquals(11700, tester.getLvpMv());
        assertEquals(13800, tester.getOvpMv());
        assertFalse(received('P', 's').isEmpty());
        assertEquals("13.8V 、 11.7V", rowText(2, R.id.tv_custom_profile_set));
        DeviceInfo d = bg(() -> repository.getDeviceInfo(tester.getAddress()));
        assertEquals(13.8f, d.OVP, 0.001);
        assertEquals(11.7f, d.LVP, 0.001);
    }

    // the firmware check finds the asset image newer; the update (OAD) runs on the
    // tester, which reboots with the new version that the page then shows.
    @Test
    public void versionCheckAndFirmwareUpdate() {
        tester.setFirmwareVersion("BTW200_WW_V01.A");
        openSettings(true);
        assertEquals("BTW200_WW_V01.A", rowText(4, R.id.tv_custom_profile_set));
        tapRow(5);
        waitUntil("version page", () -> page() instanceof VersionPageFragment);
        click(R.id.btn_fw_check);
        waitUntil("update question", () -> screenText().contains(activity.getString(R.string.oad_check_version_need_update)));
        click(R.id.btn_notice_dialog_positive);
        waitUntil("transfer done", () -> screenText().contains(activity.getString(R.string.oad_transfer_done)));
        click(R.id.btn_notice_dialog_positive);
        waitUntil("update success", () -> screenText().contains(activity.getString(R.string.oad_update_success)));
        click(R.id.btn_notice_dialog_positive);
        assertEquals("BTW200_WW_V01.B", tester.getFirmwareVersion());
        assertEquals(8, tester.getReceived().stream().filter(w -> w.length == 4 + 240).count()); // 2000 B: 8 blocks + 80 B
        assertEquals(tester.getVoltageLogs().size() + tester.getSystemTests().size(), StaticParameter.dataSyncQty);   // the count after '@'
        assertEquals("FW Version: BTW200_WW_V01.B", ((TextView) find(R.id.tv_fw_version)).getText().toString());
    }

    // the user manual opens the PDF asset of the device language, English for others.
    @Test
    public void userManualOpensTheAssetForTheLanguage() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.JAPANESE);
        try {
            openSettings(false);
            tapRow(7);
            waitUntil("user manual page", () -> page() instanceof UserManualFragment);
            // the viewer copies the asset it opens into the cache
            File copy = new File(app.getCacheDir(), "UserManual_en.pdf-pdfview.pdf");
            waitUntil("the viewer reads the asset", () -> copy.length() == 894);
            activity.onBackPressed();
            waitUntil("Settings", () -> page() instanceof SettingPageFragment && list().getChildCount() == 8);
            Locale.setDefault(Locale.GERMAN);
            tapRow(7);
            File german = new File(app.getCacheDir(), "UserManual_de.pdf-pdfview.pdf");
            waitUntil("the viewer reads the German asset", () -> german.length() == 615);
            // a page number too long for an int is left alone
            ((EditText) find(R.id.et_manual_page)).setText("12345678901");
            assertTrue(page() instanceof UserManualFragment);
        } finally {
            Locale.setDefault(before);
        }
    }

    // The About page, and the rows that need the tester: without a connection they do nothing.
    @Test
    public void aboutPageAndTesterRowsWithoutConnection() {
        openSettings(false);
        tapRow(2);
        assertTrue(page() instanceof SettingPageFragment);
        tapRow(6);
        waitUntil("about page", () -> page() instanceof AboutFragment);
        assertTrue(screenText(), screenText().contains("App Version: APPA_BTW200_OE_V02.D"));
    }

    // notifications on (notification page) -> alarm -> the receiver scans the stored
    // tester's advertisement -> low voltage notification, cleared when the voltage is back;
    // the Settings switch turns them off.
    @Test
    public void notificationsFromStoredTesterAdvertisements() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        openSettings(true);
        tester.setVoltage(11000);
        tapRow(1);
        waitUntil("notification page", () -> page() instanceof NotificationSettingPage);
        click(R.id.btn_on);
        assertEquals(View.VISIBLE, find(R.id.btn_off).getVisibility());
        waitUntil("notification stored", () -> { try { return guest().notification; } catch (Exception e) { return false; } });

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());     // the connected tester is left out
        idle(1000);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        click(R.id.iv_menu);                                  // log out: the tester is disconnected
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_logout).performClick();
        waitUntil("disconnected", () -> !BluetoothLeService.mBleConnected);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitUntil("low voltage notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Low voltage alert - BT TESTER 01", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Battery voltage: 11.0 V", n.extras.getString(Notification.EXTRA_TEXT));

        tester.setVoltage(12600);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitUntil("notification cleared", () -> shadowOf(nm).getAllNotifications().isEmpty());

        waitUntil("Settings", () -> page() instanceof SettingPageFragment && list().getChildCount() == 8);
        row(1).findViewById(R.id.switch1).performClick();
        idle(200);
        assertFalse(StaticParameter.bNotification);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        waitUntil("notification off stored", () -> { try { return !guest().notification; } catch (Exception e) { return false; } });
    }
}
