package com.dalnofen.batteryexpert;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.dalnofen.batteryexpert.cloud.StandInCloudServer;
import com.dalnofen.batteryexpert.tester.StandInTester;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as a person does, outside the normal test run (the name is not a test name):
 *   mvn -B -q -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * MainActivity under Robolectric with the stand-in tester in range and the stand-in cloud server,
 * no permission granted beforehand: each permission dialog the app opens is answered "Allow". It
 * logs in as Guest, connects the tester and goes back to Home, printing the screen's texts at each
 * step and saving each screen as target/screenshots/<step>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    private ShadowActivity.PermissionsRequest answered;

    @Before
    @Override
    public void startApp() throws Exception {
        server = new StandInCloudServer();
        server.start();
        StaticParameter.base_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        tester = StandInTester.install(app);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launch() throws Exception {
        waitUntil("Login", () -> find(R.id.tv_login_user_name) != null
                && ((android.widget.TextView) find(R.id.tv_login_user_name)).length() > 0);
        step("login");
        login();
        idle(500);
        allowPermissions();
        // The stand-in tester advertises once per scan: as the page empties its list on return from
        // the dialog, wait for the scan to end (10 s) and tap refresh, as a person would.
        idle(10500);
        click(R.id.iv_scan_refresh);
        waitUntil("the tester in the scan list", () -> find(R.id.lv_scan_list) != null
                && ((android.widget.ListView) find(R.id.lv_scan_list)).getCount() > 0);
        step("scan");
        connectTester();
        idle(1000);
        step("device_info");
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        idle(3000);
        step("home");
        server.stop();
    }

    /** The system's permission dialog: the page pauses, the user taps Allow, the page resumes. */
    private void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        System.out.println("== permission dialog: " + Arrays.toString(request.requestedPermissions) + " -> Allow");
        controller.pause();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        controller.resume();
        idle(200);
    }

    /** Prints the screen's texts and saves the screen, its dialogs and popups drawn on top, as a PNG. */
    private void step(String name) throws Exception {
        System.out.println("== " + name + ": " + screenText());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file.getAbsolutePath());
    }
}
