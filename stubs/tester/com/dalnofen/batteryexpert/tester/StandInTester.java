/*
 * Stand-in for the Bluetooth LE battery tester (a plain stand-in device, not the real one), for
 * Robolectric tests. It advertises itself to the scanner, accepts the GATT connection of
 * BluetoothLeService, serves the characteristics the service uses and answers each write with the
 * frames the app parses, computed from its own state: clock, firmware version, stored records,
 * settings, the battery it is clamped on and the test it is in.
 *
 * Set-up in a test:  StandInTester tester = StandInTester.install(context);
 * then idle the main looper while the app scans / connects / waits (connection events, the
 * reboot after a firmware update and the automatic cranking are posted to the main looper).
 *
 * An empty write (the test modules send `new byte[]{}`) is answered by the step of the test the
 * tester is in. A charging test follows a cranking test: without one it answers "ERR" with byte 8
 * ' ' (do a cranking test first).
 *
 * Stored voltage logs and system tests are handed over once: the handshake count covers both
 * kinds, and a record that the app has read to its end ('R','E') is no longer listed or counted.
 * A test that the app drives is stored by the app itself, not kept as a system test.
 */
package com.dalnofen.batteryexpert.tester;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalnofen.batteryexpert.BluetoothLeService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class StandInTester {

    /** The test the tester is in; AUTO: an empty write when idle starts a cranking test, or a
     * charging test once a cranking test is done. */
    public enum Test { AUTO, CRANKING, CHARGING }

    private enum Step { IDLE, SURFACE_CHARGE, CHARGED_QUESTION, CRANK_ARMED, CRANK_PAGES,
        IDLE_VOLTAGE, RIPPLE, RIPPLE_PAGES, LOAD }

    public static final String DEFAULT_MAC = "C4:BE:84:00:12:34";
    private static final int PAGE_SAMPLES = 8;       // chart page: 3 + 2*8 = 19 bytes
    private static final int LOG_PAGE_SAMPLES = 5;   // logger page: 7 + 2*5 + 3 = 20 bytes
    private static final int OAD_BLOCK = 240;

    /** One stored voltage log (offline logger record). */
    public static class VoltageLog {
        public final int id;
        public final long startMillis;
        public final int intervalSec;
        public final int[] samplesMv;

        public VoltageLog(int id, long startMillis, int intervalSec, int[] samplesMv) {
            this.id = id;
            this.startMillis = startMillis;
            this.intervalSec = intervalSec;
            this.samplesMv = samplesMv;
        }
    }

    /** One stored system test (cranking + charging). */
    public static class SystemTest {
        public int id;
        public long timeMillis;
        public int crankTimeSec, crankResult, crankMv, lowestMv;
        public int idleResult, idleMv, rippleResult, rippleMv, loadResult, loadMv;
        public int[] crankSamplesMv = new int[0];
        public int[] rippleSamplesMv = new int[0];
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final String mac;

    // clock
    private long clockSetMillis = System.currentTimeMillis();
    private long clockSetAt = System.currentTimeMillis();
    // firmware
    private String firmwareVersion = "BTW200_WW_V01.B";
    private String modelNumber = "BTW200";
    // settings (and the pending ones of a 'P' write sequence, stored on 'P','s')
    private String name = "BT TESTER 01";
    private int batteryType = 0x00, rating = 0x00, capacity = 600, clampType = 0;
    private String jisName = "";
    private int lvpMv = 11800, ovpMv = 14800;
    private String pName;
    private ByteArrayOutputStream pNameBytes = new ByteArrayOutputStream();
    private byte[] pInfo;
    private int[] pAlert;
    // battery it is clamped on
    private boolean clamped = true;
    private int voltageMv = 12650, cca = 620, currentMa = 0;
    private boolean surfaceCharge = false, headlightsDrop = true;
    // engine / alternator
    private int crankLowestMv = 10200, crankTimeSec = 1;
    private int idleMv = 14200, loadMv = 13900, rippleMv = 120;
    private long autoCrankDelayMs = 1000;
    // test in progress
    private Test test = Test.AUTO;
    private Step step = Step.IDLE;
    private boolean chargedAsked = false;
    private SystemTest current;
    private int[] pages;
    private int pageIndex;
    private int pageIntervalMs;
    // stored records
    private final List<VoltageLog> logs = new ArrayList<>();
    private final List<SystemTest> systemTests = new ArrayList<>();
    private int logCursor, logPage, sysCursor, sysPage;
    // OAD
    private String pendingVersion;
    private int oadTotal, oadReceived;
    // link
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic tx, setting, realTime, model, identify, block, control;
    private final List<byte[]> received = new ArrayList<>();

    private StandInTester(Context context, String mac) {
        this.mac = mac;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);
        // The phone has Bluetooth LE (the manifest requires it), or the scan page warns that it has not.
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        device = adapter.getRemoteDevice(mac);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(this::onNewGatt);
        long now = System.currentTimeMillis();
        logs.add(new VoltageLog(1, now - 2 * 3600_000L, 60, wave(12600, 12, 20)));
        logs.add(new VoltageLog(2, now - 3600_000L, 30, wave(12550, 8, 15)));
        SystemTest st = new SystemTest();
        st.id = 1;
        st.timeMillis = now - 24 * 3600_000L;
        fillCranking(st);
        fillCharging(st);
        systemTests.add(st);
    }

    /** Installs a tester with the default address and advertises it. */
    public static StandInTester install(Context context) {
        return install(context, DEFAULT_MAC);
    }

    public static StandInTester install(Context context, String mac) {
        StandInTester tester = new StandInTester(context, mac);
        tester.advertise();
        return tester;
    }

    // ---------------------------------------------------------------- state, set by a test

    public synchronized void clampBattery(int voltageMv, int cca) {
        this.clamped = true;
        this.voltageMv = voltageMv;
        this.cca = cca;
        surfaceCharge = false;
        step = Step.IDLE;
        current = null;
        crankDone = false;
        refreshValues();
    }

    public synchronized void unclamp() {
        clamped = false;
        step = Step.IDLE;
        refreshValues();
    }

    public synchronized void setVoltage(int voltageMv) { this.voltageMv = voltageMv; refreshValues(); advertise(); }
    public synchronized void setCurrent(int currentMa) { this.currentMa = currentMa; refreshValues(); }
    public synchronized void setSurfaceCharge(boolean surfaceCharge) { this.surfaceCharge = surfaceCharge; }
    public synchronized void setHeadlightsDrop(boolean drop) { this.headlightsDrop = drop; }
    public synchronized void setEngine(int crankLowestMv, int crankTimeSec) { this.crankLowestMv = crankLowestMv; this.crankTimeSec = crankTimeSec; }
    public synchronized void setAlternator(int idleMv, int loadMv, int rippleMv) { this.idleMv = idleMv; this.loadMv = loadMv; this.rippleMv = rippleMv; }
    /** Delay (main looper) between "armed" and the cranking result; negative: only crank() sends it. */
    public synchronized void setAutoCrankDelay(long ms) { this.autoCrankDelayMs = ms; }
    public synchronized void setTest(Test test) { this.test = test; step = Step.IDLE; }
    public synchronized void setFirmwareVersion(String version) { this.firmwareVersion = version; }
    public synchronized String getFirmwareVersion() { return firmwareVersion; }
    public synchronized void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; refreshValues(); }

    public synchronized void setSettings(String name, int batteryType, int rating, int capacity, int clampType,
                                         String jisName, int lvpMv, int ovpMv) {
        this.name = name;
        this.batteryType = batteryType;
        this.rating = rating;
        this.capacity = capacity;
        this.clampType = clampType;
        this.jisName = jisName;
        this.lvpMv = lvpMv;
        this.ovpMv = ovpMv;
        refreshValues();
        advertise();
    }

    public synchronized String getName() { return name; }
    public synchronized int getBatteryType() { return batteryType; }
    public synchronized int getRating() { return rating; }
    public synchronized int getCapacity() { return capacity; }
    public synchronized int getClampType() { return clampType; }
    public synchronized String getJisName() { return jisName; }
    public synchronized int getLvpMv() { return lvpMv; }
    public synchronized int getOvpMv() { return ovpMv; }
    public synchronized List<VoltageLog> getVoltageLogs() { return new ArrayList<>(logs); }
    public synchronized List<SystemTest> getSystemTests() { return new ArrayList<>(systemTests); }
    public synchronized void addVoltageLog(VoltageLog log) { logs.add(log); }
    public synchronized void clearRecords() { logs.clear(); systemTests.clear(); }
    public synchronized void clearVoltageLogs() { logs.clear(); }
    /** Every frame written to the tester (data and OAD characteristics), in order. */
    public synchronized List<byte[]> getReceived() { return new ArrayList<>(received); }
    public String getAddress() { return mac; }
    public BluetoothGatt getGatt() { return gatt; }

    /** Tester clock: the time last set by the 'Z' handshake, running on. */
    public synchronized long clockMillis() {
        return clockSetMillis + (System.currentTimeMillis() - clockSetAt);
    }

    /** Adds a scan result with the current name, voltage and alert status. */
    public synchronized void advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2); adv.write(0x01); adv.write(0x06);
        adv.write(nameBytes.length + 1); adv.write(0x09); adv.write(nameBytes, 0, nameBytes.length);
        int v = clamped ? voltageMv : 0;
        int status = v < lvpMv ? 0 : (v > ovpMv ? 2 : 1);
        byte[] manufacturer = {(byte) 0xFF, (byte) 0xFF, 'D', 'H', 'C', 'B', 'T', lo(v), hi(v), (byte) status};
        adv.write(manufacturer.length + 1); adv.write(0xFF); adv.write(manufacturer, 0, manufacturer.length);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -55,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // the new advertisement replaces this tester's earlier one
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        results.removeIf(r -> r.getDevice().equals(device));
        scanner.addScanResult(result);
    }

    /** The engine is started: sends the cranking result while the tester is armed. */
    public synchronized void crank() {
        if (step != Step.CRANK_ARMED) {
            return;
        }
        current = new SystemTest();
        current.id = systemTests.size() + 1;
        current.timeMillis = clockMillis();
        fillCranking(current);
        startPages(current.crankSamplesMv, 10, Step.CRANK_PAGES);
        notifyData(new byte[]{0x53, 0x01, (byte) current.id, 0x00, (byte) current.crankResult,
                lo(current.crankMv), hi(current.crankMv), lo(current.lowestMv), hi(current.lowestMv),
                (byte) current.crankTimeSec});
    }

    /** Sends, unasked, the frame an empty write would get at the current step. */
    public synchronized void pushStep() {
        notifyData(answerStep());
    }

    /** The link drops (the tester reboots); BluetoothLeService reconnects by itself. */
    public void dropLink() {
        mainHandler.post(() -> ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(mac));
    }

    // ---------------------------------------------------------------- GATT side

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattService data = new BluetoothGattService(BluetoothLeService.DATA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tx = characteristic(data, BluetoothLeService.TX_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true);
        characteristic(data, BluetoothLeService.RX_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false);
        setting = characteristic(data, BluetoothLeService.SETTING_UUID, BluetoothGattCharacteristic.PROPERTY_READ, false);
        realTime = characteristic(data, BluetoothLeService.REAL_TIME_INFO_UUID, BluetoothGattCharacteristic.PROPERTY_READ, false);
        BluetoothGattService dis = new BluetoothGattService(BluetoothLeService.DIS_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        model = characteristic(dis, BluetoothLeService.MODEL_NUMBER_UUID, BluetoothGattCharacteristic.PROPERTY_READ, false);
        BluetoothGattService oad = new BluetoothGattService(BluetoothLeService.OAD_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int writeNotify = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        identify = characteristic(oad, BluetoothLeService.OAD_IDENTIFY_UUID, writeNotify, true);
        block = characteristic(oad, BluetoothLeService.OAD_BLOCK_UUID, writeNotify, true);
        control = characteristic(oad, BluetoothLeService.OAD_CONTROL_UUID, writeNotify, true);
        for (BluetoothGattService service : new BluetoothGattService[]{data, dis, oad}) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(c);
            }
        }
        synchronized (this) {
            refreshValues();
        }
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Relay());
        // connectGatt returns first, then the link comes up
        mainHandler.post(() -> shadowGatt.notifyConnection(mac));
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties, boolean cccd) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (cccd) {
            c.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** Passes every callback to the app's and answers the writes. */
    private class Relay extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { appCallback.onConnectionStateChange(g, status, newState); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { appCallback.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { appCallback.onDescriptorWrite(g, d, status); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { appCallback.onMtuChanged(g, mtu, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { appCallback.onCharacteristicRead(g, c, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) { appCallback.onCharacteristicRead(g, c, value, status); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) { appCallback.onCharacteristicChanged(g, c, value); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            appCallback.onCharacteristicWrite(g, c, status);
            onWrite(c.getUuid(), value);
        }
    }

    private void notify(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        appCallback.onCharacteristicChanged(gatt, c, value);
    }

    private void notifyData(byte[] value) {
        notify(tx, value);
    }

    /** Keeps the readable characteristics at the current state. */
    private void refreshValues() {
        if (setting == null) {
            return;
        }
        byte[] jis = jisName.getBytes(StandardCharsets.US_ASCII);
        byte[] s = new byte[9 + jis.length];
        s[0] = (byte) batteryType;
        s[1] = (byte) rating;
        s[2] = lo(capacity); s[3] = hi(capacity);
        s[4] = (byte) clampType;
        s[5] = lo(lvpMv); s[6] = hi(lvpMv);
        s[7] = lo(ovpMv); s[8] = hi(ovpMv);
        System.arraycopy(jis, 0, s, 9, jis.length);
        setting.setValue(s);
        int v = clamped ? voltageMv : 0;
        realTime.setValue(new byte[]{hi(v), lo(v), hi(currentMa), lo(currentMa)});
        model.setValue(modelNumber.getBytes(StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- frames

    private synchronized void onWrite(UUID uuid, byte[] w) {
        received.add(w);
        if (BluetoothLeService.RX_UUID.equals(uuid)) {
            byte[] reply = answer(w);
            if (reply != null) {
                notifyData(reply);
            }
        } else if (BluetoothLeService.OAD_IDENTIFY_UUID.equals(uuid)) {
            onIdentify(w);
        } else if (BluetoothLeService.OAD_BLOCK_UUID.equals(uuid)) {
            onBlock(w);
        } else if (BluetoothLeService.OAD_CONTROL_UUID.equals(uuid)) {
            onControl(w);
        }
    }

    private byte[] answer(byte[] w) {
        if (w.length == 0) {
            return answerStep();
        }
        switch (w[0]) {
            case 'Z':
                return handshake(w);
            case 'B':
                return batteryTest(w);
            case 'S':
                if (w.length >= 2 && w[1] == 0x03) {
                    return rippleFrame(rippleId());
                }
                break;
            case 'P':
                return setting(w);
            case 'R':
                if (w.length >= 3 && w[1] == 'h') {
                    return logIds(w[2]);
                } else if (w.length >= 5 && w[1] == 's') {
                    return logPage(w);
                } else if (w.length >= 3 && w[1] == 't') {
                    return systemSync(w);
                }
                break;
        }
        // anything else (a reset, say) ends the test in progress and is echoed
        step = Step.IDLE;
        return Arrays.copyOf(w, Math.min(2, w.length));
    }

    private byte[] handshake(byte[] w) {
        if (w.length >= 7) {
            Calendar c = Calendar.getInstance();
            c.set(2000 + w[1], w[2] - 1, w[3], w[4], w[5], w[6]);
            clockSetMillis = c.getTimeInMillis();
            clockSetAt = System.currentTimeMillis();
        }
        byte[] version = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
        byte[] r = new byte[version.length + 3];
        r[0] = 0x5A;
        System.arraycopy(version, 0, r, 1, version.length);
        r[version.length + 1] = '@';
        r[version.length + 2] = (byte) (logs.size() + systemTests.size());
        return r;
    }

    // Battery test: 'B', inVehicle, 1, type, rating, capLo, capHi, 1
    private byte[] batteryTest(byte[] w) {
        if (w.length >= 7) {
            batteryCommand = w.clone();
        }
        if (!clamped) {
            return new byte[]{'B', 'E', 2};
        }
        if (voltageMv > 16000) {
            return new byte[]{'B', 'E', 1};
        }
        if (surfaceCharge) {
            step = Step.SURFACE_CHARGE;
            return new byte[]{'B', 'S', 1};
        }
        if (voltageMv < 12400 && !chargedAsked) {
            chargedAsked = true;
            step = Step.CHARGED_QUESTION;
            return new byte[]{'B', 'c'};
        }
        return batteryResult();
    }

    private byte[] batteryCommand = {'B', 1, 1, 0, 0, 0x58, 0x02, 1};

    private byte[] batteryResult() {
        step = Step.IDLE;
        chargedAsked = false;
        int setCapacity = (batteryCommand[5] & 0xFF) | (batteryCommand[6] & 0xFF) << 8;
        int soc = Math.max(0, Math.min(100, (voltageMv - 11900) * 100 / 800));
        int soh = setCapacity == 0 ? 0 : Math.min(100, cca * 100 / setCapacity);
        int result;
        if (voltageMv < 10500) {
            result = 0x05;          // bad cell, replace
        } else if (soh < 60) {
            result = soc < 50 ? 0x04 : 0x02;   // recharge & retest / bad & replace
        } else if (soh < 80) {
            result = 0x03;          // caution
        } else {
            result = soc < 75 ? 0x01 : 0x00;   // good & recharge / good & pass
        }
        return new byte[]{'B', 't', 0, (byte) result, batteryCommand[3], batteryCommand[4],
                lo(voltageMv), hi(voltageMv), lo(setCapacity), hi(setCapacity), lo(cca), hi(cca),
                (byte) soc, (byte) soh};
    }

    private byte[] answerStep() {
        switch (step) {
            case SURFACE_CHARGE:
                // the headlights are on: the surface charge is gone if the voltage dropped
                step = Step.IDLE;
                if (headlightsDrop) {
                    surfaceCharge = false;
                    return new byte[]{'B', 'S', 2};
                }
                return new byte[]{'B', 'S', 3};
            case CHARGED_QUESTION:
                return batteryResult();
            case CRANK_ARMED:
                // closed while waiting for the engine
                step = Step.IDLE;
                return new byte[]{'R', 'E'};
            case CRANK_PAGES:
            case RIPPLE_PAGES:
                return nextPage();
            case RIPPLE:
                current.rippleSamplesMv = wave(idleMv, 40, rippleMv / 2);
                startPages(current.rippleSamplesMv, 5, Step.RIPPLE_PAGES);
                return rippleFrame(current.id);
            case LOAD:
                step = Step.IDLE;
                crankDone = false;
                return new byte[]{'S', 0x04, 0, (byte) current.loadResult, lo(current.loadMv), hi(current.loadMv)};
            default:
                return startTest();
        }
    }

    private boolean crankDone = false;

    private byte[] startTest() {
        boolean charging = test == Test.CHARGING || (test == Test.AUTO && crankDone);
        if (!clamped) {
            return new byte[]{'S', 'E', 2};
        }
        if (voltageMv > 16000) {
            return new byte[]{'S', 'E', 1};
        }
        if (!charging) {
            step = Step.CRANK_ARMED;
            if (autoCrankDelayMs >= 0) {
                mainHandler.postDelayed(this::crank, autoCrankDelayMs);
            }
            return new byte[]{0x53, 0x00};
        }
        if (!crankDone || current == null) {
            // do a cranking test first
            return new byte[]{'E', 'R', 'R', 0, 0, 0, 0, 0, ' '};
        }
        fillCharging(current);
        step = Step.RIPPLE;
        return new byte[]{'S', 0x02, 0, (byte) current.idleResult, lo(current.idleMv), hi(current.idleMv)};
    }

    private byte[] rippleFrame(int id) {
        int result = rippleMv == 0 ? 0 : (rippleMv > 500 ? 4 : 2);
        return new byte[]{'S', 0x03, (byte) id, 0, (byte) result, lo(rippleMv), hi(rippleMv)};
    }

    private int rippleId() {
        return current != null ? current.id : systemTests.size() + 1;
    }

    private void startPages(int[] samples, int intervalMs, Step pagesStep) {
        pages = samples;
        pageIndex = 0;
        pageIntervalMs = intervalMs;
        step = pagesStep;
    }

    private byte[] nextPage() {
        int id = current != null ? current.id : 0;
        if (pageIndex >= pages.length) {
            if (step == Step.CRANK_PAGES) {
                crankDone = true;
                step = Step.IDLE;
            } else {
                step = Step.LOAD;
            }
            return new byte[]{'R', 'E'};
        }
        byte[] page = chartPage(id, pageIntervalMs, pages, pageIndex);
        pageIndex += PAGE_SAMPLES;
        return page;
    }

    private static byte[] chartPage(int id, int intervalMs, int[] samples, int from) {
        int n = Math.min(PAGE_SAMPLES, samples.length - from);
        byte[] p = new byte[3 + 2 * n];
        p[0] = (byte) id;
        p[1] = (byte) intervalMs;
        p[2] = (byte) n;
        for (int i = 0; i < n; i++) {
            p[3 + 2 * i] = lo(samples[from + i]);
            p[4 + 2 * i] = hi(samples[from + i]);
        }
        return p;
    }

    private void fillCranking(SystemTest t) {
        t.crankTimeSec = crankTimeSec;
        t.lowestMv = crankLowestMv;
        t.crankMv = (voltageMv + crankLowestMv) / 2;
        t.crankResult = crankLowestMv < 9600 ? 1 : 2;
        int[] s = new int[40];
        for (int i = 0; i < s.length; i++) {
            s[i] = i < 5 ? voltageMv : (i < 10 ? crankLowestMv + (i - 5) * (t.crankMv - crankLowestMv) / 5
                    : Math.min(idleMv, t.crankMv + (i - 10) * 100));
        }
        t.crankSamplesMv = s;
    }

    private void fillCharging(SystemTest t) {
        t.idleMv = idleMv;
        t.idleResult = level(idleMv);
        t.loadMv = loadMv;
        t.loadResult = level(loadMv);
        t.rippleMv = rippleMv;
        t.rippleResult = rippleMv == 0 ? 0 : (rippleMv > 500 ? 4 : 2);
        if (t.rippleSamplesMv.length == 0) {
            t.rippleSamplesMv = wave(idleMv, 40, rippleMv / 2);
        }
    }

    private static int level(int mv) {
        return mv < 13200 ? 1 : (mv > 14800 ? 4 : 2);
    }

    // 'P','n' name packets / 'P','b' device info / 'P','v' alert / 'P','s' save: each echoed
    private byte[] setting(byte[] w) {
        if (w.length < 2) {
            return w.clone();
        }
        switch (w[1]) {
            case 'n':
                if (w.length >= 4) {
                    pNameBytes.write(w, 4, w.length - 4);
                    if (w[3] == 0) {
                        pName = new String(pNameBytes.toByteArray(), StandardCharsets.UTF_8);
                        pNameBytes = new ByteArrayOutputStream();
                    }
                }
                break;
            case 'b':
                pInfo = w.clone();
                break;
            case 'v':
                if (w.length >= 6) {
                    pAlert = new int[]{(w[2] & 0xFF) | (w[3] & 0xFF) << 8, (w[4] & 0xFF) | (w[5] & 0xFF) << 8};
                }
                break;
            case 's':
                boolean renamed = false;
                if (pName != null) {
                    renamed = !pName.equals(name);
                    name = pName;
                }
                if (pInfo != null && pInfo.length >= 8) {
                    batteryType = pInfo[3] & 0xFF;
                    rating = pInfo[4] & 0xFF;
                    capacity = (pInfo[5] & 0xFF) | (pInfo[6] & 0xFF) << 8;
                    clampType = pInfo[7] & 0xFF;
                    jisName = new String(pInfo, 8, pInfo.length - 8, StandardCharsets.US_ASCII);
                }
                if (pAlert != null) {
                    lvpMv = pAlert[0];
                    ovpMv = pAlert[1];
                }
                pName = null;
                pInfo = null;
                pAlert = null;
                refreshValues();
                if (renamed) {
                    advertise();
                }
                break;
        }
        return new byte[]{w[0], w[1]};
    }

    // Stored logger records: 'R','h',1 first ID, 'R','h',2 next ID, 'R','h',3 skip
    private byte[] logIds(byte what) {
        if (what == 1) {
            logCursor = 0;
        } else if (what == 3) {
            logCursor = logs.size();
        }
        if (logCursor >= logs.size()) {
            return new byte[]{'R', 'E'};
        }
        VoltageLog log = logs.get(logCursor++);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(log.startMillis);
        return new byte[]{'R', 'h', (byte) log.id, lo(log.id), hi(log.id),
                (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
    }

    // 'R','s',id0,id1,1 first page / 2 next page
    private byte[] logPage(byte[] w) {
        int id = (w[2] & 0xFF) | (w[3] & 0xFF) << 8;
        VoltageLog log = null;
        for (VoltageLog l : logs) {
            if (l.id == id) {
                log = l;
            }
        }
        if (log == null) {
            return new byte[]{'E', 'R', 'R', 0, 0, 0, 0, 0, 1};
        }
        logPage = w[4] == 1 ? 0 : logPage + 1;
        int from = logPage * LOG_PAGE_SAMPLES;
        if (from >= log.samplesMv.length) {
            logs.remove(log);
            return new byte[]{'R', 'E'};
        }
        int n = Math.min(LOG_PAGE_SAMPLES, log.samplesMv.length - from);
        int offset = from * log.intervalSec;
        byte[] p = new byte[7 + 2 * n + 3];
        p[0] = 'R';
        p[1] = 's';
        p[2] = (byte) offset; p[3] = (byte) (offset >> 8); p[4] = (byte) (offset >> 16); p[5] = (byte) (offset >> 24);
        p[6] = (byte) log.intervalSec;
        for (int i = 0; i < n; i++) {
            p[7 + 2 * i] = lo(log.samplesMv[from + i]);
            p[8 + 2 * i] = hi(log.samplesMv[from + i]);
        }
        return p;
    }

    // System tests: 'R','t','t',1 first ID / 'R','t',2 next ID / 'R','t','d',id detail /
    // 'R','t','c'|'r',id,1|2 cranking / ripple chart pages
    private byte[] systemSync(byte[] w) {
        if (w[2] == 't' || w[2] == 2) {
            if (w[2] == 't') {
                sysCursor = 0;
            }
            if (sysCursor >= systemTests.size()) {
                return new byte[]{'R', 'E'};
            }
            SystemTest t = systemTests.get(sysCursor++);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t.timeMillis);
            return new byte[]{'R', 't', (byte) t.id, (byte) (c.get(Calendar.YEAR) - 2000),
                    (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                    (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        }
        SystemTest t = null;
        if (w.length >= 4) {
            for (SystemTest s : systemTests) {
                if (s.id == (w[3] & 0xFF)) {
                    t = s;
                }
            }
        }
        if (t == null) {
            return new byte[]{'E', 'R', 'R', 0, 0, 0, 0, 0, 1};
        }
        if (w[2] == 'd') {
            return new byte[]{'R', 't', 'd', (byte) t.id, (byte) t.crankTimeSec, (byte) t.crankResult,
                    lo(t.crankMv), hi(t.crankMv), lo(t.lowestMv), hi(t.lowestMv),
                    (byte) t.idleResult, lo(t.idleMv), hi(t.idleMv),
                    (byte) t.rippleResult, lo(t.rippleMv), hi(t.rippleMv),
                    (byte) t.loadResult, lo(t.loadMv), hi(t.loadMv)};
        }
        int[] samples = w[2] == 'c' ? t.crankSamplesMv : t.rippleSamplesMv;
        sysPage = w.length >= 5 && w[4] == 1 ? 0 : sysPage + 1;
        int from = sysPage * PAGE_SAMPLES;
        if (from >= samples.length) {
            if (w[2] == 'r') {
                systemTests.remove(t);
            }
            return new byte[]{'R', 'E'};
        }
        return chartPage(t.id, w[2] == 'c' ? 10 : 5, samples, from);
    }

    // ---------------------------------------------------------------- firmware update (OAD)

    private void onIdentify(byte[] w) {
        if (w.length >= 22) {
            pendingVersion = firmwareVersion.substring(0, Math.min(11, firmwareVersion.length()))
                    + (char) w[18] + (char) w[19] + '.' + (char) w[21];
            oadTotal = (w[14] & 0xFF) | (w[15] & 0xFF) << 8 | (w[16] & 0xFF) << 16 | (w[17] & 0xFF) << 24;
            oadReceived = 0;
            notify(identify, new byte[]{0x00});
        } else {
            notify(identify, new byte[]{0x01});
        }
    }

    private void onControl(byte[] w) {
        if (w.length == 0) {
            return;
        }
        switch (w[0]) {
            case 0x01:      // block size
                notify(control, new byte[]{0x01, lo(OAD_BLOCK + 4), hi(OAD_BLOCK + 4)});
                break;
            case 0x03:      // start: ask for block 0
                oadReceived = 0;
                notify(control, new byte[]{0x12, 0x00, 0, 0, 0, 0});
                break;
            case 0x04:      // enable the image: reboot into it
                notify(control, new byte[]{0x04, (byte) (pendingVersion == null ? 1 : 0)});
                if (pendingVersion != null) {
                    firmwareVersion = pendingVersion;
                    pendingVersion = null;
                    dropLink();
                }
                break;
        }
    }

    private void onBlock(byte[] w) {
        if (w.length < 4) {
            return;
        }
        int number = (w[0] & 0xFF) | (w[1] & 0xFF) << 8;
        oadReceived += w.length - 4;
        boolean last = w.length - 4 < OAD_BLOCK || (oadTotal > 0 && oadReceived >= oadTotal);
        if (last) {
            notify(control, new byte[]{0x12, 0x0E, 0, 0, 0, 0});
        } else {
            int next = number + 1;
            notify(control, new byte[]{0x12, 0x00, lo(next), hi(next), 0, 0});
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte lo(int v) {
        return (byte) (v & 0xFF);
    }

    private static byte hi(int v) {
        return (byte) ((v >> 8) & 0xFF);
    }

    /** A small deterministic ripple around a level. */
    private static int[] wave(int levelMv, int count, int amplitudeMv) {
        int[] s = new int[count];
        for (int i = 0; i < count; i++) {
            s[i] = levelMv + (int) Math.round(amplitudeMv * Math.sin(i * Math.PI / 4));
        }
        return s;
    }
}
