/*
 * Shows one stored charging test result, with optional cranking and in-vehicle voltage monitor
 * sections, and lets the user share it as a screenshot or as text. The constructor formats every
 * display string from the record and starts a background lookup of the user's contact details.
 * onResume runs later: it binds the views, fills them, and starts background threads that load
 * chart data and post it back to the UI thread. The formatted string fields are shared by the view
 * setters, the share text builder and the mail body, so the constructor must have run before any
 * of them.
 */
package com.dalnofen.batteryexpert.ChargingTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.App;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.Coordinate;
import com.dalnofen.batteryexpert.CrankingTest.CrankingLineChartUtils;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestPageFragment;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.ScreenShotHelper;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.voltageMonitorTest.RecordedMonitorLineChartUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts up to three result blocks in one layout; the cranking block appears only when the
 * "fromCranking" argument is set, and the monitor block only when monitor chart records were
 * passed in.
 */
public class ChargingTestResultPageFragment extends BaseFragment {
    private MainActivity mMainActivity;
    private LineChart chargingChart;
    private ChargingLineChartUtils chargingLineChartUtils;
    private LineChart crankingChart;
    private CrankingLineChartUtils crankingLineChartUtils;
    private Context mContext;

    /**
     * Set from the constructor's isInRecord; when true the page is viewed from saved records, so
     * the retest button is hidden.
     */
    private boolean showInRecord = false;
    /**
     * Read from the fragment arguments in onCreate; decides whether the cranking block is loaded,
     * shown and added to the shared text.
     */
    private boolean fromCranking = false;

    TextView tvTestDate, tvIdleVoltage, tvIdleResult, tvLoadvoltage, tvLoadResult,
            tvRippleVoltage, tvRippleResult;
    // Cranking test result
    TextView tvCrankingTestResult, tvCrankingTestDate, tvCrankingTime, tvCrankingVoltage, tvCrankingLowestVoltage;

    LinearLayout llChargingResult, llMonitorResultTip;
    Button btnRetest, btnShare;
    GetVMChartThread getVMChartThread;
    boolean firstload = true;

    /**
     * X labels and voltages for the charging chart, refilled by getChargingChartData on a worker
     * thread and handed to the chart on the UI thread.
     */
    ArrayList<String> xValues = new ArrayList<>();
    List<Float> yValue = new ArrayList<>();
    float minValue, maxValue;

    private List<ChargingTestChartRecords> chargingTestChartRecordsList;
    private TesterRepository mRepository;
    // cranking
    ArrayList<String> xCrankingValues = new ArrayList<>();
    List<Float> yCrankingValues = new ArrayList<>();
    long lCrankingTestDate;

    String testDate;
    String idleVoltage;
    String idleResult;
    String loadVoltage;
    String loadResult;
    String rippleResult;
    String rippleVoltage;

    String crankingtestDate;
    String crankingtestResult;
    String crankingTime;
    String crankingVoltage;
    String crankinglowestVoltage;
    // voltage monitor test
    ArrayList<String> xVoltageMonitorValues = new ArrayList<>();
    List<Float> yVoltageMonitorValues = new ArrayList<>();
    TextView tvMonitorDateTime, tvLowestVoltage, tvHighestVoltage,
            tvLowestRippleVoltage, tvHighestRippleVoltage, tvLowestRippleResult, tvHighestRippleResult,
            tvMonitorTime;
    LinearLayout llLowestRipple, llHighestRipple;
    String sMonitorTestDate, sMonitorTime;
    /**
     * Compared with "YES" and "NO" to decide which ripple rows, result blocks and share lines
     * appear.
     */
    String isChargingControlSystem;
    String monitorLowestVoltage;
    String monitorHighestVoltage;
    String lowestRippleResult;
    String lowestRippleVoltage;
    String highestRippleResult;
    String highestRippleVoltage;

    private LineChart voltageMonitorChart;
    private RecordedMonitorLineChartUtils voltageMonitorLineChartUtils; // use in monitor voltage
    List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList;
    /**
     * Visible data point count for the monitor chart, passed to RecordedMonitorLineChartUtils.
     */
    private int visibleCount;
    private List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers;
    /**
     * Filled by the constructor's background user lookup; if no user matches the record's email
     * they stay null.
     */
    String userName;
    String userAddress;
    String userEmail;
    String userPhone;

    /**
     * Converts the record into ready-to-show strings so later view setup only assigns text. The
     * activity's convert methods turn stored level codes into result labels, and Conversion
     * formats the scaled integer voltages. The chart and marker lists are kept as given and only
     * read later in onResume and sendText.
     */
    public ChargingTestResultPageFragment(MainActivity mainActivity, final ChargingTestRecords cTR, final TesterRepository repository,
                                          boolean isInRecord, final List<ChargingTestChartRecords> chartRecords,
                                          final List<VoltageMonitorChartsRecords> vMList,
                                          List<VoltageMonitorChartMarkers> vMChartMarkers) {
        mMainActivity = mainActivity;
        mRepository = repository;

        // One formatter serves both the charging date and the monitor date, giving 24-hour
        // "yyyy/MM/dd HH:mm:ss" text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        testDate = sdf.format(cTR.testDate);
        idleVoltage = Conversion.intTo2ndDecimalPlace(cTR.idleVoltage) + " V";
        idleResult = mMainActivity.convertIdleVoltageLevelResult(cTR.idleResult);
        loadVoltage = Conversion.intTo2ndDecimalPlace(cTR.loadVoltage) + " V";
        loadResult = mMainActivity.convertLoadVoltageLevelResult(cTR.loadResult);
        rippleResult = mMainActivity.convertRippleVoltageLevelResult(cTR.rippleResult);
        // A ripple result code of 0 means no ripple reading, so a dash placeholder is shown in
        // place of the voltage.
        if (cTR.rippleResult == 0) {
            rippleVoltage = "--.-- V";
        } else {
            rippleVoltage = Conversion.intTo2ndDecimalPlace(cTR.rippleVoltage) + " V";
        }

        sMonitorTestDate = sdf.format(cTR.monitorTestDate);
        // Splits timeSpent seconds into minutes and seconds and drops a zero part. For example, 45
        // gives "45 sec", 120 gives "2 min", and 125 gives "2 min 5 sec".
        if (cTR.timeSpent / 60 == 0) {
            sMonitorTime = cTR.timeSpent % 60 + " " + mMainActivity.getString(R.string.sec);
        } else {
            if (cTR.timeSpent % 60 == 0) {
                sMonitorTime = cTR.timeSpent / 60 + " " + mMainActivity.getString(R.string.min);
            } else {
                sMonitorTime = cTR.timeSpent / 60 + " " + mMainActivity.getString(R.string.min) + " "
                        + cTR.timeSpent % 60 + " " + mMainActivity.getString(R.string.sec);
            }
        }

        // Monitor voltages are appended as stored, with no Conversion call, unlike the idle and
        // load voltages.
        monitorLowestVoltage = cTR.lowestMonitorVoltage + " V";
        monitorHighestVoltage = cTR.highestMonitorVoltage + " V";
        lowestRippleResult = mMainActivity.convertRippleVoltageLevelResult(cTR.lowestRippleResult);
        if (cTR.lowestRippleResult == 0) {
            lowestRippleVoltage = "--.-- V";
        } else {
            lowestRippleVoltage = cTR.lowestRipple + " V";
        }

        highestRippleResult = mMainActivity.convertRippleVoltageLevelResult(cTR.highestRippleResult);
        if (cTR.highestRippleResult == 0) {
            highestRippleVoltage = "--.-- V";
        } else {
            highestRippleVoltage =  cTR.highestRipple + " V";
        }

        // Kept as the raw string; later code compares it with "YES" or "NO".
        isChargingControlSystem = cTR.isChargingControl;

        // user
        Runnable runnable = new Runnable() {
            // The repository query runs off the UI thread; only the first matching user is used.
            public void run() {
                List<User> users = repository.getUserByEmail(cTR.userEmail);
                if (users.size() > 0) {
                    userName = users.get(0).name;
                    userAddress = users.get(0).address;
                    userEmail = users.get(0).emailAddress;
                    userPhone = users.get(0).phoneNumber;
                }
            }
        };

        // run the new thread
        Thread mythread = new Thread(runnable);
        // The thread is not joined, so the user fields may still be null if the user shares before
        // the lookup returns.
        mythread.start();

        showInRecord = isInRecord;

        chargingTestChartRecordsList = chartRecords;
        voltageMonitorChartsRecordsList = vMList;
        voltageMonitorChartMarkers = vMChartMarkers;

        // timeLength is multiplied by 60 to get the count of visible points; for example, 5 gives
        // 300.
        visibleCount = cTR.timeLength * 60;
    }

    @Override
    public void onAttach(Context context) {
        // Replaces the activity passed to the constructor with the one the fragment is attached
        // to, and keeps the context for file paths in saveBitmap and sendMail.
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
        mContext = context;
        // Only when the upload flag is set, logs an analytics event saying whether the activity's
        // upload task thread is running.
        if (StaticParameter.bUpload == true) {
            if (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive()) {
                Bundle bundle = new Bundle();
                String methodName = "bUpload is true but uploadTask is not alive!!!!";
                bundle.putString("method", methodName);
                mMainActivity.mFirebaseAnalytics.logEvent("Check_UploadTask", bundle);
            } else {
                Bundle bundle = new Bundle();
                String methodName = "Good! bUpload is true and uploadTask is alive.";
                bundle.putString("method", methodName);
                mMainActivity.mFirebaseAnalytics.logEvent("Good_UploadTask", bundle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments are treated the same as fromCranking being false.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fromCranking = args.getBoolean("fromCranking");
        } else {
            fromCranking = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared action bar title and buttons are updated before the layout is inflated.
        ActionBarController.tvActionbarTitle.setText(R.string.Charging_Test_Result);
        ActionBarController.showBackBtn();
        ActionBarController.showHomeBtn();

        return inflater.inflate(R.layout.charging_test_result, container, false);
    }

    @Override
    public void onResume() {
        // Loads the cranking, charging and monitor sections, in that order of start. View lookups
        // and text setting run on the UI thread here, while database and chart work runs on worker
        // threads that post back to it.
        super.onResume();

        // The latest cranking record for the connected device is read on a worker thread.
        if (fromCranking) {
            Runnable runnable = new Runnable() {
                public void run() {
                    // Only the first record in the returned list is used.
                    List<CrankingTestRecords> crankingTestRecords = mRepository.getCrankingTestRecords(StaticParameter.connectedDeviceMac);
                    CrankingTestRecords cTR = crankingTestRecords.get(0);
                    crankingtestResult = mMainActivity.convertCrankingVoltageLevelResult(cTR.testResult);
                    lCrankingTestDate = cTR.testDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    crankingtestDate = sdf.format(cTR.testDate);
                    // A testResult of 0 means no cranking test took place, so time and cranking
                    // voltage get placeholders while the lowest voltage is still formatted.
                    if (cTR.testResult == 0) { // It won't have a test result, if there's no cranking test.
                        crankingTime = "- " + "s";
                        crankingVoltage = "--.-- V";
                        crankinglowestVoltage = Conversion.intTo2ndDecimalPlace(cTR.crankingLowestVoltage) + " V";
                    } else {
                        crankingTime = cTR.crankingTime + " s";
                        crankingVoltage = Conversion.intTo2ndDecimalPlace(cTR.crankingTestVoltage) + " V";
                        crankinglowestVoltage = Conversion.intTo2ndDecimalPlace(cTR.crankingLowestVoltage) + " V";
                    }

                    // View binding and text must run on the UI thread. This post is queued before
                    // the chart thread below can post its showData call, so crankingLineChartUtils
                    // already exists when the chart is drawn.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCrankingTestEveryElement();
                            setCrankingTestView();
                        }
                    });


                    // Called after lCrankingTestDate is set above, because the chart query is
                    // keyed by that date.
                    getCrankingChartData();
                }
            };

            // run the new thread
            Thread mythread = new Thread(runnable);
            mythread.start();
        }


        // getEveryElement must run before setView, which uses the views it binds.
        getEveryElement();
        setView();

        // The monitor views are bound and filled before GetVMChartThread starts, because the
        // thread's UI callback uses voltageMonitorLineChartUtils.
        if (voltageMonitorChartsRecordsList != null && voltageMonitorChartsRecordsList.size() > 0) {
            getVoltageMonitorEveryElement();
            setVoltageMonitorTestView();

            // set up marker
            getVMChartThread = new GetVMChartThread(voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
            // Chart points and marker highlights are built off the UI thread.
            getVMChartThread.start();

            // When monitor data exists for a charging control system, the charging result block is
            // hidden.
            if (isChargingControlSystem.equals("YES")) {
                llChargingResult.setVisibility(View.GONE);
            }
        }


        // getChargingChartData reads yValue.get(0), so it is only called when there is at least
        // one charging record.
        if (chargingTestChartRecordsList != null && chargingTestChartRecordsList.size() > 0) {
            getChargingChartData();
        }

        firstload = false;
    }

    /**
     * Binds the charging views, creates the charging chart helper, and hides the cranking and
     * monitor blocks that have no data to show.
     */
    private void getEveryElement() {

        llChargingResult = (LinearLayout)getView().findViewById(R.id.ll_charging_result);
        llMonitorResultTip = (LinearLayout)getView().findViewById(R.id.ll_result_tip);
        chargingChart = (LineChart) getView().findViewById(R.id.charging_chart);
        chargingLineChartUtils = new ChargingLineChartUtils(mMainActivity, chargingChart);
        tvTestDate = (TextView) getView().findViewById(R.id.tv_charging_date);
        tvIdleVoltage = (TextView) getView().findViewById(R.id.tv_idle_voltage);
        tvIdleResult = (TextView) getView().findViewById(R.id.tv_idle_result);
        tvLoadvoltage = (TextView) getView().findViewById(R.id.tv_load_voltage);
        tvLoadResult = (TextView) getView().findViewById(R.id.tv_load_result);
        tvRippleVoltage= (TextView) getView().findViewById(R.id.tv_ripple_voltage);
        tvRippleResult = (TextView) getView().findViewById(R.id.tv_ripple_result);
        btnRetest = (Button) getView().findViewById(R.id.btn_charging_retest);
        btnShare = (Button) getView().findViewById(R.id.btn_charging_share);

        // Hiding by layout id keeps the included blocks out of the screen and out of the share
        // screenshot.
        if (!fromCranking) getView().findViewById(R.id.ic_cranking_test_result).setVisibility(View.GONE);
        if (voltageMonitorChartsRecordsList == null || voltageMonitorChartsRecordsList.size() <= 0) {
            getView().findViewById(R.id.ic_voltage_monitor_result).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the charging views and colours each result label through the activity, then sets the
     * button listeners and their visibility.
     */
    private void setView() {
        // Shows the result tip for a charging control system only when there is no monitor data.
        if (isChargingControlSystem.equals("YES")) {
            if (voltageMonitorChartsRecordsList == null || voltageMonitorChartsRecordsList.size() <= 0) {
                llMonitorResultTip.setVisibility(View.VISIBLE);
            }
        }
        tvTestDate.setText(testDate);
        tvIdleVoltage.setText(idleVoltage);
        tvIdleResult.setText(idleResult);
        mMainActivity.setResultColor(idleResult, tvIdleResult);
        tvLoadvoltage.setText(loadVoltage);
        tvLoadResult.setText(loadResult);
        mMainActivity.setResultColor(loadResult, tvLoadResult);
        tvRippleVoltage.setText(rippleVoltage);
        tvRippleResult.setText(rippleResult);
        mMainActivity.setResultColor(rippleResult, tvRippleResult);

        btnRetest.setOnClickListener(btnRetest_OCL);
        btnShare.setOnClickListener(btnShare_OCL);

        // The share button shows in both cases; retest shows only when this is not a saved record.
        if (showInRecord) {
            btnShare.setVisibility(View.VISIBLE);
            btnRetest.setVisibility(View.GONE);
        } else {
            btnRetest.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pops the back stack to return to the previous screen; when the page came from a cranking
     * test it also opens a new CrankingTestPageFragment.
     */
    View.OnClickListener btnRetest_OCL = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (!fromCranking) mMainActivity.getSupportFragmentManager().popBackStack();
            else {
                mMainActivity.getSupportFragmentManager().popBackStack();
                replaceFragment(new CrankingTestPageFragment(), "CrankingTestPageFragment", false, false);
            }
        }
    };

    /**
     * Take a screenshot of this page and share it as an image or as text.
     */
    private  View.OnClickListener btnShare_OCL = new View.OnClickListener() {
        // Builds the screenshot before showing the menu, so the image reflects the page as it was
        // when the button was tapped.
        @Override
        public void onClick(View v) {

            // Get the content view
            ViewGroup linearLayout = (ViewGroup) ((ViewGroup) getView()).getChildAt(0);
            // Uses a fixed layout shape: the root's first child is a layout whose first child is
            // the scroll view holding the results.
            View scrollView = linearLayout.getChildAt(0);

            // Take the screenshot of action bar
            Bitmap actionBar = ScreenShotHelper.screenShot(ActionBarController.mToolbar.getChildAt(0));
            // The scroll view and the toolbar's first child are captured separately and then
            // merged into one image with the toolbar on top.
            Bitmap bitmap = ScreenShotHelper.screenShot(scrollView);

            Bitmap result = ScreenShotHelper.mergeToolbarAndView(actionBar, bitmap);


            // Offers image or text sharing from the create_post_menu items.
            PopupMenu popup = new PopupMenu(mMainActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.create_post_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_image:
                            // The image is saved and mailed only when the activity's
                            // checkPermission call returns true.
                            if (mMainActivity.checkPermission(4))
                                saveBitmap(result);
                            break;
                        case R.id.item_text:
                            sendText();
                            break;
                        default:
                            break;
                    }
                    // Returns false from every menu branch, including after handling an item.
                    return false;
                }
            });
            popup.show();


        }
    };

    /**
     * Save bitmap and encapsulate it to send via email
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        // Uses a fixed file name in the app's external files directory, so each share overwrites
        // the previous image.
        String fileName = mContext.getExternalFilesDir(null) + File.separator + "Test Record.png";
        File pictureFile = new File(fileName);

        try {
            // createNewFile returns false when the file already exists, which is not an error
            // here; the stream below overwrites it. Only an exception stops the save.
            pictureFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The finally block closes the stream even when compress or flush throws; sendMail
            // runs only after a successful write.
            FileOutputStream ostream = new FileOutputStream(pictureFile);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            } finally {
                ostream.close();
            }

            // Start Send mail activity
            sendMail(pictureFile, fileName);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Start Send mail activity after saving bitmap picture.
     */
    public void sendMail(File pictureFile, String fileName) {
        // Sends the saved picture with a subject holding the current time in 12-hour form with AM
        // or PM, and a body listing the user fields. A null user field is printed as "null".
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Send mail subject
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-"+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));

        // Add mail content here
        String userNameValue = getString(R.string.mail_content_store_user_name) + userName;
        String userAddressValue = getString(R.string.mail_content_store_user_address) + userAddress;
        String userEmailValue = getString(R.string.mail_content_email_address) + userEmail;
        String userPhoneValue = getString(R.string.mail_content_phone_number) + userPhone;
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content)
                + "\n" + userNameValue + "\n" + userAddressValue + "\n" + userEmailValue + "\n" + userPhoneValue);

        intent.setType("image/png");

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            fileUri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider",
                    pictureFile);
            // The grant goes to this app's own package name, using the same flags set on the
            // intent.
            mMainActivity.grantUriPermission(getContext().getPackageName(),
                    fileUri, intent.getFlags());

        } else{
            // Below API 24 a plain file URI built from the saved path is used.
            fileUri = Uri.parse("file://" + fileName);
        }

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));

        // Delete the contents if this path is a directory
        File picture = new File(App.getAppContext().getExternalFilesDir(null) + File.separator + "Pictures/Test Record.png");
        // Clears a Pictures/Test Record.png path under the external files directory only when that
        // path is a directory; it is not the file that was just saved.
        if (picture.isDirectory())
        {
            String[] children = picture.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(picture, children[i]).delete();
            }
        }

    }

    /**
     * Start Send Text activity only.
     */
    public void sendText() {
        // Builds a plain text report from the same formatted strings used on screen, adding each
        // section only when its data is present.
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Send mail subject
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-"+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));

        // Add mail content here
        String userNameValue = getString(R.string.mail_content_store_user_name) + userName;
        String userAddressValue = getString(R.string.mail_content_store_user_address) + userAddress;
        String userEmailValue = getString(R.string.mail_content_email_address) + userEmail;
        String userPhoneValue = getString(R.string.mail_content_phone_number) + userPhone;

        // The cranking section appears only when the page was opened from a cranking test.
        String crankingTestResultValue = "";
        if (fromCranking) {
            crankingTestResultValue = "\n" + getString(R.string.Cranking_Test_Result) + "\n"
                    + getString(R.string.Result) + " : " + crankingtestResult + "\n"
                    + getString(R.string.Cranking_Time) + " : " + crankingTime + "\n"
                    + getString(R.string.Cranking_Voltage) + " : " + crankingVoltage + "\n"
                    + getString(R.string.Lowest_Voltage) + " : " + crankinglowestVoltage + "\n";
        }

        String chargingTestResultValue = "";
        // The charging section depends on charging chart records being present, not only on the
        // charging record.
        if (chargingTestChartRecordsList != null && chargingTestChartRecordsList.size() > 0) {
            chargingTestResultValue = "\n" + getString(R.string.Charging_Test_Result) + "\n"
                    + getString(R.string.ALT_IDLE_VOLTS) + " : " + idleVoltage + "   " + idleResult + "\n"
                    + getString(R.string.ALT_LOAD_VOLTS) + " : " + loadVoltage + "   " + loadResult + "\n"
                    + getString(R.string.DIODE_RIPPLE) + " : " + rippleVoltage + "   " + rippleResult + "\n";
        }

        String monitorTestResultValue = "";
        if (voltageMonitorChartsRecordsList != null && voltageMonitorChartsRecordsList.size() > 0) {
            monitorTestResultValue = "\n" + getString(R.string.In_Vehicle_Monitor) + "\n"
                    + getString(R.string.Highest_Voltage) + " : " + monitorHighestVoltage + "\n"
                    + getString(R.string.Lowest_Voltage) + " : " +  monitorLowestVoltage + "\n";

            // The ripple lines are added only for a charging control system, matching the rows
            // shown on screen.
            if (isChargingControlSystem.equals("YES")) {
                monitorTestResultValue = monitorTestResultValue
                        + getString(R.string.Lowest_Ripple) + " : " +  lowestRippleVoltage+ "   " + lowestRippleResult +"\n"
                        + getString(R.string.Highest_Ripple) + " : " +  highestRippleVoltage+ "   " + highestRippleResult +"\n";
            }

            monitorTestResultValue = monitorTestResultValue + getString(R.string.Monitor_Time) + " : " + sMonitorTime +"\n";
        }

        // The user lines come first, then the cranking, charging and monitor sections, each empty
        // when absent.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content)
                + "\n" + userNameValue + "\n" + userAddressValue + "\n" + userEmailValue + "\n" + userPhoneValue
                + "\n"
                + crankingTestResultValue
                + chargingTestResultValue
                + monitorTestResultValue);

        intent.setType("text/plain");

        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));
    }
    /**
     * This methods for the chart.
     */
    private void getChargingChartData() {
        // The lists are cleared on the UI thread before the worker refills them, so a repeated
        // resume does not append a second copy.
        xValues.clear();
        yValue.clear();

        Runnable runnable = new Runnable() {
            public void run() {

                // Only one empty x label is added; the y list gets one voltage for each record, in
                // list order.
                if (chargingTestChartRecordsList.size() > 0) {

                    Log.e("dataList.size =",""+chargingTestChartRecordsList.size());
                    final String date = DateFormat.format("HH:mm:ss", chargingTestChartRecordsList.get(0).timeStamp).toString();

                    xValues.add("");
                    for (int i=0; i< chargingTestChartRecordsList.size(); i++) {
                        yValue.add(chargingTestChartRecordsList.get(i).voltage);
                        Log.e("x,y = ", String.valueOf(chargingTestChartRecordsList.get(i).timeStamp)
                                +","+chargingTestChartRecordsList.get(i).voltage);
                    }
                }

                // Scans for the lowest and highest voltage and stores them in minValue and
                // maxValue. For example, 13.2, 14.1 and 13.8 give a minimum of 13.2 and a maximum
                // of 14.1.
                minValue = yValue.get(0);
                maxValue = yValue.get(0);

                for (int n = 0; n < yValue.size(); n++) {
                    if (minValue > yValue.get(n)) minValue = yValue.get(n);
                    if (maxValue < yValue.get(n)) maxValue = yValue.get(n);
                }

                // The chart is updated only on the UI thread.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chargingLineChartUtils.showData(xValues, yValue);
                    }
                });
            }
        };

        // run the new thread
        Thread mythread = new Thread(runnable);
        mythread.start();
    }

    /**
     * Setup every single element in cranking test.
     */
    private void getCrankingTestEveryElement() {
        // Called on the UI thread from the cranking worker. It binds the cranking views and chart
        // helper, and hides the cranking page's own buttons inside this combined page.
        crankingChart = (LineChart)getView().findViewById(R.id.cranking_chart);
        crankingLineChartUtils = new CrankingLineChartUtils(mMainActivity, crankingChart);

        tvCrankingTestResult = (TextView) getView().findViewById(R.id.tv_cranking_result);
        // tvTestDate is pointed here at the cranking block's date view, which setCrankingTestView
        // then fills with the cranking date.
        tvTestDate = (TextView) getView().findViewById(R.id.tv_date_time);
        tvCrankingTime = (TextView) getView().findViewById(R.id.tv_cranking_time);
        tvCrankingVoltage = (TextView) getView().findViewById(R.id.tv_cranking_voltage);
        tvCrankingLowestVoltage = (TextView) getView().findViewById(R.id.tv_lowest_voltage);

        // Hide the retest, share and go-charging buttons
        getView().findViewById(R.id.btn_retest_cranking).setVisibility(View.GONE);
        getView().findViewById(R.id.btn_share_cranking).setVisibility(View.GONE);
        getView().findViewById(R.id.btn_go_charging).setVisibility(View.GONE);

    }

    /**
     * Set up every single view in cranking test.
     */
    private void setCrankingTestView() {
        // Fills the cranking views from the strings formatted in onResume's worker and colours the
        // result label.
        tvCrankingTestResult.setText(crankingtestResult);
        mMainActivity.setResultColor(crankingtestResult, tvCrankingTestResult);
        tvTestDate.setText(crankingtestDate);
        tvCrankingTime.setText(crankingTime);
        tvCrankingVoltage.setText(crankingVoltage);
        tvCrankingLowestVoltage.setText(crankinglowestVoltage);
    }

    /**
     * This methods for the chart.
     */
    private void getCrankingChartData() {

        // Runs on its own thread, started from the cranking worker after lCrankingTestDate is set.
        Runnable runnable = new Runnable() {
            public void run() {
                // Chart records are looked up by the cranking test's timestamp.
                List<CrankingTestChartRecords> dataList = mRepository.getCrankingTestChartRecords(lCrankingTestDate);
                Log.e("lCrankingTestDate =",""+lCrankingTestDate);

                // Start from empty lists so a repeated resume does not append the data again
                xCrankingValues.clear();
                yCrankingValues.clear();

                // An empty result leaves both lists empty, and the chart is still given them.
                if (dataList.size() > 0) {

                    Log.e("dataList.size =",""+dataList.size());
                    final String date = DateFormat.format("HH:mm:ss", dataList.get(0).timeStamp).toString();

                    xCrankingValues.add("");
                    for (int i=0; i< dataList.size(); i++) {
                        yCrankingValues.add(dataList.get(i).voltage);
                        Log.e("x,y = ", String.valueOf(dataList.get(i).timeStamp)
                                +","+dataList.get(i).voltage);
                    }
                }

                // crankingLineChartUtils is created by the UI post queued earlier, which runs
                // before this one.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        crankingLineChartUtils.showData(xCrankingValues, yCrankingValues);
                    }
                });
            }
        };

        // run the new thread
        Thread mythread = new Thread(runnable);
        mythread.start();
    }

    private void getVoltageMonitorEveryElement() {
        // Binds the monitor views and creates the recorded monitor chart helper with visibleCount
        // and the record-view flag.
        tvMonitorDateTime = (TextView) getView().findViewById(R.id.tv_monitor_date_time);

        voltageMonitorChart = (LineChart) getView().findViewById(R.id.voltage_monitor_chart);

        voltageMonitorLineChartUtils = new RecordedMonitorLineChartUtils(mMainActivity, voltageMonitorChart,
                visibleCount, showInRecord, false);

        tvLowestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_lowest_voltage);
        tvHighestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_highest_voltage);
        llLowestRipple = (LinearLayout) getView().findViewById(R.id.ll_lowest_ripple);
        llHighestRipple = (LinearLayout) getView().findViewById(R.id.ll_highest_ripple);
        tvLowestRippleVoltage = (TextView) getView().findViewById(R.id.tv_monitor_lowest_ripple_voltage);
        tvHighestRippleVoltage = (TextView) getView().findViewById(R.id.tv_monitor_highest_ripple_voltage);
        tvLowestRippleResult= (TextView) getView().findViewById(R.id.tv_monitor_lowest_ripple_result);
        tvHighestRippleResult = (TextView) getView().findViewById(R.id.tv_monitor_highest_ripple_result);
        tvMonitorTime = (TextView) getView().findViewById(R.id.tv_monitor_time);

        // Ripple rows are hidden only for an exact "NO"; any other value leaves them visible.
        if(isChargingControlSystem.equals("NO")){
            llLowestRipple.setVisibility(View.GONE);
            llHighestRipple.setVisibility(View.GONE);
        }

        // Hide the buttons
        getView().findViewById(R.id.btn_monitor_share).setVisibility(View.GONE);
        getView().findViewById(R.id.btn_monitor_retest).setVisibility(View.GONE);
    }

    private void setVoltageMonitorTestView() {
        // Fills the monitor views from the constructor's strings and colours the two ripple result
        // labels.
        tvMonitorDateTime.setText(sMonitorTestDate);
        tvLowestVoltage.setText(monitorLowestVoltage);
        tvHighestVoltage.setText(monitorHighestVoltage);
        tvLowestRippleVoltage.setText(lowestRippleVoltage);
        tvHighestRippleVoltage.setText(highestRippleVoltage);
        tvLowestRippleResult.setText(lowestRippleResult);
        mMainActivity.setResultColor(lowestRippleResult, tvLowestRippleResult);
        tvHighestRippleResult.setText(highestRippleResult);
        mMainActivity.setResultColor(highestRippleResult, tvHighestRippleResult);
        tvMonitorTime.setText(sMonitorTime);
    }

    /**
     * Turns the monitor chart records and marker records into chart data on a worker thread. Its
     * own xValues and yValue lists hide the fragment's charging chart lists of the same names, so
     * the two charts never share data.
     */
    class GetVMChartThread extends Thread{
        Coordinate[] coordinates;
        ArrayList<String> xValues = new ArrayList<>();
        List<Float> yValue = new ArrayList<>();
        List<VoltageMonitorChartsRecords> mChartList;
        List<VoltageMonitorChartMarkers> mMarkerList;
        GetVMChartThread(List<VoltageMonitorChartsRecords> chartList, List<VoltageMonitorChartMarkers> markerList){
            mChartList = chartList;
            mMarkerList = markerList;
        }
        public void run(){
            super.run();

            String date;

            // The same pattern as the charging chart: one empty x label and one voltage for each
            // record.
            if (mChartList != null && mChartList.size() > 0) {
                date = DateFormat.format("HH:mm:ss", mChartList.get(0).recordTime).toString();

                xValues.add("");
                for (int i=0; i< mChartList.size(); i++) {
                    yValue.add(mChartList.get(i).voltage);
                }
            }

            if (mMarkerList != null && mMarkerList.size() > 0) {
                // Each marker's x and y become a Coordinate that the chart highlights.
                coordinates = new Coordinate[mMarkerList.size()];
                for (int i = 0; i < mMarkerList.size(); i++) {
                    coordinates[i] = new Coordinate(mMarkerList.get(i).x, mMarkerList.get(i).y);
                }
            }

            // Data and highlights are applied on the UI thread, and each step runs only when its
            // list was non-empty. coordinates stays null otherwise.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChartList != null && mChartList.size() > 0) {
                        voltageMonitorLineChartUtils.showData(xValues, yValue);
                    }

                    if (mMarkerList != null && mMarkerList.size() > 0) {
                        voltageMonitorLineChartUtils.showHighlights(coordinates);
                    }
                }
            });

        }
    }
}
