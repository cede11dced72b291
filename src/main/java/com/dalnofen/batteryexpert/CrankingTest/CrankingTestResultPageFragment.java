/*
 * Shows one cranking test result. The constructor turns a stored record into display strings and
 * starts a background lookup of the owner's contact details. Each onResume finds the views, fills
 * them, and starts a thread that collects the stored voltage samples and passes them back to the
 * UI thread for the line chart. The share button captures the toolbar and page as one bitmap, then
 * offers either a PNG attachment or a plain-text report through a send chooser. Both carry the
 * user fields that getUserInfo fills.
 */
package com.dalnofen.batteryexpert.CrankingTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.App;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestPageFragment;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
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

public class CrankingTestResultPageFragment extends BaseFragment
{
    /**
     * Set only by the constructor; setView hides the retest and go-charging buttons when it is
     * true.
     */
    private boolean showInRecord = false;
    private boolean firstLoad = true;
    private TesterRepository mRepository;
    private List<CrankingTestChartRecords> crankingTestChartRecordsList;
    /**
     * Both lists are cleared on the UI thread at the start of each getChartData, filled by its
     * worker thread, then handed to showData; without the clear, repeated resumes would append
     * samples again.
     */
    ArrayList<String> xValues = new ArrayList<>();
    List<Float> yValue = new ArrayList<Float>();
    private MainActivity mMainActivity;
    private StaticParameter.eResultType type;
    private LineChart crankingChart;
    private CrankingLineChartUtils crankingLineChartUtils;
    public Button btnGoCharging;
    TextView tvCrankingTestResultTitle, tvTestDate, tvCrankingTime,
            tvCrankingVoltage, tvLowestVoltage, tvTestResult;
    Button btnRetest, btnShare;

    private Context mContext;
    /**
     * Written by the getUserInfo thread. Until that finishes, or if no user matches, they stay
     * null, and the string concatenation in sendMail and sendText then prints "null".
     */
    public String userName;
    public String userAddress;
    public String userEmail;
    public String userPhone;
    public String testResult;
    public String testDate;
    public String crankingTime;
    public String crankingVoltage;
    public String lowestVoltage;
    /**
     * Raw timestamp kept beside the formatted testDate; getChartData only logs it.
     */
    long lTestDate;

    /**
     * convertResult runs synchronously, so the display strings exist before any view is built.
     * getUserInfo only starts a thread and returns at once, so the user fields may still be empty
     * when the page first shows.
     */
    public CrankingTestResultPageFragment(final MainActivity mMainActivity, final CrankingTestRecords data, TesterRepository repository,
                                          boolean showInRecord, List<CrankingTestChartRecords> crankingTestChartRecordsList)
    {
        this.mMainActivity = mMainActivity;
        this.mRepository = repository;
        this.showInRecord = showInRecord;
        convertResult(data);
        getUserInfo(data, repository);
        this.crankingTestChartRecordsList = crankingTestChartRecordsList;
    }

    /**
     * Builds every string that setView and the share texts show. A testResult of 0 gets
     * placeholder time and cranking voltage, but the lowest voltage is still formatted. Otherwise
     * the time gets an " s" suffix, e.g. crankingTime 3 becomes "3 s".
     */
    void convertResult (final CrankingTestRecords data)
    {
        testResult =  mMainActivity.convertCrankingVoltageLevelResult(data.testResult);
        lTestDate = data.testDate;
        // SimpleDateFormat.format(Object) takes a Number as epoch milliseconds, so the long
        // timestamp formats directly, with a 24-hour HH clock.
        testDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(data.testDate);
        if (data.testResult == 0)
        {
            crankingTime = "- s";
            crankingVoltage = "--.-- V";
            lowestVoltage = Conversion.intTo2ndDecimalPlace(data.crankingLowestVoltage)+ " V";
        }
        else
        {
            crankingTime = data.crankingTime + " s";
            crankingVoltage = Conversion.intTo2ndDecimalPlace(data.crankingTestVoltage) + " V";
            lowestVoltage = Conversion.intTo2ndDecimalPlace(data.crankingLowestVoltage) + " V";
        }
    }

    /**
     * Runs the repository query off the UI thread. When several users share the email, only the
     * first is used; when none match, the fields are left untouched.
     */
    void getUserInfo(final CrankingTestRecords data, final TesterRepository repository)
    {
         new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> users = repository.getUserByEmail(data.userEmail);
                if(users.size() > 0)
                {
                    userName = users.get(0).name;
                    userAddress = users.get(0).address;
                    userEmail = users.get(0).emailAddress;
                    userPhone = users.get(0).phoneNumber;
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Replaces the activity given to the constructor with the attaching context. The cast
        // throws ClassCastException if the host is not a MainActivity.
        mMainActivity = (MainActivity) context;
        mContext = context;

        // Only checked while an upload is flagged. A null uploadTask is logged as not alive.
        if (StaticParameter.bUpload)
        {
            if (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive())
            {
                Bundle params = new Bundle();
                params.putString("method", "bUpload is true but uploadTask is not alive!!!!");
                mMainActivity.mFirebaseAnalytics.logEvent("Check_UploadTask", params);
            }
            else
            {
                Bundle params = new Bundle();
                params.putString("method", "Good! bUpload is true and uploadTask is alive.");
                mMainActivity.mFirebaseAnalytics.logEvent("Good_UploadTask", params);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The action bar is shared through static members, so this page sets its own title and
        // back and home buttons each time its view is created.
        ActionBarController.tvActionbarTitle.setText(R.string.Cranking_Test_Result);
        ActionBarController.showBackBtn();
        ActionBarController.showHomeBtn();
        return inflater.inflate(R.layout.cranking_test_result, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The order matters: setView and getChartData use the views and the crankingLineChartUtils
        // that getEveryElement sets up. Each resume creates a fresh chart helper.
        getEveryElement();
        setView();
        getChartData();
    }

    private void getEveryElement()
    {
        tvCrankingTestResultTitle = (TextView)getView().findViewById(R.id.cranking_test_result_title);
        crankingChart = (LineChart)getView().findViewById(R.id.cranking_chart);
        crankingLineChartUtils = new CrankingLineChartUtils(mMainActivity, crankingChart);
        tvTestResult = (TextView)getView().findViewById(R.id.tv_cranking_result);
        tvTestDate = (TextView)getView().findViewById(R.id.tv_date_time);
        tvCrankingTime = (TextView)getView().findViewById(R.id.tv_cranking_time);
        tvCrankingVoltage = (TextView)getView().findViewById(R.id.tv_cranking_voltage);
        tvLowestVoltage = (TextView)getView().findViewById(R.id.tv_lowest_voltage);
        btnRetest = (Button)getView().findViewById(R.id.btn_retest_cranking);
        btnShare = (Button)getView().findViewById(R.id.btn_share_cranking);
        btnGoCharging = (Button)getView().findViewById(R.id.btn_go_charging);
    }

    private void setView()
    {
        // The in-layout title is always hidden; the page title is shown in the action bar instead.
        tvCrankingTestResultTitle.setVisibility(View.GONE);
        tvTestResult.setText(testResult);
        mMainActivity.setResultColor(testResult, tvTestResult);
        tvTestDate.setText(testDate);
        tvCrankingTime.setText(crankingTime);
        tvCrankingVoltage.setText(crankingVoltage);
        tvLowestVoltage.setText(lowestVoltage);
        btnRetest.setOnClickListener(btnRetest_OCL);
        btnShare.setOnClickListener(btnShare_OCL);
        btnGoCharging.setOnClickListener(btnGoCharging_OCL);

        // In the showInRecord branch btnShare is not touched, so it keeps whatever visibility the
        // layout gives it.
        if(showInRecord)
        {
            btnRetest.setVisibility(View.GONE);
            btnGoCharging.setVisibility(View.GONE);
        }
        else
        {
            btnRetest.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener btnRetest_OCL = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Returns to the previous entry on the back stack, where a new test can be started.
            mMainActivity.getSupportFragmentManager().popBackStack();
        }
    };

    View.OnClickListener btnGoCharging_OCL = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Pops this result page first, so the charging page replaces whatever lies beneath it.
            // The bundle flag tells that page it was opened from cranking.
            mMainActivity.getSupportFragmentManager().popBackStack();

            Bundle bundle = new Bundle();
            bundle.putBoolean("fromCranking", true);
            replaceFragment(new ChargingTestPageFragment(), "ChargingTestPageFragment", false, false, bundle);
        }
    };

    private View.OnClickListener btnShare_OCL = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Assumes the root's first child is the scrolling content; only that child is
            // captured, together with the toolbar's first child.
            ViewGroup view = (ViewGroup) getView();
            View scrollView = view.getChildAt(0);

            Bitmap actionBarBitmap = ScreenShotHelper.screenShot(ActionBarController.mToolbar.getChildAt(0));//获取要截图的ActionBar的位图
            Bitmap pageBitmap = ScreenShotHelper.screenShot(scrollView);//获取要截图控件的位图
            final Bitmap snapMerged = ScreenShotHelper.mergeToolbarAndView(actionBarBitmap, pageBitmap);//合并ActionBar和要截图的控件的位图
             // The merged bitmap is taken when the button is pressed, before the menu shows, so
             // the image reflects the page at that moment.
             PopupMenu popupMenu = new PopupMenu(mMainActivity, v);
             popupMenu.getMenuInflater().inflate(R.menu.create_post_menu,popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.item_image:
                            // The image is saved and sent only when checkPermission returns true
                            // for this flag; otherwise the menu choice does nothing.
                            if(mMainActivity.checkPermission(1<<2))
                                saveBitmap(snapMerged);
                            break;
                        case R.id.item_text:
                            sendText();
                            break;
                    }

                    return false;
                }
            });
            popupMenu.show();
        }
    };

    public void saveBitmap(Bitmap bitmap)
    {
        // Uses a fixed name in the app's external files directory, so each save overwrites the
        // last image. createNewFile's false result for an existing file is ignored, and the stream
        // then truncates the file.
        String fileName = mContext.getExternalFilesDir(null) + File.separator + "Test Record.png";
        File f = new File(fileName);
        try
        {
            f.createNewFile();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // sendMail runs only after the PNG was written and closed. The finally block closes the
        // stream again; a second close on a FileOutputStream has no effect.
        FileOutputStream fOut = null;
        try
        {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            sendMail(f, fileName);
        }
        catch (FileNotFoundException e)
        {
            Log.e("GREC", e.getMessage(), e);
        }
        catch (IOException e)
        {
            Log.e("GREC", e.getMessage(), e);
        }
        finally
        {
            if (fOut != null)
            {
                try
                {
                    fOut.close();
                }
                catch (IOException e)
                {
                    Log.e("GREC", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The subject adds the current time in 12-hour form with an AM/PM marker. The body holds the
     * mail text and the four user lines, and the saved PNG is attached as the stream.
     */
    public void sendMail(File f, String fileName)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-"
                + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a" ).format(new Date()));

        String userNameLine = getString(R.string.mail_content_store_user_name) + userName;
        String userAddrLine = getString(R.string.mail_content_store_user_address) + userAddress;
        String userEmailLine = getString(R.string.mail_content_email_address) + userEmail;
        String userPhoneLine = getString(R.string.mail_content_phone_number) + userPhone;
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString((R.string.mail_content) ) + "\n" + userNameLine +
                "\n" + userAddrLine + "\n" + userEmailLine + "\n" + userPhoneLine);
        intent.setType("image/png");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24)
        {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", f);
            mMainActivity.grantUriPermission(getContext().getPackageName(), uri, intent.getFlags());
        }
        else
        {
            uri = Uri.parse("file://" + fileName);
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));

        // startActivity returns at once, so this runs while the chooser is open. It removes
        // entries only if this "Pictures" path is a directory; the PNG from saveBitmap lives at a
        // different path and is kept.
        File file = new File(App.getAppContext().getExternalFilesDir(null) + File.separator + "Pictures/Test Record.png");
        if (file.isDirectory())
        {
            String[] fileListNames = file.list();
            for (int i = 0; i < fileListNames.length; i++)
            {
                new File(file, fileListNames[i]).delete();
            }
        }
    }

    /**
     * Sends the same header as sendMail plus a report built from the converted strings. The
     * heading line is whatever the shared action bar title shows when the text is sent.
     */
    public void sendText()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-"
                + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a" ).format(new Date()));

        String userNameLine = getString(R.string.mail_content_store_user_name) + userName;
        String userAddrLine = getString(R.string.mail_content_store_user_address) + userAddress;
        String userEmailLine = getString(R.string.mail_content_email_address) + userEmail;
        String userPhoneLine = getString(R.string.mail_content_phone_number) + userPhone;
        String reportTextLine = "\n"
                + ActionBarController.tvActionbarTitle.getText() + "\n"
                + getString(R.string.Test_Date) + " : " + testDate + "\n"
                + getString(R.string.Result) + " : " + testResult + "\n"
                + getString(R.string.Cranking_Time) + " : " + crankingTime + "\n"
                + getString(R.string.Cranking_Voltage) + " : " + crankingVoltage + "\n"
                + getString(R.string.Lowest_Voltage) + " : " + lowestVoltage + "\n";

        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString((R.string.mail_content) ) + "\n" + userNameLine +
                "\n" + userAddrLine + "\n" + userEmailLine + "\n" + userPhoneLine + "\n" + reportTextLine);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));
    }

    /**
     * Starts a worker thread that copies the chart records into the two lists, then posts showData
     * to the UI thread, because chart views may only be changed there.
     */
    private void getChartData()
    {
        xValues.clear();
        yValue.clear();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("lTestDate =", lTestDate+"");

                // With an empty list nothing is added, and showData is still called with two empty
                // lists.
                if (crankingTestChartRecordsList.size() > 0)
                {
                    Log.e("dataList.size =", crankingTestChartRecordsList.size()+"");
                    DateFormat.format("HH:mm:ss",
                            crankingTestChartRecordsList.get(0).timeStamp).toString();

                    // One empty label is added for x however many samples there are, while y gets
                    // one voltage per record in list order; e.g. three records give xValues [""]
                    // and three y entries.
                    xValues.add("");

                    for (int i = 0; i < crankingTestChartRecordsList.size(); i++)
                    {
                        yValue.add(crankingTestChartRecordsList.get(i).voltage);
                        Log.e("x,y = ", String.valueOf(crankingTestChartRecordsList.get(i).timeStamp)+ "," +
                                        (crankingTestChartRecordsList.get(i).voltage));
                    }
                }

                // The lists are read on the UI thread only after the worker has finished adding to
                // them, because this post is the worker's last step.
                mMainActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        crankingLineChartUtils.showData(xValues, yValue);
                    }
                });
            }
        }).start();
    }
}
