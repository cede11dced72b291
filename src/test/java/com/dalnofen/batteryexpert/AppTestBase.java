/*
 * Base for the app-level tests, run under Robolectric. startApp first puts back static state saved
 * at the first start and resets the one shared cloud server. It then points the app at that
 * server, grants every permission and installs the tester. Next it registers BluetoothLeService's
 * binder for binding, builds MainActivity and waits for the login carousel. The helpers drive the
 * app by advancing the main looper in 50 ms steps, with short real sleeps so worker threads can
 * run. They also read views and texts from the activity and from the latest showing dialog.
 * stopApp clears two static flags and tears the activity down.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnofen.batteryexpert.cloud.StandInCloudServer;
import com.dalnofen.batteryexpert.login.Login;
import com.dalnofen.batteryexpert.tester.StandInTester;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its users do: MainActivity under Robolectric, with the stand-in tester in
 * range and the stand-in cloud server on this machine. Each test starts from a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * All of these are granted in startApp before the activity is built, so the app starts with
     * every permission it may check already held.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};

    /** Classes whose static state is put back before each test, as on a new start. */
    private static final Class<?>[] STATEFUL = {StaticParameter.class, MainActivity.class,
            BluetoothLeService.class, DialogHelper.class, ActionBarController.class,
            BaseActivity.class, BatteryTestDB.class};
    /**
     * Filled the first time resetStatics runs, while the map is empty. Each later call writes
     * these values back into the same fields.
     */
    private static final Map<Field, Object> initialStatics = new HashMap<>();

    /** One server for the whole run: RetrofitManager keeps the first base URL it reads. */
    protected static StandInCloudServer server;

    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected StandInTester tester;
    protected TesterRepository repository;

    /**
     * The order matters. Statics are reset before any app code runs, and base_URL is set before
     * the activity exists so its requests go to this server. Permissions and the service binding
     * are also in place before setup() starts the activity, since it may check or bind them while
     * starting.
     */
    @Before
    public void startApp() throws Exception {
        resetStatics();
        // The server is created once for the whole run and only reset per test, so the base URL
        // read first stays valid.
        if (server == null) {
            server = new StandInCloudServer();
            server.start();
        }
        server.reset();
        StaticParameter.base_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        tester = StandInTester.install(app);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Binding to BluetoothLeService from the app returns the binder of the service built just
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        repository = new TesterRepository(app);
        // Each test begins on the login page with at least one user in the carousel, so login()
        // can count users. This fails after the usual 1200 polls.
        waitUntil("the users carousel", () -> page() instanceof Login && find(R.id.vp_user_list) != null
                && ((androidx.viewpager.widget.ViewPager) find(R.id.vp_user_list)).getAdapter() != null
                && ((androidx.viewpager.widget.ViewPager) find(R.id.vp_user_list)).getAdapter().getCount() > 0);
    }

    @After
    public void stopApp() {
        // These two static flags are cleared at the end of each test, before the activity goes
        // through pause, stop and destroy in lifecycle order.
        StaticParameter.bUpload = false;
        BluetoothLeService.mBleConnected = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        idle(100);
    }

    /**
     * The database singleton is closed and set to null, so the next getInstance builds a new one.
     * In the STATEFUL classes, final statics are skipped because they cannot be written back.
     * Values are restored by reference, so an object held in such a field and changed in place
     * comes back as it was changed.
     */
    private static void resetStatics() throws Exception {
        Field instance = TesterDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((TesterDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        boolean first = initialStatics.isEmpty();
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                f.setAccessible(true);
                if (first) initialStatics.put(f, f.get(null));
                else f.set(null, initialStatics.get(f));
            }
        }
    }

    /** Runs a Room query off the main thread, which Room refuses (the test runs on it). */
    protected static <T> T bg(Callable<T> query) {
        // The query runs on a new thread while this thread blocks on get(). A failure comes back
        // as an ExecutionException wrapped in a RuntimeException.
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the app run for ms of its time: the main looper and the worker threads. */
    protected void idle(long ms) {
        // Runs ms / 50 + 1 steps. For example, idle(100) runs the steps t = 0, 50 and 100, giving
        // 150 ms of looper time and at least 15 ms of real sleep.
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked only after each 50 ms advance, so at least one step always
        // runs. 1200 polls give 60 s of looper time and at least 12 s of real sleep before the
        // test fails with the screen's texts.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what + "; screen: " + screenText());
    }

    protected Fragment page() {
        // Returns the fragment in R.id.container, or null when it holds none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T find(int id) {
        // Looks in the activity first, then only in the most recent dialog, and only while it is
        // showing; older dialogs are not searched. The cast is unchecked, so a wrong T throws
        // where the caller uses the result.
        View v = activity.findViewById(id);
        if (v == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            v = ShadowDialog.getLatestDialog().findViewById(id);
        }
        return (T) v;
    }

    protected void click(int id) {
        View v = find(id);
        // On failure, the message names the id's resource entry rather than its number. After the
        // click, 100 ms of app time passes.
        if (v == null) fail("no view " + activity.getResources().getResourceEntryName(id) + " on: " + screenText());
        v.performClick();
        idle(100);
    }

    /** The texts that the screen and the dialog on top of it show. */
    protected String screenText() {
        StringBuilder sb = new StringBuilder();
        // Collects the activity window's texts first, then, after a marker, those of the latest
        // dialog if it is showing.
        collect(activity.getWindow().getDecorView(), sb);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            sb.append(" | dialog: ");
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /**
     * Walks the tree depth-first and skips a view that is not VISIBLE along with all its children.
     * Empty texts are left out, and each kept text is followed by " / ".
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" / ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Logs in as the user the carousel shows (the Guest alone: the second button) and waits for Home. */
    protected void login() {
        // With more than one user in the carousel, the login button is used. With a single user,
        // the Guest, btn_new_user is tapped instead.
        int users = ((androidx.viewpager.widget.ViewPager) find(R.id.vp_user_list)).getAdapter().getCount();
        click(users > 1 ? R.id.ibtn_login : R.id.btn_new_user);
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
    }

    /** Taps the stand-in tester in the scan dialog that Home opens and waits for the connection. */
    protected void connectTester() {
        // Taps the first row of the scan list. The wait ends only once the connection flag is set
        // and no latest dialog is still showing.
        waitUntil("the tester in the scan list", () -> find(R.id.lv_scan_list) != null
                && ((android.widget.ListView) find(R.id.lv_scan_list)).getCount() > 0);
        android.widget.ListView list = find(R.id.lv_scan_list);
        shadowOf(list).performItemClick(0);
        waitUntil("the connection", () -> BluetoothLeService.mBleConnected
                && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
