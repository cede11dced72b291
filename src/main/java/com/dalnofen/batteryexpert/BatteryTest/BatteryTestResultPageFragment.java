/*
 * Turns one test record into display strings in the constructor and starts a background thread
 * that looks up the owning user by email. When it is done, that thread writes the volatile user
 * fields and posts them to the views if they already exist. onResume then finds every view and
 * fills it from the stored strings. Share takes one bitmap of the toolbar and the scrolled
 * content, then offers a choice in a popup. Image writes that bitmap to a PNG and sends it through
 * a chooser. Text sends a plain report built from the same fields.
 */
package com.dalnofen.batteryexpert.BatteryTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.ScreenShotHelper;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Result page for one battery test. It is shown right after a test or, with showInRecord, for a
 * saved record opened from History, where Retest is hidden. Both callers build it on a worker
 * thread, so the constructor only formats text and starts the user lookup; no view is touched
 * before onResume.
 */
public class BatteryTestResultPageFragment extends BaseFragment {
    /**
     * Set in the constructor so the conversions can run before attach, then replaced in onAttach.
     * Dialogs, the popup, permissions and the share chooser all go through it.
     */
    private MainActivity mMainActivity;
    /**
     * Only assigned in onAttach, so saveBitmap and sendMail, which read it, work only while the
     * fragment is attached.
     */
    private Context mContext;

    private TesterRepository mRepository;
    /**
     * Fixed at construction; setView reads it on every resume to decide whether Retest is shown.
     */
    private boolean showInRecord;

    /**
     * Built once in the constructor and never changed. setView shows them and sendText reuses
     * them, so the screen and the text report match.
     */
    String batteryTestResult, commentContent, deviceName, testDate, testInfo, vinCode, SN, SOC, SOH, measuredVoltage;
    String batteryType, batteryRating, batteryCapacity, measuredCCA;
    TextView tvBatteryTestResult, tvTestDate, tvDeviceName, tvTestInfo, tvVinCode, tvSN, tvSOC, tvSOH, tvMeasuredVoltage;
    TextView tvBatteryType, tvBatteryCapacity, tvMeasuredCCA;
    /**
     * Raw timestamp in milliseconds; testDate is its formatted form.
     */
    long lTestDate;

    TextView tvUserName, tvUserAddress, tvUserEmail, tvUserPhone;
    /**
     * Written by the lookup thread and read on the UI thread by setView, sendMail and sendText;
     * volatile so those reads see the thread's writes.
     */
    volatile String userName, userAddress, userEmail, userPhone;

    private ImageView ivComment;
    private Button btnRetest, btnShare;

    /**
     * All display strings are built here from the record, using mainActivity for the conversions
     * before the fragment is attached.
     */
    public BatteryTestResultPageFragment(MainActivity mainActivity, final BatteryTestRecords resultData,
                                         final TesterRepository repository, boolean showInRecord) {
        mMainActivity = mainActivity;
        mRepository = repository;
        this.showInRecord = showInRecord;

        // The same testResult code gives both the result label and the explanation that the
        // comment icon shows in a dialog.
        batteryTestResult = mMainActivity.convertResult(resultData.testResult);
        commentContent = mMainActivity.convertIndicator(resultData.testResult);
        deviceName = resultData.deviceName;
        lTestDate = resultData.testDate;
        // 24-hour format with seconds. The share subject instead uses the current time in 12-hour
        // form with an AM/PM marker.
        testDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(lTestDate);
        testInfo = resultData.testInfo;
        vinCode = resultData.VIN;
        SN = resultData.batterySN;
        // Whole-number percentages, e.g. an SOC of 85 becomes "85%".
        SOC = String.valueOf(resultData.SOC) + "%";
        SOH = String.valueOf(resultData.SOH) + "%";
        measuredVoltage = Conversion.intTo2ndDecimalPlace(resultData.measuredVoltage) + " V";

        batteryType = mMainActivity.convertBatteryType(resultData.batteryType);
        // JIS batteries are rated by name; the measured value is then shown in CCA (SAE)
        if (resultData.JISName == null || resultData.JISName.equals("")) {
            batteryRating = mMainActivity.convertRating(resultData.batteryRating);
            // The rating label serves as the unit of both numbers, e.g. capacity 600 with label L
            // gives "600 L".
            batteryCapacity = String.valueOf(resultData.batteryCapacity) + " " + batteryRating;
            measuredCCA = String.valueOf(resultData.measuredCCA) + " " + batteryRating;
        } else {
            batteryRating = mMainActivity.getResources().getString(R.string.JIS);
            // Here the set capacity shows the JIS name itself instead of a number with a unit.
            batteryCapacity = resultData.JISName;
            measuredCCA = String.valueOf(resultData.measuredCCA) + " " + mMainActivity.getString(R.string.CCA_SAE);
        }

        // The user fields stay null until the lookup ends, and for good when no user matches.
        // Only the first match is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository query runs on this thread, off the main thread; the record's
                // userEmail selects the user.
                List<User> users = repository.getUserByEmail(resultData.userEmail);
                if (users.size() > 0) {
                    userName = users.get(0).name;
                    userAddress = users.get(0).address;
                    userEmail = users.get(0).emailAddress;
                    userPhone = users.get(0).phoneNumber;
                    // Views may only be touched on the UI thread, so the values are posted there.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tvUserName is still null when the lookup finishes before the first
                            // onResume has found the views. setView then shows the stored strings
                            // instead. The four user views are found together, so checking one
                            // covers all.
                            if (tvUserName != null) {
                                tvUserName.setText(userName);
                                tvUserAddress.setText(userAddress);
                                tvUserEmail.setText(userEmail);
                                tvUserPhone.setText(userPhone);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a MainActivity, or this cast throws. It replaces the instance
        // passed to the constructor.
        mMainActivity = (MainActivity) context;
        mContext = context;
        // Only logs an analytics event about whether MainActivity's upload thread is running;
        // nothing else depends on it.
        if (StaticParameter.bUpload) {
            if (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive()) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "bUpload is true but uploadTask is not alive!!!!");
                mMainActivity.mFirebaseAnalytics.logEvent("Check_UploadTask", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("method", "Good! bUpload is true and uploadTask is alive.");
                mMainActivity.mFirebaseAnalytics.logEvent("Good_UploadTask", bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sendText later reads this title back into the text report.
        ActionBarController.tvActionbarTitle.setText(R.string.Battery_Test_Result);
        // The result page offers both back and home in the action bar.
        ActionBarController.showBackBtn();
        ActionBarController.showHomeBtn();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_battery_test_result_page, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up and filled again on every resume.
        getEveryElement();
        setView();
    }

    private void getEveryElement() {
        // getView() is non-null here because onCreateView has returned the inflated layout before
        // onResume runs.
        tvBatteryTestResult = (TextView) getView().findViewById(R.id.tv_battery_test_result);
        tvDeviceName = (TextView) getView().findViewById(R.id.tv_device_name);
        tvTestDate = (TextView) getView().findViewById(R.id.tv_date_time);
        tvTestInfo = (TextView) getView().findViewById(R.id.tv_info);
        tvVinCode = (TextView) getView().findViewById(R.id.tv_vin);
        tvSN = (TextView) getView().findViewById(R.id.tv_sn);
        tvSOC = (TextView) getView().findViewById(R.id.tv_soc);
        tvSOH = (TextView) getView().findViewById(R.id.tv_soh);
        tvMeasuredVoltage = (TextView) getView().findViewById(R.id.tv_measure_voltage);
        tvMeasuredCCA = (TextView) getView().findViewById(R.id.tv_measure_capacity);
        tvBatteryType = (TextView) getView().findViewById(R.id.tv_type);
        tvBatteryCapacity = (TextView) getView().findViewById(R.id.tv_set_capacity);

        tvUserName = (TextView) getView().findViewById(R.id.tv_user_name);
        tvUserAddress = (TextView) getView().findViewById(R.id.tv_user_address);
        tvUserEmail = (TextView) getView().findViewById(R.id.tv_user_email);
        tvUserPhone = (TextView) getView().findViewById(R.id.tv_user_phone);

        ivComment = (ImageView) getView().findViewById(R.id.iv_comment);

        btnRetest = (Button) getView().findViewById(R.id.btn_retest);
        btnShare = (Button) getView().findViewById(R.id.btn_share);
    }

    private void setView() {
        tvBatteryTestResult.setText(batteryTestResult);
        // setResultColor picks the text colour from the result label itself.
        mMainActivity.setResultColor(batteryTestResult, tvBatteryTestResult);
        tvDeviceName.setText(deviceName);
        tvTestDate.setText(testDate);
        tvTestInfo.setText(testInfo);
        tvVinCode.setText(vinCode);
        tvSN.setText(SN);
        tvSOC.setText(SOC);
        tvSOH.setText(SOH);
        tvMeasuredVoltage.setText(measuredVoltage);
        tvMeasuredCCA.setText(measuredCCA);
        tvBatteryType.setText(batteryType);
        tvBatteryCapacity.setText(batteryCapacity);

        // These may still be null if the lookup has not finished; the runnable posted by the
        // lookup thread fills them in later.
        tvUserName.setText(userName);
        tvUserAddress.setText(userAddress);
        tvUserEmail.setText(userEmail);
        tvUserPhone.setText(userPhone);

        // Listeners are set again on every resume, replacing the ones from the previous resume.
        ivComment.setOnClickListener(ivComment_OCL);
        btnRetest.setOnClickListener(btnRetest_OCL);
        btnShare.setOnClickListener(btnShare_OCL);

        // Opened from records, only Share is offered. After a live test, Retest is shown too.
        if (showInRecord) {
            btnShare.setVisibility(View.VISIBLE);
            btnRetest.setVisibility(View.GONE);
        } else {
            btnRetest.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener ivComment_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the explanation text that convertIndicator produced in the constructor.
            DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.Information), commentContent, null, true);
        }
    };

    View.OnClickListener btnRetest_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retest returns to the battery test page, the previous back-stack entry.
            mMainActivity.getSupportFragmentManager().popBackStack();
        }
    };

    private View.OnClickListener btnShare_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout root's first child is the ScrollView; its first child is the whole
            // content. The bitmap is taken before the popup appears, so the menu is not in it.
            View view = ((ViewGroup) getView()).getChildAt(0);
            View scrollView = ((ViewGroup) view).getChildAt(0);
            // The toolbar's first child and the whole scroll content are captured separately and
            // merged into one image, so content below the visible area is included too.
            final Bitmap resultBitmap = ScreenShotHelper.mergeToolbarAndView(
                    ScreenShotHelper.screenShot(ActionBarController.mToolbar.getChildAt(0)),
                    ScreenShotHelper.screenShot(scrollView));
            // The popup is anchored on the Share button that was pressed.
            PopupMenu popup = new PopupMenu(mMainActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.create_post_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_image:
                            // The image is only saved and shared when checkPermission(4) returns
                            // true.
                            if (mMainActivity.checkPermission(4)) {
                                saveBitmap(resultBitmap);
                            }
                            break;
                        case R.id.item_text:
                            sendText();
                            break;
                        default:
                            break;
                    }
                    // Returning false reports the click as not consumed by this listener.
                    return false;
                }
            });
            popup.show();
        }
    };

    /**
     * Writes the image to one fixed file in the app's external files directory, so each share
     * overwrites the last one. If the file cannot be written, nothing is sent.
     */
    public void saveBitmap(Bitmap bitmap) {
        // One fixed name under the app-specific external directory; nothing older is kept.
        String path = mContext.getExternalFilesDir(null) + File.separator + "Test Record.png";
        File imageFile = new File(path);
        FileOutputStream fout = null;
        try {
            // createNewFile returns false when the file already exists, which is fine because the
            // FileOutputStream below truncates it. Only an exception stops the share.
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            fout = new FileOutputStream(imageFile);
            // Quality 100 has no effect here, because PNG is lossless and the quality hint is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            // Closed before sendMail so the file is complete when the receiving app reads it.
            fout.close();
            sendMail(imageFile, path);
        } catch (FileNotFoundException ex) {
            Log.e("GREC", ex.getMessage(), ex);
        } catch (IOException ex) {
            Log.e("GREC", ex.getMessage(), ex);
        } finally {
            // Covers an exception thrown before the close above; closing an already closed
            // FileOutputStream again is harmless.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ex) {
                    Log.e("GREC", ex.getMessage(), ex);
                }
            }
        }
    }

    public void sendMail(File imageFile, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The subject carries the time of sharing, not the test date, e.g. Test_Record text, a
        // dash, then the current date and time with AM/PM.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        // The body is the mail_content intro followed by the four user lines, one per line.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4);
        intent.setType("image/png");
        Uri uri;
        // From Android N on, a content URI from the app's FileProvider is used with read/write
        // grants. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException when no FileProvider with that authority covers the file's
            // directory.
            uri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", imageFile);
            mMainActivity.grantUriPermission(getContext().getPackageName(), uri, intent.getFlags());
        } else {
            uri = Uri.parse("file://" + path);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // createChooser always shows the app picker with the send_mail_by title, even if one app
        // is set as default.
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));
    }

    /**
     * Shares the result as plain text built from the same strings shown on screen.
     */
    public void sendText() {
        // No attachment is added; the whole report travels as EXTRA_TEXT.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Test_Record) + "-" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date()));
        String temp1 = getString(R.string.mail_content_store_user_name) + userName;
        String temp2 = getString(R.string.mail_content_store_user_address) + userAddress;
        String temp3 = getString(R.string.mail_content_email_address) + userEmail;
        String temp4 = getString(R.string.mail_content_phone_number) + userPhone;
        // The header is the action bar title text at the moment of sharing.
        String content = "\n" + ActionBarController.tvActionbarTitle.getText() + "\n" +
                getString(R.string.Test_Date) + " : " + testDate + "\n" +
                getString(R.string.Result) + " : " + batteryTestResult + "\n" + commentContent + "\n" +
                getString(R.string.Info) + " : " + testInfo + "\n" +
                getString(R.string.VIN) + " : " + vinCode + "\n" +
                getString(R.string.SN) + " : " + SN + "\n" +
                getString(R.string.SOC) + " : " + SOC + "\n" +
                getString(R.string.SOH) + " : " + SOH + "\n" +
                getString(R.string.Voltage) + " : " + measuredVoltage + "\n" +
                getString(R.string.Measure_Capacity) + " : " + measuredCCA + "\n" +
                getString(R.string.Type) + " : " + batteryType + "\n" +
                getString(R.string.Set_Capacity) + " : " + batteryCapacity + "\n";

        // Order in the body: intro, the four user lines, then the report with the title header.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_content) + "\n" + temp1 + "\n" + temp2 + "\n" + temp3 + "\n" + temp4 + "\n" + content);
        // With text/plain, text-capable targets such as messaging apps can receive it as well as
        // mail apps.
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, mMainActivity.getString(R.string.send_mail_by)));
    }
}
