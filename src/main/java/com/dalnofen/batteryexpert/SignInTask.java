/*
 * Signs in to the cloud account on its own thread and applies the result. run checks connectivity,
 * shows a progress dialog, then calls postSignIn synchronously. On result 1 it copies the returned
 * account, token and ids into the local User row and into StaticParameter, sets bUpload and starts
 * a fresh UploadTask. Every outcome reaches the main thread as a message code on mHandler, and
 * each error path ends in HIDE_DIALOG_AND_REFRESH, which closes the dialog and refreshes the
 * setting page. MainActivity.instance must be set both when the task is built and while its
 * messages are handled.
 */
package com.dalnofen.batteryexpert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.Setting.SettingPageFragment;
import com.dalnofen.batteryexpert.uploadClasses.SignIn;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SignInTask extends Thread {

    private static final int SHOW_UPLOADING_DIALOG = 1;
    private static final int HIDE_UPLOADING_DIALOG = 2;
    // hides the dialog and refreshes the setting page
    private static final int HIDE_DIALOG_AND_REFRESH = 3;
    /**
     * The server's errorCode is used directly as a message code, so these values must match what
     * the server sends; a code with no case lands in default and changes nothing.
     */
    private static final int CLOUD_OTHER_ERROR = 123;
    private static final int CLOUD_ACCOUNT_NOT_EXIST = 221;
    private static final int CLOUD_ACCOUNT_NOT_VERIFIED = 222;
    private static final int CLOUD_PASSWORD_INCORRECT = 223;
    private static final int CLOUD_SERVER_ERROR1 = 241;
    private static final int CLOUD_SERVER_ERROR2 = 244;
    /**
     * Raised locally when there is no connectivity or when the request throws IOException.
     */
    private static final int CLOUD_NETWORK_ERROR = 888;

    private String account;
    private String password;
    private User user;
    private TesterRepository mRepository;

    public SignInTask(String account, String password) {
        this.account = account;
        this.password = password;
        // The repository is built on the application rather than the activity.
        mRepository = new TesterRepository(MainActivity.instance.getApplication());
        // The thread name also serves as the log tag in run.
        this.setName("SignInTask");
    }

    @Override
    public void run() {
        super.run();
        // checkNetwork has already posted CLOUD_NETWORK_ERROR, so the task just ends.
        if(!checkNetwork()){
            return;
        }
        mHandler.sendEmptyMessage(SHOW_UPLOADING_DIALOG);
        Call<SignIn> call = RetrofitManager.getInstance().getAPI().postSignIn(new SignIn(account, password));
        try {
            // Blocks this thread until the reply arrives; a connection failure throws IOException,
            // which is handled below as a network error.
            Response<SignIn> response = call.execute();
            Log.e(this.getName(), "SignIn.code(): " + response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    Log.e(this.getName(), "SignIn.getResult(): " + response.body().getResult());
                    if (response.body().getResult() == 1) {
                        // Expects a stored user with the signed-in email; get(0) takes the first
                        // match, and that row receives the cloud fields.
                        user = mRepository.getUserByEmail(StaticParameter.userEmail).get(0);

                        user.cloudAccount = response.body().getAccount();
                        user.cloudToken = response.body().getToken();
                        user.companyId = response.body().getCompanyId();
                        user.nationalId = response.body().getNationalId();
                        user.regionalId = response.body().getRegionalId();
                        user.shopId = response.body().getShopId();
                        user.upload = true;
                        // The row is saved before the static copies change, so the database holds
                        // the new token first.
                        mRepository.updateUser(user);

                        StaticParameter.cloudAccount = user.cloudAccount;
                        StaticParameter.cloudToken = user.cloudToken;
                        StaticParameter.companyId = user.companyId;
                        StaticParameter.nationalId = user.nationalId;
                        StaticParameter.regionalId = user.regionalId;
                        StaticParameter.shopId = user.shopId;

                        Log.e("SignInTask", "cloudToken updated");

                        // Upload is enabled, and a new UploadTask started, only after the new
                        // token has been stored.
                        StaticParameter.bUpload = true;
                        MainActivity.instance.uploadTask = new UploadTask();
                        MainActivity.instance.uploadTask.start();

                        mHandler.sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    } else {
                        // bUpload is cleared on every failed sign-in path.
                        StaticParameter.bUpload = false;
                        // For example, an errorCode of 223 shows the incorrect-password warning.
                        mHandler.sendEmptyMessage(response.body().getErrorCode());
                    }
                }
            } else {
                if (response.errorBody() != null) {
                    StaticParameter.bUpload = false;
                    // an unsuccessful response carries no parsed body; the errorCode is read from
                    // the error body, as UploadTask does
                    try {
                        // string() reads the error body; if that read throws IOException, the
                        // outer catch reports a network error, and a missing or non-numeric
                        // errorCode raises JSONException, which leads to CLOUD_OTHER_ERROR.
                        mHandler.sendEmptyMessage(new JSONObject(response.errorBody().string()).getInt("errorCode"));
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(CLOUD_OTHER_ERROR);
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            StaticParameter.bUpload = false;
            mHandler.sendEmptyMessage(CLOUD_NETWORK_ERROR);
        }
    }

    /**
     * Bound to the main looper, so dialogs and fragments are touched on the UI thread; as a field
     * initializer it already exists from construction, before run can post to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UPLOADING_DIALOG:
                    // On the offline path this message is never sent, so the later hide finds no
                    // showing dialog and the isShowing check skips the dismissal.
                    DialogHelper.ShowProgressBarDialog(MainActivity.instance);
                    break;
                case HIDE_UPLOADING_DIALOG:
                    if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                        DialogHelper.progressDialog.dismiss();
                    }
                    break;
                case CLOUD_NETWORK_ERROR:
                    // Trace: the refresh message is queued, the warning shows in this pass, then
                    // HIDE_DIALOG_AND_REFRESH queues HIDE_UPLOADING_DIALOG, which dismisses the
                    // progress dialog.
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.cloud_network_error),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each OK button dismisses the shared warning dialog held by
                                    // DialogHelper.
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case CLOUD_OTHER_ERROR:
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.cloud_other_error),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case CLOUD_ACCOUNT_NOT_EXIST:
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.cloud_account_not_exist),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case CLOUD_SERVER_ERROR1:
                // Both server-error codes share one warning.
                case CLOUD_SERVER_ERROR2:
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.cloud_server_error),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case CLOUD_PASSWORD_INCORRECT:
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.password_incorrect),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case CLOUD_ACCOUNT_NOT_VERIFIED:
                    sendEmptyMessage(HIDE_DIALOG_AND_REFRESH);
                    DialogHelper.ShowWarningDialog(MainActivity.instance, MainActivity.instance.getString(R.string.NOTICE),
                            MainActivity.instance.getString(R.string.cloud_account_not_verified),
                            true, MainActivity.instance.getString(R.string.OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.warningAlertDialog.dismiss();
                                }
                            });
                    break;
                case HIDE_DIALOG_AND_REFRESH:
                    // The message is queued rather than handled directly, so the dismissal runs in
                    // a later pass, after this refresh.
                    sendEmptyMessage(HIDE_UPLOADING_DIALOG);
                    try {
                        // If the container holds another fragment or none, the cast or the
                        // isVisible call throws, and the empty catch skips the refresh.
                        SettingPageFragment settingPageFragment = (SettingPageFragment) MainActivity.instance.getSupportFragmentManager().findFragmentById(R.id.container);
                        if (settingPageFragment.isVisible()) {
                            settingPageFragment.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts CLOUD_NETWORK_ERROR itself when offline, so a caller only needs the false return to
     * stop.
     */
    private boolean checkNetwork() {
        if (NetworkUtil.getConnectivityStatus(MainActivity.instance) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Logger.append(Logger.eLogType.info, getClass().getSimpleName(), " network is not available");
            mHandler.sendEmptyMessage(CLOUD_NETWORK_ERROR);
            return false;
        } else {
            Logger.append(Logger.eLogType.info, getClass().getSimpleName(), " network is ok");
            return true;
        }
    }
}
