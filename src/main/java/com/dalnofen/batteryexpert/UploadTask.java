/*
 * Runs a background loop that, while StaticParameter.bUpload stays true, checks connectivity,
 * confirms the cloud account and then posts locally stored test records to a remote API one at a
 * time. Each pass runs checkNetwork, then checkAccountAndRefresh when bValid is set, then upload,
 * then sleeps for intervalTime. The account check writes a new token and organisation ids into the
 * stored user row and into StaticParameter, and the uploads read them from StaticParameter. Error
 * codes from either request go to uploadFail, which may change the interval, ask for another
 * check, clear the account or stop the loop. It tells the UI by sending the code to a main-thread
 * Handler.
 */
package com.dalnofen.batteryexpert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.uploadClasses.BatteryTestResult;
import com.dalnofen.batteryexpert.uploadClasses.ChargingTestResult;
import com.dalnofen.batteryexpert.uploadClasses.CrankingTestResult;
import com.dalnofen.batteryexpert.uploadClasses.InVehicleTestResult;
import com.dalnofen.batteryexpert.uploadClasses.SignIn;
import com.dalnofen.batteryexpert.uploadClasses.SmartChargingMonitorResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs on its own thread. Calling stopThread, or reaching a stopping code in uploadFail, ends the
 * loop by clearing StaticParameter.bUpload and interrupting the sleep.
 */
public class UploadTask extends Thread{

    /**
     * Local database access for the user row and the five kinds of test record. The constructor
     * builds it from MainActivity.instance, so that must already be set when an UploadTask is
     * created.
     */
    private TesterRepository mRepository;
    /**
     * True forces an account check on the next pass. checkAccountAndRefresh clears it at its
     * start, so the account is checked once, and again only after error code 202, or a network
     * or parse failure of the check, sets it back.
     */
    private boolean bValid = true;
    /**
     * Milliseconds slept between passes: 20 s normally, 120 s after codes 241 or 243, and 0 after
     * code 202 from an upload. Only this thread writes it.
     */
    private int intervalTime = 20*1000;
    /**
     * Bound to the main looper so the Toast and ActionBarController calls run on the UI thread.
     * This worker thread only sends empty messages, with the code carried in msg.what.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 42 shows a toast. 201, 203, 221, 241, 243, 204 and 888 all show the fail icon with
            // their code, and 999 hides it. The separate case groups behave the same, and unknown
            // codes are dropped.
            switch (msg.what) {
                case 42:// Empty serial number
                    Toast.makeText(App.getAppContext(), "PSN is empty.", Toast.LENGTH_SHORT).show();
                    break;
                case 203:
                case 201:
                case 221:
                    ActionBarController.showUploadFailIcon(msg.what);
                    break;
                case 241:
                case 243:
                    ActionBarController.showUploadFailIcon(msg.what);
                    break;
                case 204:
                    ActionBarController.showUploadFailIcon(msg.what);
                    break;
                case 888:
                    ActionBarController.showUploadFailIcon(msg.what);
                    break;
                case 999:
                    ActionBarController.hideUploadFailIcon();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean bStart = true;

    public UploadTask ()
    {
        mRepository = new TesterRepository(MainActivity.instance.getApplication());
        this.setName("UploadTask");
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because no Runnable was passed to the Thread constructor.
        super.run();

        // Kept across passes. Once a check returns true, later passes skip the check (bValid is
        // false) and upload straight away, until a new check returns false.
        boolean bAccountAvailable = false;
        // The flag is read again on every pass. After stopThread or clearAccount sets it false,
        // the current pass finishes its sleep, or breaks out of it, and then the loop exits.
        while (StaticParameter.bUpload)
        {
            Logger.append(Logger.eLogType.info, getName(), "UploadTask is running~~");
            Logger.append(Logger.eLogType.info, getName(), "StaticParameter.bUpload: "+StaticParameter.bUpload);

            // When there is no connection, checkNetwork has already sent 888. This pass then skips
            // both the check and the upload but still sleeps.
            if (checkNetwork())
            {
                if (bValid)
                    bAccountAvailable = checkAccountAndRefresh();

                Logger.append(Logger.eLogType.info, getName(), "bAccountAvailable: "+bAccountAvailable);

                if (bAccountAvailable)
                {
                    // Resetting the interval here makes a 120 s back-off last one sleep only. For
                    // example, a 241 during upload leads to a 120 s sleep, and the next good pass
                    // sleeps 20 s again unless 241 or 243 comes back.
                    intervalTime = 20*1000;
                    // Hides the fail icon before the upload. If the upload then fails, it sends
                    // its own code, which shows the icon again.
                    mHandler.sendEmptyMessage(999);
                    upload();
                }
            }
            try {
                // With intervalTime at 0 (after an upload 202), this returns at once and the next
                // pass checks the account immediately.
                sleep(intervalTime);
            } catch (InterruptedException e) {
                // An interrupt from stopThread lands here. The loop then exits because bUpload is
                // already false.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for a successful HTTP status, a non-null body and a result of 1. Any other
     * successful reply falls through to false.
     */
    private boolean checkAccountAndRefresh ()
    {
        Log.e(getName(), "checkAccountAndRefresh start");
        // Cleared before any early return. An empty account or a rejected check is therefore not
        // retried on later passes unless code 202 sets bValid again; a network or parse failure
        // sets it again in the catch below.
        bValid = false;
        // The API object is fetched again on each call rather than kept in a field.
        RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();

        // isEmpty needs a non-null cloudAccount. clearAccount keeps that true by storing "" rather
        // than null.
        if (StaticParameter.cloudAccount.isEmpty())
        {
            Log.e(getName(), "checkAccountAndRefresh cloudAccount: "+StaticParameter.cloudAccount.isEmpty());
            return false;
        }
        SignIn account = new SignIn(StaticParameter.cloudAccount);
        Call<SignIn> mResponse = retrofitInt.postCheckAccount("Bearer "+ StaticParameter.cloudToken, account);
        try {
            // execute is synchronous and blocks this worker thread until the reply arrives. A
            // network failure comes out as IOException in the catch below.
            Response<SignIn> response = mResponse.execute();
            Log.e(getName(), "checkAccountAndRefresh.code(): " + response.code());

            if (response.isSuccessful())
            {
                if (response.body() != null)
                {
                    Log.e(getName(), "checkAccountAndRefresh.body().getResult(): " + response.body().getResult());
                    if (response.body().getResult() == 1)
                    {
                        // Needs at least one stored user row for userEmail. With an empty list,
                        // get(0) throws IndexOutOfBoundsException, which the catch below does not
                        // handle, so run ends.
                        User user = mRepository.getUserByEmail(StaticParameter.userEmail).get(0);
                        user.cloudToken = response.body().getToken();
                        user.companyId = response.body().getCompanyId();
                        user.nationalId = response.body().getNationalId();
                        user.regionalId = response.body().getRegionalId();
                        user.shopId = response.body().getShopId();
                        // The row is updated first, then the StaticParameter copies, so the stored
                        // user and memory agree. The uploads that follow read only the
                        // StaticParameter values.
                        mRepository.updateUser(user);

                        StaticParameter.cloudToken = user.cloudToken;
                        StaticParameter.companyId = user.companyId;
                        StaticParameter.nationalId = user.nationalId;
                        StaticParameter.regionalId = user.regionalId;
                        StaticParameter.shopId = user.shopId;

                        Log.e("uploadTask","cloudToken refreshed");
                        return true;
                    }
                }

            }
            else
            {
                if (response.errorBody() != null)
                {
                    // The error body can be read only once, so it is parsed once here. A body that
                    // is not JSON, or has no errorCode, throws JSONException and leads to a retry
                    // through bValid.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                    // For example, 203 clears the account and stops the thread, and this method
                    // still returns false. After that, the pending interrupt makes the next sleep
                    // throw at once.
                    uploadFail(jsonObject.getInt("errorCode"));
                    // A 202 from the check itself waits the normal interval before checking again.
                    if (intervalTime == 0)
                        intervalTime = 20*1000;
                }
                else
                    Log.e(getName(), "mResponse.errorBody() == null");

            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Requests another check on the next pass, so a dropped connection during the check is
            // retried.
            bValid = true;
        }

        return false;
    }

    /**
     * Sends five kinds of record in a fixed order: battery, cranking, charging, in-vehicle and
     * voltage-monitor. Any non-200 status or exception returns from the whole method, which leaves
     * the remaining records and kinds ready for a later pass. A 200 whose result is not 1 leaves
     * that record ready and moves on to the next one.
     */
    private void upload()
    {
        // Selects only records still marked ready that belong to the signed-in user.
        List<BatteryTestRecords> mBatteryTestRecords = mRepository.getBatteryTestRecordsForUpload(StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail);
        Log.e(getName(), "mBatteryTestRecords.size(): "+mBatteryTestRecords.size());

        if (mBatteryTestRecords.size() > 0)
        {
            for (int i = 0; i < mBatteryTestRecords.size(); i++)
            {
                // Builds the request object from the row. Only the row is later marked finished
                // and saved.
                BatteryTestResult record = new BatteryTestResult(mBatteryTestRecords.get(i));

                // An empty PSN only raises a toast, one for each such record, and the record is
                // still sent.
                if (record.getPsn() == null || record.getPsn().equals(""))
                    mHandler.sendEmptyMessage(42);

                // Blank organisation ids are filled from the values the last account check stored.
                // They are set only on the request object, and this method does not write them
                // back to the row.
                if(record.getCompanyId() == null || record.getCompanyId().equals(""))
                {
                    record.setCompanyId(StaticParameter.companyId);
                }

                if(record.getNationalId() == null || record.getNationalId().equals(""))
                {
                    record.setNationalId(StaticParameter.nationalId);
                }
                if(record.getRegionalId() == null || record.getRegionalId().equals(""))
                {
                    record.setRegionalId(StaticParameter.regionalId);
                }
                if(record.getShopId() == null || record.getShopId().equals(""))
                {
                    record.setShopId(StaticParameter.shopId);
                }


                RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();
                Call<BatteryTestResult> mResponse = retrofitInt.postBTRecord("Bearer "+ StaticParameter.cloudToken, record);
                try {
                    Response<BatteryTestResult> response = mResponse.execute();

                    Log.e(getName(), "postBTRecord.code: " + response.code());

                    // Unlike the account check, which uses isSuccessful, only exactly 200 counts
                    // here. Any other status, even another 2xx, takes the error branch and ends
                    // this pass.
                    if (response.code() == 200)
                    {
                        if (response.body() != null)
                        {
                            if (response.body().getResult() == 1)
                            {
                                // Marking the row finished keeps it out of the next ready query,
                                // so a record that succeeded is not sent twice.
                                mBatteryTestRecords.get(i).updateStatus = StaticParameter.TAG_UPLOAD_FIN;
                                mRepository.updateBatteryTestRecords(mBatteryTestRecords.get(i));
                            }
                        }
                    }
                    else
                    {
                        if (response.errorBody() != null)
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                            // For example, 241 sets the interval to 120 s and shows the icon, then
                            // the return below ends the pass. A 202 sets the interval to 0 and
                            // bValid to true, so the account is checked again at once.
                            uploadFail(jsonObject.getInt("errorCode"));
                        }
                        else
                            Log.e(getName(), "postBTRecord.errorBody() == null: ");

                        // Returning here also skips every later kind. One battery record that
                        // keeps failing holds back the cranking, charging, in-vehicle and
                        // voltage-monitor uploads until it goes through.
                        return;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A network or parse failure here only ends the pass. Unlike the same failure
                    // in the account check, it does not set bValid.
                    return;
                }
            }
        }

        // Same steps as the battery block, sent through postCTRecord. This block runs only when
        // every battery record got a 200.
        List<CrankingTestRecords> mCrankingTestRecords = mRepository.getCrankingTestRecordsForUpload(StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail);
        Log.e(getName(), "mCrankingTestRecords.size(): "+mCrankingTestRecords.size());

        if (mCrankingTestRecords.size() > 0)
        {
            for (int i = 0; i < mCrankingTestRecords.size(); i++)
            {
                CrankingTestResult record = new CrankingTestResult(mCrankingTestRecords.get(i));

                if (record.getPsn() == null || record.getPsn().equals(""))
                {
                    mHandler.sendEmptyMessage(42);
                }

                if(record.getCompanyId() == null || record.getCompanyId().equals(""))
                {
                    record.setCompanyId(StaticParameter.companyId);
                }

                if(record.getNationalId() == null || record.getNationalId().equals(""))
                {
                    record.setNationalId(StaticParameter.nationalId);
                }
                if(record.getRegionalId() == null || record.getRegionalId().equals(""))
                {
                    record.setRegionalId(StaticParameter.regionalId);
                }
                if(record.getShopId() == null || record.getShopId().equals(""))
                {
                    record.setShopId(StaticParameter.shopId);
                }



                RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();
                Call<CrankingTestResult> mResponse = retrofitInt.postCTRecord("Bearer "+ StaticParameter.cloudToken, record);
                try {
                    Response<CrankingTestResult> response = mResponse.execute();

                    Log.e(getName(), "mCrankingTestRecords.code: " + response.code());

                    if (response.code() == 200)
                    {
                        if (response.body() != null)
                        {
                            if (response.body().getResult() == 1)
                            {
                                mCrankingTestRecords.get(i).updateStatus = StaticParameter.TAG_UPLOAD_FIN;
                                mRepository.updateCrankingTestRecords(mCrankingTestRecords.get(i));
                            }
                        }
                    }
                    else
                    {
                        if (response.errorBody() != null)
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                            uploadFail(jsonObject.getInt("errorCode"));
                        }
                        else
                            Log.e(getName(), "postCTRecord.errorBody() == null: ");

                        return;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }

        // Same steps again through postCHTRecord. It is reached only after the battery and
        // cranking blocks finish without an error.
        List<ChargingTestRecords> mChargingTestRecords = mRepository.getChargingTestRecordsForUpload(StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail);
        Log.e(getName(), "mChargingTestRecords.size(): "+mChargingTestRecords.size());

        if (mChargingTestRecords.size() > 0)
        {
            for (int i = 0; i < mChargingTestRecords.size(); i++)
            {
                ChargingTestResult record = new ChargingTestResult(mChargingTestRecords.get(i));

                if (record.getPsn() == null || record.getPsn().equals(""))
                {
                    mHandler.sendEmptyMessage(42);
                }

                if(record.getCompanyId() == null || record.getCompanyId().equals(""))
                {
                    record.setCompanyId(StaticParameter.companyId);
                }

                if(record.getNationalId() == null || record.getNationalId().equals(""))
                {
                    record.setNationalId(StaticParameter.nationalId);
                }
                if(record.getRegionalId() == null || record.getRegionalId().equals(""))
                {
                    record.setRegionalId(StaticParameter.regionalId);
                }
                if(record.getShopId() == null || record.getShopId().equals(""))
                {
                    record.setShopId(StaticParameter.shopId);
                }

                RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();
                Call<ChargingTestResult> mResponse = retrofitInt.postCHTRecord("Bearer "+ StaticParameter.cloudToken, record);
                try {
                    Response<ChargingTestResult> response = mResponse.execute();

                    Log.e(getName(), "ChargingTestResult.code: " + response.code());

                    if (response.code() == 200)
                    {
                        if (response.body() != null)
                        {
                            if (response.body().getResult() == 1)
                            {
                                mChargingTestRecords.get(i).updateStatus = StaticParameter.TAG_UPLOAD_FIN;
                                mRepository.updateChargingTestRecords(mChargingTestRecords.get(i));
                            }
                        }
                    }
                    else
                    {
                        if (response.errorBody() != null)
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                            uploadFail(jsonObject.getInt("errorCode"));
                        }
                        else
                            Log.e(getName(), "postCHTRecord.errorBody() == null: ");

                        return;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }

        // Same steps through postINTRecord, reached only after the three earlier kinds pass.
        List<InVehicleTestRecords> mInVehicleTestRecords = mRepository.getInVehicleTestRecordsForUpload(StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail);
        Log.e(getName(), "InVehicleTestRecords.size(): "+mInVehicleTestRecords.size());

        if (mInVehicleTestRecords.size() > 0)
        {
            for (int i = 0; i < mInVehicleTestRecords.size(); i++)
            {
                InVehicleTestResult record = new InVehicleTestResult(mInVehicleTestRecords.get(i));

                if (record.getPsn() == null || record.getPsn().equals(""))
                {
                    mHandler.sendEmptyMessage(42);
                }

                if(record.getCompanyId() == null || record.getCompanyId().equals(""))
                {
                    record.setCompanyId(StaticParameter.companyId);
                }

                if(record.getNationalId() == null || record.getNationalId().equals(""))
                {
                    record.setNationalId(StaticParameter.nationalId);
                }
                if(record.getRegionalId() == null || record.getRegionalId().equals(""))
                {
                    record.setRegionalId(StaticParameter.regionalId);
                }
                if(record.getShopId() == null || record.getShopId().equals(""))
                {
                    record.setShopId(StaticParameter.shopId);
                }

                RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();
                Call<InVehicleTestResult> mResponse = retrofitInt.postINTRecord("Bearer "+ StaticParameter.cloudToken, record);
                try {
                    Response<InVehicleTestResult> response = mResponse.execute();

                    Log.e(getName(), "InVehicleTestResult.code: " + response.code());

                    if (response.code() == 200)
                    {
                        if (response.body() != null)
                        {
                            if (response.body().getResult() == 1)
                            {
                                mInVehicleTestRecords.get(i).updateStatus = StaticParameter.TAG_UPLOAD_FIN;
                                mRepository.updateInVehicleTestRecords(mInVehicleTestRecords.get(i));
                            }
                        }
                    }
                    else
                    {
                        if (response.errorBody() != null)
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                            uploadFail(jsonObject.getInt("errorCode"));
                        }
                        else
                            Log.e(getName(), "postINTRecord.errorBody() == null: ");

                        return;
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }

        List<VoltageMonitorTestRecords> mVoltageMonitorTestRecords = mRepository.getVoltageMonitorTestRecordsForUpload(StaticParameter.TAG_UPLOAD_READY, StaticParameter.userEmail);

        Log.e(getName(), "VoltageMonitorTestRecords.size(): "+mVoltageMonitorTestRecords.size());

        if (mVoltageMonitorTestRecords.size() > 0)
        {
            for (int i = 0; i < mVoltageMonitorTestRecords.size(); i++)
            {
                // Voltage-monitor rows are sent as SmartChargingMonitorResult through
                // postSCMRecord, after the four earlier kinds pass.
                SmartChargingMonitorResult record = new SmartChargingMonitorResult(mVoltageMonitorTestRecords.get(i));

                if (record.getPsn() == null || record.getPsn().equals(""))
                {
                    mHandler.sendEmptyMessage(42);
                }

                if(record.getCompanyId() == null || record.getCompanyId().equals(""))
                {
                    record.setCompanyId(StaticParameter.companyId);
                }

                if(record.getNationalId() == null || record.getNationalId().equals(""))
                {
                    record.setNationalId(StaticParameter.nationalId);
                }
                if(record.getRegionalId() == null || record.getRegionalId().equals(""))
                {
                    record.setRegionalId(StaticParameter.regionalId);
                }
                if(record.getShopId() == null || record.getShopId().equals(""))
                {
                    record.setShopId(StaticParameter.shopId);
                }

                RetrofitInt retrofitInt = RetrofitManager.getInstance().getAPI();
                Call<SmartChargingMonitorResult> mResponse = retrofitInt.postSCMRecord("Bearer "+ StaticParameter.cloudToken, record);
                try {
                    Response<SmartChargingMonitorResult> response = mResponse.execute();

                    Log.e(getName(), "VoltageMonitorTestRecords.code: " + response.code());

                    if (response.code() == 200)
                    {
                        if (response.body() != null)
                        {
                            if (response.body().getResult() == 1)
                            {
                                mVoltageMonitorTestRecords.get(i).updateStatus = StaticParameter.TAG_UPLOAD_FIN;
                                // This is the last kind. Finishing here leaves intervalTime at the
                                // 20 s that run set before the upload.
                                mRepository.updateVoltageMonitorTestRecords(mVoltageMonitorTestRecords.get(i));
                            }
                        }
                    }
                    else
                    {
                        if (response.errorBody() != null)
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.e(getName(), "jsonObject.getInt(errorCode): " + jsonObject.getInt("errorCode"));

                            uploadFail(jsonObject.getInt("errorCode"));
                        }
                        else
                            Log.e(getName(), "postSCMRecord.errorBody() == null: ");

                        return;
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
    }

    /**
     * Maps an error code to an action. 201, 203 and 221 clear the stored account and stop the
     * task. 204 stops the task but keeps the account. 202 triggers a fresh account check. 241 and
     * 243 lengthen the interval and notify the UI, and 888 only notifies it. Any other code is
     * ignored and the loop carries on.
     */
    private void uploadFail (int errorCode)
    {
        if (errorCode == 201)
        {
            // clearAccount already sets bUpload to false. stopThread then also interrupts this
            // thread, so the sleep in run throws at once and the loop ends.
            clearAccount();
            mHandler.sendEmptyMessage(errorCode);
            stopThread();
        }
        else if(errorCode == 203)
        {
            clearAccount();
            mHandler.sendEmptyMessage(errorCode);
            stopThread();
        }
        else if (errorCode == 202)
        {
            // retry right away with a fresh account check
            intervalTime = 0;
            bValid = true;
        }
        else if(errorCode == 241)
        {
            // 120*1000 ms is two minutes. run resets it to 20 s on the next pass whose account is
            // available.
            intervalTime = 120*1000;
            mHandler.sendEmptyMessage(errorCode);
        }
        else if(errorCode == 243)
        {
            intervalTime = 120*1000;
            mHandler.sendEmptyMessage(errorCode);
        }
        else if(errorCode == 221)
        {
            clearAccount();
            mHandler.sendEmptyMessage(errorCode);
            stopThread();
        }
        else if(errorCode == 204)
        {
            // Stops the loop but leaves the cloud account and token stored.
            mHandler.sendEmptyMessage(errorCode);
            stopThread();
        }
        else if(errorCode == 888)
        {
            // checkNetwork sends this on every offline pass, so the fail icon stays up until a
            // pass reaches the 999 in run.
            mHandler.sendEmptyMessage(errorCode);
        }
    }

    private boolean checkNetwork ()
    {
        // Uses MainActivity.instance as the Context for the connectivity query.
        int conn = NetworkUtil.getConnectivityStatus(MainActivity.instance);
        if (conn != NetworkUtil.TYPE_NOT_CONNECTED)
        {
            Logger.append(Logger.eLogType.info, this.getClass().getSimpleName(), " network is ok");
            return true;
        }
        else
        {
            Logger.append(Logger.eLogType.info, this.getClass().getSimpleName(), " network is not available");
            // Goes through uploadFail for consistency. 888 there only notifies the UI and changes
            // no interval or flag.
            uploadFail(888);
            return false;
        }
    }

    /**
     * Public so other threads can end the task. The interrupt wakes a sleeping loop, so it exits
     * without waiting out the interval.
     */
    public void stopThread ()
    {
        StaticParameter.bUpload = false;
        interrupt();
    }

    /**
     * Empties the account both in memory and in the stored user row, and turns off the row's
     * upload flag as well as StaticParameter.bUpload.
     */
    private void clearAccount ()
    {
        StaticParameter.cloudAccount = "";
        StaticParameter.cloudToken = "";
        StaticParameter.bUpload = false;
        // Like the account check, this needs a stored user row for userEmail, or get(0) throws.
        User user = mRepository.getUserByEmail(StaticParameter.userEmail).get(0);
        user.cloudAccount = "";
        user.cloudToken = "";
        user.upload = false;
        mRepository.updateUser(user);
    }
}
