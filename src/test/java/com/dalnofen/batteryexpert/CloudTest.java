package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.Setting.SettingPageFragment;
import com.dalnofen.batteryexpert.cloud.StandInCloudServer;
import com.dalnofen.batteryexpert.login.Login;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * The cloud jobs against the stand-in cloud server: signing in from Settings and the upload of
 * pending records. The Guest signs in with its own email as the cloud account.
 */
public class CloudTest extends AppTestBase {
    private static final String GUEST = "guest@batt.com", MAC = "AA:BB:CC:DD:EE:01";

    /** UploadTask sleeps 20 s in real time between passes: end it with the test. */
    @After
    public void stopUpload() throws Exception {
        UploadTask task = activity == null ? null : activity.uploadTask;
        if (task != null) {
            task.stopThread();
            task.join(5000);
        }
    }

    // the upload switch asks for the password; a wrong one shows the server's message and
    // leaves upload off, the right one signs in, stores the account and turns upload on.
    @Test
    public void signInToCloud() throws Exception {
        server.addAccount(GUEST, "secret", "c1", "n1", "r1", "s1");
        openSettings();

        signIn("wrong");
        waitUntil("the password message", () -> screenText().contains(activity.getString(R.string.password_incorrect)));
        click(R.id.btn_warning_dialog_positive);
        waitUntil("upload off", () -> !uploadSwitch().isChecked());
        assertFalse(StaticParameter.bUpload);

        signIn("secret");
        waitUntil("the signed-in user", () -> {
            User u = guest();
            return u.upload && GUEST.equals(u.cloudAccount) && "s1".equals(u.shopId)
                    && StaticParameter.cloudToken.equals(server.currentToken(GUEST));
        });
        assertTrue(uploadSwitch().isChecked());
        assertTrue(StaticParameter.bUpload);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // after the sign-in, the pending records of each kind are posted, with the account's
    // ids for blank ones, and marked done; an unfinished in-vehicle test stays pending.
    @Test
    public void uploadOfPendingRecords() throws Exception {
        server.addAccount(GUEST, "secret", "c1", "n1", "r1", "s1");
        repository.insertBatteryTestRecords(new BatteryTestRecords(MAC, "", 0, "T", 1000, "", "VIN1", "SN1", 80, 90,
                1250, 600, 0, 0, 60, "", GUEST, 1, 0, "PSN1", "YES", "1.0", "2.0", 1, "", "", "", ""));
        repository.insertCrankingTestRecords(new CrankingTestRecords(MAC, 1, "T", 2000, 1100, 980, 300,
                GUEST, "PSN1", "1.0", "2.0", 1, "", "", "", ""));
        repository.insertChargingTestRecords(new ChargingTestRecords(MAC, 3000, 1400, 2, 1380, 2, 10, 2, GUEST, "NO",
                0, 0, 0, 0, 0, 0, 0, 0, 0, "PSN1", "1.0", "2.0", 1, "T", "", "", "", ""));
        for (int finishState = 1; finishState <= 2; finishState++)
            repository.insertInVehicleTestRecords(new InVehicleTestRecords(MAC, "", 0, "T", 4000 + finishState, "", "VIN1",
                    "SN1", 80, 90, 1250, 600, 0, 0, 60, "", 1, 0, 4000, 1, 1100, 980, 300, 1400, 2, 1380, 2, 10, 2, "NO",
                    0, 0, 0, 0, 0, 0, 0, 0, 0, finishState, GUEST, "PSN1", "YES", "1.0", "2.0", 1, "", "", "", ""));
        repository.insertVoltageMonitorTestRecords(new VoltageMonitorTestRecords(5000, MAC, "T", 12.1f, 14.2f,
                "PSN1", "1.0", "2.0", 1, GUEST, "", "", "", "", 60, 60));
        waitUntil("the records stored", () -> pending() == 5
                && bg(() -> repository.getInVehicleTestRecordsByUser(GUEST).size()) == 2);

        openSettings();
        signIn("secret");
        waitUntil("the records uploaded", () -> pending() == 0 && server.records(StandInCloudServer.VM).size() == 1);

        assertEquals(1, server.records(StandInCloudServer.BT).size());
        assertEquals(2, server.records(StandInCloudServer.ST).size()); // cranking and charging
        assertEquals(1, server.records(StandInCloudServer.IVT).size());
        JsonObject battery = server.records(StandInCloudServer.BT).get(0);
        assertEquals(GUEST, battery.get("account").getAsString());
        assertEquals("c1", battery.get("companyId").getAsString());
        assertEquals("s1", battery.get("shopId").getAsString());
        assertEquals("VIN1", battery.get("vin").getAsString());
        for (InVehicleTestRecords r : bg(() -> repository.getInVehicleTestRecordsByUser(GUEST)))
            assertEquals(r.finishState == 2 ? 2 : 1, r.updateStatus);
        assertEquals(1, (int) bg(() -> repository.getVoltageMonitorTestRecordsForUpload(2, GUEST).size()));

        // a plain-text error page answers the account check of the next login: a later pass
        // checks again and uploads
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof HomeFragment);
        click(R.id.iv_menu);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_logout).performClick();
        waitUntil("Login", () -> page() instanceof Login && !activity.uploadTask.isAlive()
                && ((androidx.viewpager.widget.ViewPager) find(R.id.vp_user_list)).getAdapter() != null);
        server.setBadGateway(true);
        login();
        waitUntil("the upload task waiting", () -> activity.uploadTask.getState() == Thread.State.TIMED_WAITING);
        server.setBadGateway(false);
        repository.insertVoltageMonitorTestRecords(new VoltageMonitorTestRecords(6000, MAC, "T", 12.1f, 14.2f,
                "PSN1", "1.0", "2.0", 1, GUEST, "", "", "", "", 60, 60));
        activity.uploadTask.interrupt();   // ends its 20 s wait
        waitUntil("the record uploaded", () -> server.records(StandInCloudServer.VM).size() == 2);
    }

    // a token that the server refuses (stored from an earlier session, since replaced)
    // shows the toolbar's warning icon with its message, and the account is cleared.
    @Test
    public void uploadWithRefusedTokenShowsWarning() throws Exception {
        server.addAccount(GUEST, "secret", "c1", "n1", "r1", "s1");
        login();
        User u = guest();
        u.cloudAccount = GUEST;
        u.cloudToken = "replaced-token";
        u.upload = true;
        repository.updateUser(u);
        waitUntil("the stored token", () -> "replaced-token".equals(guest().cloudToken));
        activity.onBackPressed();
        waitUntil("Login", () -> page() instanceof Login && find(R.id.ibtn_login) != null
                && ((androidx.viewpager.widget.ViewPager) find(R.id.vp_user_list)).getAdapter() != null);
        login();

        waitUntil("the warning icon", () -> find(R.id.iv_warn).getVisibility() == View.VISIBLE);
        click(R.id.iv_warn);
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.cloud_token_invalid)));
        waitUntil("the account cleared", () -> !guest().upload && "".equals(guest().cloudAccount));
        assertFalse(StaticParameter.bUpload);
    }

    private void openSettings() {
        login();
        waitUntil("the scan dialog", () -> find(R.id.lv_scan_list) != null);
        ShadowDialog.getLatestDialog().cancel();
        click(R.id.iv_setting);
        waitUntil("Settings", () -> page() instanceof SettingPageFragment && uploadSwitch() != null);
    }

    /** Taps the upload switch and answers the account dialog (it shows the account) with the password. */
    private void signIn(String password) {
        uploadSwitch().performClick();
        waitUntil("the account dialog", () -> find(R.id.edt_cloud_dialog_password) != null);
        assertTrue(screenText(), screenText().contains(GUEST));
        ((EditText) find(R.id.edt_cloud_dialog_password)).setText(password);
        click(R.id.btn_cloud_dialog_positive);
    }

    private SwitchCompat uploadSwitch() {
        ListView list = find(R.id.lv_setting);
        return list == null || list.getChildCount() < 4 ? null : list.getChildAt(3).findViewById(R.id.switch1);
    }

    private User guest() {
        return bg(() -> repository.getUserByEmail(GUEST).get(0));
    }

    /** The Guest's records waiting for upload, of all kinds. */
    private int pending() {
        return bg(() -> repository.getBatteryTestRecordsForUpload(1, GUEST).size()
                + repository.getCrankingTestRecordsForUpload(1, GUEST).size()
                + repository.getChargingTestRecordsForUpload(1, GUEST).size()
                + repository.getInVehicleTestRecordsForUpload(1, GUEST).size()
                + repository.getVoltageMonitorTestRecordsForUpload(1, GUEST).size());
    }
}
