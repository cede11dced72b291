/*
 * Drives the voltage monitor flow end to end under Robolectric. monitorAndStop logs in, connects
 * the tester, opens the monitor from Home, picks the 5-minute option and starts, runs the caller's
 * steps, then stops and waits for the result page. Each test then checks what the repository
 * stored, read through bg, and what the result page shows. share opens the Share popup and returns
 * the send intent that its chooser carries. tapChart and field let a test tap the chart and read
 * the chart's private data.
 */
package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.voltageMonitorTest.MonitorTestPageFragment;
import com.dalnofen.batteryexpert.voltageMonitorTest.MonitorTestResultPageFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class VoltageMonitorTest extends AppTestBase {

    // the voltage monitor samples the tester once a second; two chart taps flag the newest
    // samples; Stop opens the result page with the chart, its flags, highest/lowest and the time.
    @Test
    public void voltageMonitorShowsResultWithChartAndFlags() throws Exception {
        // Three 10-second waits give about 30 s of monitoring. A tap after the first wait and one
        // after the second each flag the newest sample, and between them the voltage drops to
        // 12400 mV, which is 12.4 V.
        monitorAndStop(() -> {
            idle(10_000);
            tapChart(R.id.monitor_dialog_chart);
            tester.setVoltage(12400);
            idle(10_000);
            tapChart(R.id.monitor_dialog_chart);
            idle(10_000);
        });

        List<VoltageMonitorTestRecords> records = bg(() -> repository.getVoltageMonitorTestRecordsByUser(StaticParameter.userEmail));
        assertEquals(1, records.size());
        VoltageMonitorTestRecords record = records.get(0);
        // The highest value is the one read before the drop and the lowest is the one read after
        // it; floats are compared within 0.001.
        assertEquals(12.65f, record.highestMonitorVoltage, 0.001);
        assertEquals(12.4f, record.lowestMonitorVoltage, 0.001);
        // timeLength holds the 5 chosen through tv_monitor_dialog_5.
        assertEquals(5, record.timeLength);
        assertEquals(1, record.updateStatus);
        // 30 s of idling plus two 100 ms tap idles makes about 30.2 s; the range of 29 to 32
        // allows for when sampling starts and stops.
        assertTrue("time spent " + record.timeSpent, record.timeSpent >= 29 && record.timeSpent <= 32);
        int samples = bg(() -> repository.getVoltageMonitorChartRecords(record.testDate)).size();
        // At one sample a second this comes to about 30 rows, hence the range of 28 to 32.
        assertTrue("samples: " + samples, samples >= 28 && samples <= 32);
        assertEquals(2, bg(() -> repository.getVoltageMonitorChartMarkers(record.testDate)).size());

        assertEquals("12.65 V", text(R.id.tv_monitor_highest_voltage));
        assertEquals("12.4 V", text(R.id.tv_monitor_lowest_voltage));
        // The time label is timeSpent, a space, then the R.string.sec text.
        assertEquals(record.timeSpent + " " + activity.getString(R.string.sec), text(R.id.tv_monitor_time));
        View chart = find(R.id.voltage_monitor_chart);
        // The chart may receive its data after the page resumes, so the test waits for mData
        // before counting. Each stored sample is one entry and each marker is one highlight.
        waitUntil("the chart", () -> field(chart, "mData") != null);
        assertEquals(samples, ((com.github.mikephil.charting.data.LineData) field(chart, "mData")).getEntryCount());
        assertEquals(2, ((Object[]) field(chart, "mIndicesToHighlight")).length);
    }

    // Share -> Image sends the page as a PNG through the FileProvider, its title strip in
    // the toolbar's colour; Share -> Text sends the result as text.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareResultPageAsImageAndAsText() throws Exception {
        monitorAndStop(() -> idle(5_000));

        Intent image = share(R.id.item_image);
        assertEquals("image/png", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dalnofen.batteryexpert.provider", uri.getAuthority());
        File png = new File(app.getExternalFilesDir(null), "Test Record.png");
        assertTrue(png.getName(), uri.getPath().endsWith("/Test Record.png"));
        // Pixel (1,1) falls in the title strip at the top of the saved PNG. NATIVE graphics mode
        // makes the decoded bitmap hold the pixels that were actually drawn.
        assertEquals(activity.getColor(R.color.colorPrimary), BitmapFactory.decodeFile(png.getPath()).getPixel(1, 1));

        Intent text = share(R.id.item_text);
        assertEquals("text/plain", text.getType());
        String body = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(activity.getString(R.string.Lowest_Voltage) + " : 12.65 V"));
        assertTrue(body, body.contains(activity.getString(R.string.Monitor_Time) + " : " + text(R.id.tv_monitor_time)));
    }

    // ------------------------------------------------------------------ helpers

    /** Home -> Voltage Monitor -> Start -> 5 min -> Start, then while(), then Stop: the result page. */
    void monitorAndStop(Runnable whileMonitoring) {
        login();
        connectTester();
        // connectTester leaves the app on Device Info, and back returns to Home, where the
        // recorder icon is.
        activity.onBackPressed();
        waitUntil("Home", () -> page() instanceof com.dalnofen.batteryexpert.Home.HomeFragment);
        click(R.id.iv_home_recorder);
        waitUntil("the voltage monitor page", () -> page() instanceof MonitorTestPageFragment);
        click(R.id.btn_monitor_test_start);
        click(R.id.tv_monitor_dialog_5);
        click(R.id.btn_start_monitor);
        whileMonitoring.run();
        click(R.id.btn_stop_monitor);
        // Waiting for isResumed, plus the extra 500 ms, lets the result page finish its start-up
        // before the asserts read its views.
        waitUntil("the result page", () -> page() instanceof MonitorTestResultPageFragment && page().isResumed());
        idle(500);
    }

    /** Taps Share, then the menu item; returns the ACTION_SEND intent of the chooser started. */
    Intent share(int item) {
        click(R.id.btn_monitor_share);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the chosen item, as a tap on that row
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle(100);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    void tapChart(int id) {
        View chart = find(id);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap; idle(100) then lets the
        // chart's handlers run.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
    }

    /** What the chart stand-in draws: its data and its highlights. */
    static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses. A
            // missing field fails the test as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
