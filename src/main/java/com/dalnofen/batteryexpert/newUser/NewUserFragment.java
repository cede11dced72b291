/*
 * Shows a form that either registers a new user or edits the current profile, chosen by
 * showInNewUser, and saves it through TesterRepository. onAttach copies the profile from
 * StaticParameter into the public fields, onResume looks up the views and, in profile mode, fills
 * them, and onPause copies the typed text back so the next resume shows it again. Tapping Save
 * queues a progress dialog, then validates and writes on a worker thread. Each outcome is posted
 * to mHandler, which runs dialogs and navigation on the main looper. The mode flag survives
 * recreation through the saved-instance bundle.
 */
package com.dalnofen.batteryexpert.newUser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.login.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NewUserFragment extends BaseFragment {

    private Button btnSave;
    /**
     * Tapping either image calls ivPhoto_OCL, which hands photo capture to MainActivity.
     */
    public ImageView ivPhoto, ivCamera;
    private EditText edtUserName, edtUserAddress, edtUserEmail, edtUserPhone;
    private LinearLayout llUserAddress, llUserEmailAddress, llUserPhone;
    private MainActivity mMainActivity;
    private Context mContext;
    /**
     * True selects new-user mode: insert on save, NEW_USER title, fields not prefilled. False
     * selects profile mode: update on save, prefilled fields, email locked. The no-arg constructor
     * leaves it false.
     */
    public boolean showInNewUser = false;
    private TesterRepository mRepository;
    /**
     * Working copy of the profile, seeded from StaticParameter on each attach and overwritten from
     * the edit boxes on each pause; userPhotoPath is the photo used when saving.
     */
    public String userName, userAdd, userEmail, userPhone, userPhotoPath;

    public NewUserFragment() {
    }

    /**
     * A fragment the system recreates is built with the no-arg constructor, so this value is
     * carried across by onSaveInstanceState and onCreate.
     */
    public NewUserFragment(boolean isNewOne) {
        showInNewUser = isNewOne;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mMainActivity = (MainActivity) context;
        mContext = context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
        // These copies are taken once per attach, so later changes to StaticParameter are not seen
        // until the next attach or until saveState overwrites them.
        userName = StaticParameter.userName;
        userAdd = StaticParameter.userAddress;
        userEmail = StaticParameter.userEmail;
        userPhone = StaticParameter.userPhone;
        userPhotoPath = StaticParameter.userPhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system recreates keeps its mode.
        if (savedInstanceState != null) {
            showInNewUser = savedInstanceState.getBoolean("showInNewUser");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showInNewUser", showInNewUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.showActionBar();
        if (showInNewUser)
            ActionBarController.tvActionbarTitle.setText(R.string.NEW_USER);
        else
            ActionBarController.tvActionbarTitle.setText(R.string.PROFILE);
        ActionBarController.showBackBtn();
        // Only inflation happens here; the views are looked up in onResume, once getView() returns
        // this layout.
        return inflater.inflate(R.layout.new_user, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getEveryElement must run before setView, which uses the fields it fills; repeating both
        // on every resume reattaches listeners and refills profile text.
        getEveryElement();
        setView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps what the user typed, so a profile page refilled by setView on the next resume
        // shows the edits instead of the values from attach.
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared photo path when a new-user page's view goes away, so the next attach
        // does not copy it into userPhotoPath.
        if (showInNewUser)
            StaticParameter.userPhoto = "";
    }

    private void getEveryElement() {
        btnSave = getView().findViewById(R.id.btn_register_continue);
        ivPhoto = getView().findViewById(R.id.iv_reg_user_photo);
        ivCamera = getView().findViewById(R.id.iv_reg_camera);
        edtUserName = getView().findViewById(R.id.edt_user_name);
        edtUserAddress = getView().findViewById(R.id.edt_user_address);
        edtUserEmail = getView().findViewById(R.id.edt_user_email);
        edtUserPhone = getView().findViewById(R.id.edt_user_phone);
        llUserAddress = getView().findViewById(R.id.ll_new_user_address);
        llUserEmailAddress = getView().findViewById(R.id.ll_new_user_email_address);
        llUserPhone = getView().findViewById(R.id.ll_new_user_phone);
    }

    private void setView() {
        Log.e("NewUser", "setView: ");
        ivPhoto.setOnClickListener(ivPhoto_OCL);
        ivCamera.setOnClickListener(ivPhoto_OCL);
        btnSave.setOnClickListener(btnSave_OCL);
        // In new-user mode the boxes are left as they are; only profile mode fills them from the
        // fields.
        if (!showInNewUser) {
            // The guest account is recognised by this fixed email. Its name is locked and shown as
            // the Guest string, and the other rows are hidden with INVISIBLE, so they keep their
            // space while still being filled below.
            if (userEmail.equals("guest@batt.com")) {
                edtUserName.setEnabled(false);
                edtUserName.setTextColor(getResources().getColor(R.color.themeLightGray));
                llUserAddress.setVisibility(View.INVISIBLE);
                llUserEmailAddress.setVisibility(View.INVISIBLE);
                llUserPhone.setVisibility(View.INVISIBLE);
                edtUserName.setText(mMainActivity.getString(R.string.Guest));
            } else {
                edtUserName.setText(userName);
            }
            edtUserAddress.setText(userAdd);
            edtUserEmail.setText(userEmail);
            edtUserPhone.setText(userPhone);
            // The Glide signature is keyed on MainActivity.photoUpdateTime, so a new photo saved
            // under the same path is not served from Glide's cache. With no path, the default
            // account icon is shown.
            if (userPhotoPath != null && userPhotoPath.length() > 0)
                Glide.with(this).load(userPhotoPath).signature(new ObjectKey(MainActivity.photoUpdateTime)).into(ivPhoto);
            else
                ivPhoto.setImageResource(R.drawable.baseline_account_circle_white_48);
            // Email stays read-only in profile mode because the save looks the row up by it.
            edtUserEmail.setEnabled(false);
            edtUserEmail.setTextColor(getResources().getColor(R.color.themeLightGray));
        }
    }

    View.OnClickListener btnSave_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("SaveNewUser", "photoPath: " + userPhotoPath);
            // The progress dialog is queued before the worker starts. Every branch below ends by
            // sending 2, either directly or through messages 3, 7, 8 and 9, which send 2
            // themselves.
            mHandler.sendEmptyMessage(1);
            // The repository calls and the file copy run on this new thread; every dialog and
            // navigation step goes back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // All four boxes must be non-empty, otherwise message 7 is sent. The checks
                    // then run in order, email format (8) before phone format (9), and the first
                    // failure stops the save.
                    if (!edtUserName.getText().toString().isEmpty() && !edtUserAddress.getText().toString().isEmpty()
                            && !edtUserEmail.getText().toString().isEmpty() && !edtUserPhone.getText().toString().isEmpty()) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(edtUserEmail.getText().toString()).matches()) {
                            mHandler.sendEmptyMessage(8);
                            return;
                        }
                        if (!Patterns.PHONE.matcher(edtUserPhone.getText().toString()).matches()) {
                            mHandler.sendEmptyMessage(9);
                            return;
                        }
                        // The email is the lookup key. In new-user mode a match means a duplicate
                        // (message 3). In profile mode the row is updated, keeping its cloudAccount,
                        // cloudToken, upload and id fields and taking notification settings from
                        // StaticParameter.
                        List<User> modifyUser = mRepository.getUserByEmail(edtUserEmail.getText().toString());
                        if (modifyUser.size() > 0) {
                            if (showInNewUser)
                                mHandler.sendEmptyMessage(3);
                            else {
                                // In profile mode the copied photo path is written to
                                // StaticParameter.userPhoto, and that is what the row stores. With
                                // no local path, the row keeps whatever StaticParameter.userPhoto
                                // already holds.
                                if (userPhotoPath != null && !userPhotoPath.isEmpty()) {
                                    Uri photoUri = Uri.fromFile(new File(userPhotoPath));
                                    StaticParameter.userPhoto = saveImageByUri(photoUri, edtUserEmail.getText().toString());
                                }
                                User uUser = new User(edtUserName.getText().toString(), edtUserAddress.getText().toString(), edtUserEmail.getText().toString(),
                                        edtUserPhone.getText().toString(), StaticParameter.userPhoto, StaticParameter.bNotification, StaticParameter.iNotificationFrequency, modifyUser.get(0).cloudAccount,
                                        modifyUser.get(0).upload, modifyUser.get(0).companyId, modifyUser.get(0).nationalId, modifyUser.get(0).regionalId, modifyUser.get(0).shopId);
                                // Copying the id makes updateUser hit the existing row; cloudToken
                                // is not a constructor argument, so it is copied separately.
                                uUser.id = modifyUser.get(0).id;
                                uUser.cloudToken = modifyUser.get(0).cloudToken;
                                mRepository.updateUser(uUser);
                                // The shared profile is refreshed only after the database write.
                                // Email is left alone because it cannot change here, and the photo
                                // was already set above.
                                StaticParameter.userName = edtUserName.getText().toString();
                                StaticParameter.userAddress = edtUserAddress.getText().toString();
                                StaticParameter.userPhone = edtUserPhone.getText().toString();
                                Log.e("NewUser", "userAddress: " + StaticParameter.userAddress);
                                // 2 dismisses the progress dialog, then 6 navigates back; they run
                                // in the order sent.
                                mHandler.sendEmptyMessage(2);
                                mHandler.sendEmptyMessage(6);
                            }
                        } else {
                            // In new-user mode the copy replaces userPhotoPath itself. A failed
                            // copy leaves "", which setView later shows as the default icon.
                            if (userPhotoPath != null && !userPhotoPath.isEmpty()) {
                                Uri photoUri = Uri.fromFile(new File(userPhotoPath));
                                userPhotoPath = saveImageByUri(photoUri, edtUserEmail.getText().toString());
                            }
                            // A new user starts with notifications off, frequency 5, an empty
                            // cloud account, upload false and empty id fields. StaticParameter's
                            // notification values are set below to match.
                            User uUser = new User(edtUserName.getText().toString(), edtUserAddress.getText().toString(), edtUserEmail.getText().toString(),
                                    edtUserPhone.getText().toString(), userPhotoPath, false, 5, "", false, "", "", "", "");
                            mRepository.insertUser(uUser);
                            StaticParameter.bNotification = false;
                            StaticParameter.iNotificationFrequency = 5;
                            mHandler.sendEmptyMessage(2);
                            mHandler.sendEmptyMessage(6);
                        }
                    } else {
                        mHandler.sendEmptyMessage(7);
                    }
                }
            }).start();
        }
    };

    View.OnClickListener ivPhoto_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMainActivity.takePicActivity();
        }
    };

    private String saveImageByUri(Uri imgUri, String userEmail) {
        try {
            if (!imgUri.toString().contains("Temp")) {
                return imgUri.getPath();
            }
            ContextWrapper cw = new ContextWrapper(mMainActivity.getApplicationContext());
            // Copy the temporary photo into the app's private "DevicesPhoto" directory
            File directory = cw.getDir("DevicesPhoto", Context.MODE_PRIVATE);
            File mypath = new File(directory, "UserProfile_" + userEmail + ".jpg");
            Log.e("saveImageByUri", "uri = " + imgUri.getPath());
            Log.e("saveImageByUri", "mypath = " + mypath.getAbsolutePath());
            // Both streams are closed when the copy ends, also when it throws.
            try (InputStream inputStream = cw.getContentResolver().openInputStream(imgUri);
                 OutputStream outputStream = new FileOutputStream(mypath)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
            return mypath.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a missing source, yields "", which both callers store as the
            // photo path.
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Tied to the main looper so messages sent from the save thread run UI code there. Codes: 1
     * shows progress, 2 hides it, 3 duplicate email, 4 shows the progress icon, 5 opens Login, 6
     * goes back, 7 missing fields, 8 bad email, 9 bad phone.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogHelper.ShowProgressBarDialogWithIcon(mMainActivity);
                    break;
                case 2: // Dismiss progress bar dialog
                    // Checking isShowing lets 2 arrive more than once without error.
                    if (DialogHelper.progressDialogWithIcon.isShowing())
                        DialogHelper.progressDialogWithIcon.dismiss();
                    break;
                case 3:
                    // The 2 is queued, so it runs after this notice is shown and only the progress
                    // dialog is dismissed.
                    sendEmptyMessage(2);
                    DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.email_already_registered),
                            null, true, getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 4:
                    // The icon is revealed only while the progress dialog is up; otherwise the
                    // message does nothing.
                    if (DialogHelper.progressDialogWithIcon.isShowing()) {
                        DialogHelper.ivProgressDialogIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    replaceFragment(new Login(), false,false);
                    break;
                case 6:
                    // Leaves the page after a successful save; it follows 2, so progress is
                    // already hidden.
                    mMainActivity.onBackPressed();
                    break;
                case 7:
                    sendEmptyMessage(2);
                    DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.please_enter_all_fields),
                            null, true, getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 8:
                    sendEmptyMessage(2);
                    DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.email_format_not_correct),
                            null, true, getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
                case 9:
                    sendEmptyMessage(2);
                    DialogHelper.ShowNoticeDialog(mMainActivity, getString(R.string.NOTICE), getString(R.string.phone_number_format_not_correct),
                            null, true, getString(R.string.OK), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Runs from onPause and reads all four boxes, including the locked email, so the fields match
     * the screen at the moment of leaving.
     */
    private void saveState() {
        userName = edtUserName.getText().toString();
        userAdd = edtUserAddress.getText().toString();
        userEmail = edtUserEmail.getText().toString();
        userPhone = edtUserPhone.getText().toString();
    }

}
