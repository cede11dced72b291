package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.Group.GroupPageFragment;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.login.Login;
import com.dalnofen.batteryexpert.newUser.NewUserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

/** Start, users, navigation and the log file. */
public class UserJobsTest extends AppTestBase {

    // a new install opens on Login with the Guest alone in the carousel, arrows hidden.
    @Test
    public void startShowsGuestOnLogin() throws Exception {
        assertTrue(page() instanceof Login);
        assertEquals("Guest", text(R.id.tv_login_user_name));
        assertEquals(View.INVISIBLE, find(R.id.ibtn_login_right_arrow).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.ibtn_login_left_arrow).getVisibility());
        assertEquals("Log in as guest", text(R.id.btn_new_user));
        List<User> users = users();
        assertEquals(1, users.size());
        assertEquals("guest@batt.com", users.get(0).emailAddress);
    }

    // a new user typed in NEW USER is saved in Room; Login then shows it first, the arrows go through both.
    @Test
    public void newUserIsSavedAndShownOnLogin() throws Exception {
        click(R.id.ibtn_login);
        assertTrue(page() instanceof NewUserFragment);
        assertEquals("NEW USER", ActionBarController.tvActionbarTitle.getText().toString());
        // the system recreates the activity (a configuration change): the page stays NEW USER
        controller.recreate();
        activity = controller.get();
        idle(200);
        assertTrue(page() instanceof NewUserFragment);
        assertEquals("NEW USER", ActionBarController.tvActionbarTitle.getText().toString());
        fill("Zoe", "1 Main St", "zoe@x.example", "0912345678");
        click(R.id.btn_register_continue);
        waitUntil("Login", () -> page() instanceof Login && carouselSize() == 2);
        User zoe = user("zoe@x.example");
        assertEquals("Zoe", zoe.name);
        assertEquals("1 Main St", zoe.address);
        assertEquals("zoe@x.example", zoe.emailAddress);
        assertEquals("0912345678", zoe.phoneNumber);
        assertEquals(View.VISIBLE, find(R.id.ibtn_login_right_arrow).getVisibility());
        assertEquals("Zoe", text(R.id.tv_login_user_name));
        click(R.id.ibtn_login_right_arrow);
        assertEquals("Guest", text(R.id.tv_login_user_name));
        click(R.id.ibtn_login_left_arrow);
        assertEquals("Zoe", text(R.id.tv_login_user_name));
    }

    // the checks of NEW USER, in their order; nothing is saved while one fails.
    @Test
    public void newUserChecksFields() throws Exception {
        click(R.id.ibtn_login);
        fill("Zoe", "", "zoe@x.example", "0912345678");
        assertNotice(R.string.please_enter_all_fields);
        fill("Zoe", "1 Main St", "ann@x", "0912345678");
        assertNotice(R.string.email_format_not_correct);
        fill("Zoe", "1 Main St", "zoe@x.example", "phone");
        assertNotice(R.string.phone_number_format_not_correct);
        fill("Zoe", "1 Main St", "guest@batt.com", "0912345678");
        assertNotice(R.string.email_already_registered);
        assertTrue(page() instanceof NewUserFragment);
        assertEquals(1, users().size());
    }

    // editing the profile updates the user's row and keeps its cloud account and token.
    @Test
    public void profileEditKeepsCloudToken() throws Exception {
        addUser("zoe@x.example", "zoe-cloud", "token-1", false);
        login();
        menu(R.id.ll_profile);
        assertEquals("PROFILE", ActionBarController.tvActionbarTitle.getText().toString());
        assertEquals("Zoe", ((TextView) find(R.id.edt_user_name)).getText().toString());
        assertFalse(find(R.id.edt_user_email).isEnabled());
        ((TextView) find(R.id.edt_user_name)).setText("Zoe B");
        click(R.id.btn_register_continue);
        waitUntil("Home", () -> page() instanceof HomeFragment);
        waitUntil("the row updated", () -> user("zoe@x.example").name.equals("Zoe B"));
        User zoe = user("zoe@x.example");
        assertEquals("zoe-cloud", zoe.cloudAccount);
        assertEquals("token-1", zoe.cloudToken);
    }

    // the user chosen in the carousel logs in to Home; menu Logout goes back to Login,
    // which stays alone in the container, also after the menu's Home or Group.
    @Test
    public void loginAsChosenUserAndLogout() throws Exception {
        addUser("zoe@x.example", "", null, false);
        click(R.id.ibtn_login_right_arrow);
        login();
        assertEquals("Guest", StaticParameter.userName);
        assertEquals("guest@batt.com", StaticParameter.userEmail);
        menu(R.id.ll_logout);
        waitUntil("Login", () -> page() instanceof Login && find(R.id.tv_login_user_name) != null);
        assertEquals(View.GONE, ActionBarController.mToolbar.getVisibility());
        for (int row : new int[]{R.id.ll_home, R.id.ll_group}) {
            login();
            menu(row);
            menu(R.id.ll_logout);
            waitUntil("Login", () -> page() instanceof Login && find(R.id.tv_login_user_name) != null);
            idle(1000);
            assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildCount());
            assertTrue(page() instanceof Login);
            assertFalse(screenText(), ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // the toolbar icons and the popup menu; the warning icon of a refused upload (the
    // server does not know the stored token) opens its message.
    @Test
    public void toolbarAndMenu() throws Exception {
        addUser("zoe@x.example", "gone@x.example", "token-1", true);
        login();
        assertEquals("Home", ActionBarController.tvActionbarTitle.getText().toString());
        assertEquals(View.VISIBLE, ActionBarController.ivMenu.getVisibility());
        assertEquals(View.GONE, ActionBarController.ivActionbarBack.getVisibility());
        waitUntil("the scan list", () -> find(R.id.lv_scan_list) != null);
        ScanDialogFragment scan = ActionBarController.scanDialogFragment;
        scan.getDialog().cancel();  // the back key
        click(R.id.iv_scan);
        waitUntil("the scan list again", () -> ActionBarController.scanDialogFragment != scan
                && find(R.id.lv_scan_list) != null);
        waitUntil("the warning icon", () -> ActionBarController.ivWarn.getVisibility() == View.VISIBLE);
        click(R.id.iv_warn);
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.cloud_token_invalid)));
        click(R.id.btn_warning_dialog_positive);
        menu(R.id.ll_profile);
        assertTrue(page() instanceof NewUserFragment);
        assertEquals(View.VISIBLE, ActionBarController.ivActionbarBack.getVisibility());
        assertEquals(View.GONE, ActionBarController.ivMenu.getVisibility());
        click(R.id.iv_actionbar_back);
        waitUntil("Home", () -> page() instanceof HomeFragment);
        menu(R.id.ll_group);
        waitUntil("Group", () -> page() instanceof GroupPageFragment);
        menu(R.id.ll_home);
        waitUntil("Home", () -> page() instanceof HomeFragment);
    }

    // the home icon of a result page goes back to Home, past the test page.
    @Test
    public void homeIconOfResultPage() {
        login();
        connectTester();
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof HomeFragment);
        assertEquals(View.GONE, ActionBarController.ivHome.getVisibility());
        tester.clampBattery(12650, 600);
        click(R.id.iv_battery_test);
        waitUntil("the battery test page", () -> find(R.id.btn_start_battery_test) != null);
        click(R.id.btn_start_battery_test);
        waitUntil("the in-vehicle question", () -> find(R.id.btn_battery_test_dialog_negative) != null);
        click(R.id.btn_battery_test_dialog_negative);
        waitUntil("the result page", () -> ActionBarController.ivHome.getVisibility() == View.VISIBLE);
        click(R.id.iv_home);
        waitUntil("Home", () -> page() instanceof HomeFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    // the camera app's photo comes back to the NEW USER page and is saved with the user.
    @Test
    public void photoFromCameraForNewUser() throws Exception {
        click(R.id.ibtn_login);
        NewUserFragment page = (NewUserFragment) page();
        Drawable before = page.ivPhoto.getDrawable();
        byte[] photo = takePhoto(R.id.iv_reg_camera);
        assertTrue(page.userPhotoPath.endsWith("Temp_photo.jpg"));
        waitUntil("the photo on the page", () -> page.ivPhoto.getDrawable() != null && page.ivPhoto.getDrawable() != before);
        fill("Zoe", "1 Main St", "zoe@x.example", "0912345678");
        click(R.id.btn_register_continue);
        waitUntil("Login", () -> page() instanceof Login && carouselSize() == 2);
        File saved = new File(user("zoe@x.example").picturePath);
        assertEquals("UserProfile_zoe@x.example.jpg", saved.getName());
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }

    // the photo for the tester comes back to Device Info, which shows it on its return.
    @Test
    public void photoFromCameraForTester() throws Exception {
        login();
        connectTester();
        DeviceInfoPageFragment page = (DeviceInfoPageFragment) page();
        ImageView photo = find(R.id.iv_camera2);
        Drawable before = photo.getDrawable();
        takePhoto(R.id.iv_camera2);
        assertTrue(page.currentPhotoPath.endsWith("Temp_photo.jpg"));
        waitUntil("the photo on the page", () -> photo.getDrawable() != null && photo.getDrawable() != before);
    }

    // with file permission granted, the pages' log lines go to the log file.
    @Test
    public void logFileWritten() throws Exception {
        assertTrue(MainActivity.getFilePermission);
        File log = new File(app.getExternalFilesDir(null), "btw200_log1.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("info Login:onResume"));
    }

    /**
     * Taps the camera icon of a phone with a camera and answers the intent as a camera app does:
     * its screen covers the app, a JPEG goes to EXTRA_OUTPUT, then RESULT_OK and the app returns.
     */
    private byte[] takePhoto(int cameraIcon) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // FileProvider keeps the roots of the first test's files dir: forget them, as on a new start.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(cameraIcon);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause().stop();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
            os.write(jpeg.toByteArray());
        }
        controller.restart();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        controller.resume();
        idle(300);
        return jpeg.toByteArray();
    }

    private void fill(String name, String address, String email, String phone) {
        ((TextView) find(R.id.edt_user_name)).setText(name);
        ((TextView) find(R.id.edt_user_address)).setText(address);
        ((TextView) find(R.id.edt_user_email)).setText(email);
        ((TextView) find(R.id.edt_user_phone)).setText(phone);
    }

    private void assertNotice(int message) {
        click(R.id.btn_register_continue);
        String expected = activity.getString(message);
        waitUntil(expected, () -> screenText().contains(expected));
        click(R.id.btn_notice_dialog_positive);
    }

    /** A user of an earlier session, then Login shown again (the app back from the background). */
    private void addUser(String email, String cloudAccount, String token, boolean upload) throws Exception {
        User u = new User("Zoe", "1 Main St", email, "0912345678", "", false, 5, cloudAccount, upload, "", "", "", "");
        u.cloudToken = token;
        repository.insertUser(u);
        waitUntil("the user in Room", () -> users().size() == 2);
        controller.pause().resume();
        waitUntil("the carousel", () -> carouselSize() == 2);
    }

    /** Opens the toolbar menu and taps one of its rows. */
    private void menu(int row) {
        click(R.id.iv_menu);
        View item = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(row) != null) item = root.findViewById(row);
        }
        assertNotNull("menu row", item);
        item.performClick();
        idle(200);
    }

    private int carouselSize() {
        ViewPager pager = find(R.id.vp_user_list);
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private User user(String email) {
        return users().stream().filter(u -> u.emailAddress.equals(email)).findFirst().get();
    }

    private List<User> users() {
        FutureTask<List<User>> query = new FutureTask<>(repository::getUser);
        new Thread(query).start();
        try {
            return query.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
