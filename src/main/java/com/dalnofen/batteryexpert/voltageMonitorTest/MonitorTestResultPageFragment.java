/*
 * Shows the summary of one recorded voltage-monitor test. The constructor turns the test record
 * into display strings for date, highest and lowest voltage and duration, and starts a background
 * lookup of the user's contact details by email. onResume binds the views, fills in the text,
 * builds a fresh chart helper and starts a GetChartThread, which converts the chart records and
 * markers and posts them to the chart on the UI thread. Share captures the toolbar and page as one
 * bitmap and offers image or text sharing through a chooser; retest pops the back stack.
 */
package com.dalnofen.batteryexpert.voltageMonitorTest;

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
import com.dalnofen.batteryexpert.Coordinate;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.ScreenShotHelper;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Shows a voltage monitor result with a share button for sharing the test result.
 * When shown from the test records, the retest button is hidden.
 * */

public class MonitorTestResultPageFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Test length times 60 (a timeLength of 5 gives 300), handed to RecordedMonitorLineChartUtils
     * as its visible count each time the chart helper is rebuilt.
     */
    private int visibleCount;
    /**
     * True when opened from the test records: the retest button is hidden, and the flag is also
     * passed on to the chart helper.
     */
    private boolean showInRecord;
    private MainActivity mMainActivity;
    private Context mContext;

    private TextView tvMonitorTittle;
    private TextView tvMonitorDateTime;
    private LineChart monitorChart;
    private TextView tvMonitorHighestVoltage;
    private TextView tvMonitorLowestVoltage;
    private LinearLayout llHighestRipple;
    private LinearLayout llLowestRipple;
    private TextView tvMonitorTime;
    private Button btnMonitorShare;
    private Button btnMonitorRetest;

    /**
     * Formatted once in the constructor so the screen, the image share and the text share all show
     * identical values.
     */
    private String testDate;
    private String highestVoltage;
    private String lowestVoltage;
    private String monitorTime;
    /**
     * Written by the background thread in getUserInfo; they stay null until it finishes or when no
     * user matches, and string concatenation then prints them as the text null in shared messages.
     */
    private String userName;
    private String userAddress;
    private String userEmail;
    private String userPhone;

    private TesterRepository mRepository;
    private StaticParameter.eResultType type;
    /**
     * Supplied through the constructor and read again by a new GetChartThread on every resume.
     */
    private List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList;
    private RecordedMonitorLineChartUtils chartUtils;
    private GetChartThread getChartThread;
    private List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers;

    public MonitorTestResultPageFragment() {
    }

    public MonitorTestResultPageFragment(MainActivity mMainActivity, VoltageMonitorTestRecords testRecords,
                                         final TesterRepository repository, boolean showInRecord, List<VoltageMonitorChartsRecords> voltageMonitorChartsRecordsList,
                                         List<VoltageMonitorChartMarkers> markers) {
        Log.e(TAG, "MonitorTestResultPageFragment: ");
        this.mMainActivity = mMainActivity;
        this.mRepository = repository;
        this.showInRecord = showInRecord;
        // Only the constructor taking a record sets these display fields; with the no-argument
        // constructor they stay at their defaults.
        visibleCount = testRecords.timeLength * 60;
        // Uses 24-hour time; the share subjects below use a separate 12-hour pattern with an AM/PM
        // marker.
        testDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(testRecords.testDate);
        highestVoltage = testRecords.highestMonitorVoltage + " V";
        lowestVoltage = testRecords.lowestMonitorVoltage + " V";
        // Builds the duration from whole seconds: 45 gives "45" plus the sec string, 120 gives "2"
        // plus the min string, and 125 gives "2 min 5 sec" built from both strings.
        if (testRecords.timeSpent / 60 == 0) {
            monitorTime = testRecords.timeSpent % 60 + " " + mMainActivity.getString(R.string.sec);
        } else {
            if (testRecords.timeSpent % 60 == 0) {
                monitorTime = testRecords.timeSpent / 60 + " " + mMainActivity.getString(R.string.min);
            } else {
                monitorTime = testRecords.timeSpent / 60 + " " + mMainActivity.getString(R.string.min) + " " +
                        testRecords.timeSpent % 60 + " " + mMainActivity.getString(R.string.sec);
            }
        }
        // Returns right after starting the lookup thread, so the user fields may still be null
        // when the view first appears.
        getUserInfo(testRecords, repository);
        this.voltageMonitorChartsRecordsList = voltageMonitorChartsRecordsList;
        this.voltageMonitorChartMarkers = markers;
    }

    /**
     * Queries the repository off the main thread and copies only the first matching user; an empty
     * result leaves all four fields unchanged, and nothing waits for the thread to finish.
     */
    void getUserInfo(final VoltageMonitorTestRecords testRecords, final TesterRepository repository) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> list = repository.getUserByEmail(testRecords.userEmail);
                if (list.size() > 0) {
                    userName = list.get(0).name;
                    userAddress = list.get(0).address;
                    userEmail = list.get(0).emailAddress;
                    userPhone = list.get(0).phoneNumber;
                }
            }
        });
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // Sets the shared action bar title before inflating; sendText later reads this title text
        // back into the shared message.
        ActionBarController.tvActionbarTitle.setText(R.string.Voltage_Monitor);
        ActionBarController.showBackBtn();
        return inflater.inflate(R.layout.voltage_monitor_result, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be a MainActivity and replaces the activity reference given to the
        // constructor.
        mMainActivity = (MainActivity) context;
        mContext = context;

        // Only logs an analytics event about whether the upload task is running; it has no effect
        // on what this screen shows.
        if (StaticParameter.bUpload) {
            if ((MainActivity.instance.uploadTask != null) && (MainActivity.instance.uploadTask.isAlive())) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "Good! bUpload is true and uploadTask is alive.");
                mMainActivity.mFirebaseAnalytics.logEvent("Good_UploadTask", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("method", "bUpload is true but uploadTask is not alive!!!!");
                mMainActivity.mFirebaseAnalytics.logEvent("Check_UploadTask", bundle);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views must be looked up before setView fills them, and chartUtils must exist before the
        // thread posts data to it.
        getEveryElement();
        setView();
        // Each resume starts a new thread that rebuilds the chart data from the same lists.
        getChartThread = new GetChartThread(voltageMonitorChartsRecordsList, voltageMonitorChartMarkers);
        getChartThread.start();
        Log.e(TAG, "onResume: END");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getEveryElement() {
        tvMonitorTittle = (TextView) getView().findViewById(R.id.tv_voltage_monitor_title);
        tvMonitorDateTime = (TextView) getView().findViewById(R.id.tv_monitor_date_time);
        monitorChart = (LineChart) getView().findViewById(R.id.voltage_monitor_chart);
        // A new chart helper is built on every resume, so the data posted by the latest thread
        // goes to the current chart.
        chartUtils = new RecordedMonitorLineChartUtils(mMainActivity, monitorChart, visibleCount, showInRecord, false);
        Log.e(TAG, "getEveryElement: chart ui");

        tvMonitorHighestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_highest_voltage);
        tvMonitorLowestVoltage = (TextView) getView().findViewById(R.id.tv_monitor_lowest_voltage);
        llHighestRipple = (LinearLayout) getView().findViewById(R.id.ll_highest_ripple);
        llLowestRipple = (LinearLayout) getView().findViewById(R.id.ll_lowest_ripple);
        tvMonitorTime = (TextView) getView().findViewById(R.id.tv_monitor_time);
        btnMonitorShare = (Button) getView().findViewById(R.id.btn_monitor_share);
        btnMonitorRetest = (Button) getView().findViewById(R.id.btn_monitor_retest);
    }


    private void setView() {
        // The title and both ripple rows are always hidden on this result page.
        tvMonitorTittle.setVisibility(View.GONE);
        llHighestRipple.setVisibility(View.GONE);
        llLowestRipple.setVisibility(View.GONE);
        btnMonitorShare.setOnClickListener(btnMonitorShare_OCL);
        btnMonitorRetest.setOnClickListener(btnMonitorRetest_OCL);

        tvMonitorDateTime.setText(testDate);
        tvMonitorHighestVoltage.setText(highestVoltage);
        tvMonitorLowestVoltage.setText(lowestVoltage);
        tvMonitorTime.setText(monitorTime);
        if (showInRecord) {
            btnMonitorRetest.setVisibility(View.GONE);
        } else {
            btnMonitorRetest.setVisibility(View.VISIBLE);
        }
    }

    private Button.OnClickListener btnMonitorShare_OCL = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {


            // Assumes the fragment's root is a ViewGroup; its first child is the page content that
            // gets captured.
            View rootView = ((ViewGroup) getView()).getChildAt(0);
            // Both captures happen at click time, before the popup menu is shown, and the merged
            // bitmap is kept for the image option.
            Bitmap actionBarBitmap = ScreenShotHelper.screenShot(ActionBarController.mToolbar.getChildAt(0));
            Bitmap viewBitmap = ScreenShotHelper.screenShot(rootView);
            final Bitmap finalBitmap = ScreenShotHelper.mergeToolbarAndView(actionBarBitmap, viewBitmap);

            PopupMenu popup = new PopupMenu(mMainActivity, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.create_post_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.item_image:
                            // The image is saved and shared only when checkPermission(4) returns
                            // true; otherwise the choice does nothing.
                            if (mMainActivity.checkPermission(4)) {
                                saveBitmap(finalBitmap);
                            }
                            break;
                        case R.id.item_text:
                            sendText();
                            break;
                    }
                    // Returning false reports the menu click as not consumed for both options.
                    return false;
                }
            });
            popup.show();
        }
    };

    private Button.OnClickListener btnMonitorRetest_OCL = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retest just returns to the previous entry on the fragment back stack.
            mMainActivity.getSupportFragmentManager().popBackStack();
        }
    };


    /**
     * Writes to one fixed file name in the app's external files directory, so every share
     * overwrites the previous image; sendMail runs only after the PNG has been written and the
     * stream closed.
     */
    private void saveBitmap(Bitmap bitmap) {
        String picPath = mContext.getExternalFilesDir(null) + File.separator + "Test Record.png";
        File test = new File(picPath);
        try {
            // createNewFile returns false without throwing when the file already exists, so an
            // existing file is simply overwritten below.
            test.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(test);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            sendMail(test, picPath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Builds an email-style send intent with the image attached and a body listing the user's
     * name, address, email and phone.
     */
    private void sendMail(File test, String picPath) {
        Intent it = new Intent(Intent.ACTION_SEND);
        /* set Subject and Content */
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        it.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4);

        /* set the extras */
        it.setType("image/png");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            it.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", test);
            mMainActivity.grantUriPermission(getContext().getPackageName(), uri, it.getFlags());
        } else {
            // Older versions accept a plain file URI built from the saved path.
            uri = Uri.parse("file://" + picPath);
        }

        it.putExtra(Intent.EXTRA_STREAM, uri);

        /* send */
        startActivity(Intent.createChooser(it, mMainActivity.getString(R.string.send_mail_by)));

        //delete all file after share out
        File directory = new File(App.getAppContext().getExternalFilesDir(null) + File.separator + "Pictures/Test Record.png");
        // Entries are deleted only when this path is a directory; if it is not, nothing here is
        // removed.
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                new File(directory, children[i]).delete();
            }
        }
    }

    /**
     * Shares the result as plain text: the user's contact lines followed by the live action bar
     * title, test date, lowest and highest voltage and monitor time.
     */
    private void sendText() {
        Intent it = new Intent(Intent.ACTION_SEND);
        /* set Subject and Content */
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));

        //mail content
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        String temp5 =
                "\n" + ActionBarController.tvActionbarTitle.getText() + "\n" +
                        getString(R.string.Test_Date) + " : " + testDate + "\n" +
                        getString(R.string.Lowest_Voltage) + " : " + lowestVoltage + "\n" +
                        getString(R.string.Highest_Voltage) + " : " + highestVoltage + "\n" +
                        getString(R.string.Monitor_Time) + " : " + monitorTime + "\n";

        it.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4 + "\n" + temp5);

        /* set the extras */
        it.setType("text/plain");

        /* send */
        startActivity(Intent.createChooser(it, mMainActivity.getString(R.string.send_mail_by)));
    }

    /**
     * Turns the stored chart records and markers into chart input off the UI thread, then hands
     * them to chartUtils on the UI thread.
     */
    class GetChartThread extends Thread {
        List<VoltageMonitorChartsRecords> mChartList;
        List<VoltageMonitorChartMarkers> mMarkerList;
        /**
         * Receives only one empty label, while yValue gets one entry per chart record.
         */
        ArrayList<String> xValues = new ArrayList<>();
        List<Float> yValue = new ArrayList<>();
        /**
         * Stays null when there are no markers; the UI runnable checks the same condition before
         * using it.
         */
        Coordinate[] coordinates;

        GetChartThread(List<VoltageMonitorChartsRecords> list, List<VoltageMonitorChartMarkers> markers) {
            mChartList = list;
            mMarkerList = markers;
        }

        @Override
        public void run() {
            super.run();
            // A null or empty record list leaves both lists empty, and showData is still called
            // with them.
            if (mChartList != null && mChartList.size() > 0) {
                CharSequence timeString = "HH:mm:ss";
                timeString = DateFormat.format(timeString, mChartList.get(0).recordTime).toString();
                xValues.add("");
                for (int i = 0; i < mChartList.size(); i++) {
                    yValue.add(mChartList.get(i).voltage);
                }
            }
            if (mMarkerList != null && mMarkerList.size() > 0) {
                // One Coordinate per marker, in list order, built from the marker's x and y.
                coordinates = new Coordinate[mMarkerList.size()];
                for (int i = 0; i < mMarkerList.size(); i++) {
                    Coordinate coordinate = new Coordinate(mMarkerList.get(i).x, mMarkerList.get(i).y);
                    coordinates[i] = coordinate;
                }
            }
            // Chart views may only be touched on the UI thread; the posted runnable reads the
            // lists after this thread has finished filling them.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chartUtils.showData(xValues, yValue);
                    if (mMarkerList != null && mMarkerList.size() > 0) {
                        chartUtils.showHighlights(coordinates);
                    }
                }
            });
            Log.e(TAG, "GetChartThread: END");
        }
    }
}
