/*
 * Shows the connected device's firmware version and runs an over-the-air firmware update from the
 * file named by StaticParameter.filename. The check button starts a worker thread that loads and
 * compares that file and posts message codes to updateFwHandler, which swaps dialogs on the UI
 * thread. Confirming the update creates OadProg and starts OadPrepare. From then on
 * mGattUpdateReceiver, registered in onCreate and unregistered in onDestroy, reacts to device
 * replies: block requests start or continue programming and move the percentage, and status 14
 * sends the install command. The static bIsOAD flag ties that completion to the next
 * services-discovered broadcast, where refreshScreenAfterOAD reads back the version and mHandler
 * reports success or failure.
 */
package com.dalnofen.batteryexpert.Setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for the firmware version page; the dialogs it shows all live in DialogHelper's static
 * fields, so both handlers dismiss and replace the same shared dialogs.
 */
public class VersionPageFragment extends BaseFragment {


    /**
     * Host activity cast in onAttach, so this fragment only works inside MainActivity; used to
     * register the receiver, show dialogs and write BLE commands.
     */
    private MainActivity mMainActivity;
    private String TAG = this.getClass().getName();
    private TextView tvFW_Version;
    private Button btnFwCheck;
    private IntentFilter mIntentFilter;
    /**
     * Static and so class-wide: set when the device reports download complete, and consumed
     * (reset) by refreshScreenAfterOAD or cleared when the user accepts the error dialog.
     */
    public static boolean bIsOAD;
    /**
     * Written by CheckFwFileThread and read later on the UI thread by updateFW_OCL and the
     * programming threads, so an update can only begin after a check has run.
     */
    private OadFile mOadFile;
    private OadPrepare mOadPrepare;
    private OadProg mOadProg;
    private CheckFwFileThread checkFwFileThread;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        mMainActivity = (MainActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter must exist before registerReceiver is called on the next line.
        initIntentFilter();
        mMainActivity.registerReceiver(mGattUpdateReceiver, mIntentFilter);
        Log.e("FW VERSION", StaticParameter.fwVer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Action bar views are static on ActionBarController, so this page rewrites the shared
        // title every time its view is built.
        ActionBarController.tvActionbarTitle.setText(R.string.Setting);
        ActionBarController.showBackBtn();

        View view = inflater.inflate(R.layout.fw_version_page, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views are looked up here rather than in onCreateView because getView() is non-null by
        // resume; listeners are re-attached on every resume.
        getEveryElement();
        setView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainActivity.unregisterReceiver(mGattUpdateReceiver);
    }

    private void getEveryElement(){
        tvFW_Version = (TextView)getView().findViewById(R.id.tv_fw_version);
        btnFwCheck = (Button)getView().findViewById(R.id.btn_fw_check);
    }

    private void setView(){
        tvFW_Version.setText(mMainActivity.getString(R.string.FW_version) + ": " + StaticParameter.fwVer);
        btnFwCheck.setOnClickListener(btnFwCheck_OCL);
    }

    OnClickListener btnFwCheck_OCL = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new thread per click keeps file loading off the UI thread; a second click while
            // one runs starts another check in parallel.
            checkFwFileThread = new CheckFwFileThread();
            checkFwFileThread.start();
        }
    };

    class CheckFwFileThread extends Thread{

        @Override
        public void run() {
            super.run();
            Log.e("CheckFwFileThread", "start!");
            // Code 5 shows the spinner before the file is loaded.
            updateFwHandler.sendEmptyMessage(5);
            mOadFile = new OadFile();
            // A file that fails to load is treated the same as an up-to-date one: both paths end
            // in code 4.
            if(mOadFile.loadFile(mMainActivity, StaticParameter.filename)){//找到新檔案
                if(mOadFile.isNewVersion()){//檔案是新的
                    // Code 2 is posted before 3 so the spinner is dismissed before the update
                    // prompt; the handler processes them in posting order.
                    updateFwHandler.sendEmptyMessage(2);
                    updateFwHandler.sendEmptyMessage(3);
                }else{
                    updateFwHandler.sendEmptyMessage(2);
                    updateFwHandler.sendEmptyMessage(4);
                }
            }
            else {
                updateFwHandler.sendEmptyMessage(2);
                updateFwHandler.sendEmptyMessage(4);
            }
        }
    }




    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * normally the main thread; worker threads post codes here instead of touching dialogs
     * directly.
     */
    public Handler updateFwHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Replaces the notice with the percentage dialog whose text view the CONTROL
                // branch of the receiver later updates.
                case 1:
                    if(DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing()){
                        DialogHelper.noticeAlertDialog.dismiss();
                    }
                    DialogHelper.ShowProgressBarDialogWithPercentage(getActivity());

                    break;

                //停止顯示進度條
                case 2:
                    if(DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()){
                        DialogHelper.progressDialog.dismiss();
                    }
                    break;
                //{動作:詢問}需要檢查檔案更新
                case 3:
                    // YES runs updateFW_OCL to begin the update; NO only dismisses the notice.
                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.NOTICE),
                            getString(R.string.oad_check_version_need_update),
                            null,
                            true,
                            getString(R.string.YES),
                            getString(R.string.NO),
                            updateFW_OCL,
                            notUpdateFW_OCL);
                    break;
                //{動作:通知}不需要更新
                case 4:
                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.NOTICE),
                            getString(R.string.oad_check_version_no_need_update),
                            null,
                            true,
                            getString(R.string.OK),
                            notUpdateFW_OCL);
                    break;
                //顯示進度條
                case 5:
                    if(DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing()){
                        DialogHelper.noticeAlertDialog.dismiss();
                    }
                    DialogHelper.ShowProgressBarDialog(mMainActivity);
                    break;
                default:

                    break;
            }
        }
    };

    //詢問是否要更新韌體時選擇是，OCL是onClickListener
    OnClickListener updateFW_OCL = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // OadProg is sized from the loaded file's length and must exist before CONTROL block
            // requests arrive, since the receiver dereferences it.
            mOadProg = new OadProg(mOadFile.len);
            // OadPrepare receives updateFwHandler so it can drive the same dialog codes;
            // mOadPrepare stays null until this click, which the VERSION branch relies on.
            mOadPrepare = new OadPrepare(mMainActivity, mOadFile, updateFwHandler);
            mOadPrepare.start();
        }
    };

    OnClickListener notUpdateFW_OCL = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shared by the NO button and the no-update notice.
            DialogHelper.noticeAlertDialog.dismiss();
        }
    };


    /**
     * Only these four BLE actions reach mGattUpdateReceiver; any other broadcast falls through
     * every branch.
     */
    private void initIntentFilter(){
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_UPDATE);
        mIntentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_VERSION);
        mIntentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE_CONTROL);
        mIntentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
    }


    /**
     * Sends the install command on a separate thread so the BLE write does not run inside the
     * receiver on the UI thread.
     */
    private void installOAD(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                mOadProg.sendInstallCmd();
            }
        }).start();
    }

    private void refreshScreenAfterOAD(){
        // Does nothing unless a download completed; the flag is cleared first so a second
        // services-discovered broadcast does not repeat the exchange.
        if(bIsOAD){
            bIsOAD = false;

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Waits one second after services are discovered before writing the first
                        // command.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final Calendar calendar = Calendar.getInstance();
                    // Seven-byte date-time command: opcode 0x5A, year minus 2000 so it fits in a
                    // byte, month plus one because Calendar.MONTH is zero-based, then day, hour,
                    // minute, second.
                    final byte setTimeCmd[] = new byte[]
                            {
                                    0x5A,                                       //  0 SetDateTime
                                    (byte) (calendar.get(Calendar.YEAR)-2000),        //  1 Year
                                    (byte) (calendar.get(Calendar.MONTH)+1),          //  2 Month
                                    (byte) calendar.get(Calendar.DAY_OF_MONTH),       //  3 Day
                                    (byte) calendar.get(Calendar.HOUR_OF_DAY),        //  4 Hour
                                    (byte) calendar.get(Calendar.MINUTE),             //  5 Minute
                                    (byte) calendar.get(Calendar.SECOND)             //  6 Second
                            };

                    // The callback reads mMainActivity.getNotifyData() and expects the device to
                    // answer with its version string.
                    mMainActivity.writeData(setTimeCmd, new Runnable() {
                        @Override
                        public void run() {
                            byte receivedCmd[] = mMainActivity.getNotifyData();

                            // Only a reply echoing opcode 0x5A is parsed; anything else takes the
                            // resend branch below.
                            if (receivedCmd[0] == 0x5A) {

                                StringBuffer fwSb = new StringBuffer();
                                // Each byte after the opcode is cast straight to a char, so fwSb
                                // index i corresponds to receivedCmd index i+1.
                                for (int i = 1; i < receivedCmd.length; i++){
                                    fwSb.append((char)receivedCmd[i]);
                                }

                                Log.e(TAG, "fwSb: " + fwSb.toString());

                                Pattern pattern = Pattern.compile(".*@.*");
                                Matcher matcher = pattern.matcher(fwSb.toString());

                                // With find(), ".*@.*" matches whenever an '@' appears anywhere,
                                // so replies without '@' are silently ignored.
                                if(matcher.find()){
                                    // The version is the text before the first '@', e.g. "AB@..."
                                    // gives "AB".
                                    StaticParameter.fwVer = fwSb.toString().split("@")[0];
                                    Log.e(TAG ,"FWVer: " + StaticParameter.fwVer);
                                    // Because fwSb starts at receivedCmd[1], '@' sits at
                                    // receivedCmd[atIndex+1] and atIndex+2 is the byte after it;
                                    // for {0x5A,'A','B','@',7}, atIndex is 2 and receivedCmd[4] is
                                    // 7.
                                    int atIndex = fwSb.indexOf("@");
                                    Log.e(TAG, "dataSyncQt: " + receivedCmd[atIndex+2]);
                                    StaticParameter.dataSyncQty = receivedCmd[atIndex+2];

                                    Log.e("TAG", "StaticParameter.filename: " + StaticParameter.filename.substring(0, StaticParameter.filename.length()-4));

                                    // The file name minus its last four characters (an extension
                                    // such as ".bin") must equal the reported version; "AB.bin"
                                    // matches "AB" and sends code 1, anything else sends code 2.
                                    if (StaticParameter.fwVer.equals(StaticParameter.filename.substring(0, StaticParameter.filename.length() - 4))) {
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        mHandler.sendEmptyMessage(2);
                                    }

                                }

                            } else {
                                // Resends the same command with this same callback, so it repeats
                                // until a reply starting with 0x5A arrives.
                                mMainActivity.writeData(setTimeCmd,
                                        this,
                                        false,
                                        false);
                            }

                        }
                    }, false, false);
                }
            }).start();
        }

    }

    /**
     * Runs on the UI thread for the four actions in mIntentFilter and advances the update state
     * machine from device replies.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(BluetoothLeService.ACTION_DATA_AVAILABLE_VERSION.equals(action)){
                Log.d(this.getClass().getSimpleName(), "ACTION_DATA_AVAILABLE_VERSION");
                byte rspBuf[] = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                // A zero first byte marks the firmware as verified on mOadPrepare, which exists
                // only after the user chose YES.
                if(rspBuf[0] == 0x00)
                {
                    mOadPrepare.setbVerifyFw(true);
                }
            }else if (BluetoothLeService.ACTION_DATA_AVAILABLE_UPDATE.equals(action)) {
                Log.d(this.getClass().getSimpleName(), "ACTION_DATA_AVAILABLE_UPDATE");
                byte rspBuf[] = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                // Bytes are printed high byte first: {0x34, 0x12} logs "1234".
                String str = String.format("%02x%02x", rspBuf[1], rspBuf[0]);

                Log.d("TAG", "Received block req: "+str);
            }else if (BluetoothLeService.ACTION_DATA_AVAILABLE_CONTROL.equals(action)) {
                Log.d("TAG", "ACTION_DATA_AVAILABLE_CONTROL");
                byte rspBuf[] = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                // Only six-byte replies starting with 18 carry a status in byte 1 and a block
                // number in bytes 2 to 5.
                if((rspBuf.length == 6) && (rspBuf[0] == 18))
                {
                    if(rspBuf[1] == 0)
                    {
                        // 可傳送第幾包
                        int iPackage = 0;
                        // Little-endian 32-bit block number: bytes 2..5 = {0x2C, 0x01, 0, 0} give
                        // 300.
                        iPackage |= (rspBuf[5] & 0xff) << 24;
                        iPackage |= (rspBuf[4] & 0xff) << 16;
                        iPackage |= (rspBuf[3] & 0xff) << 8;
                        iPackage |= (rspBuf[2] & 0xff) << 0;
                        Log.d("TAG","可傳送第"+iPackage+"包");
                        // Block 0 restarts programming: the progress state is reset and the start
                        // flag set before the first block is sent.
                        if( iPackage == 0) {
                            mOadProg.reset();
                            mOadProg.setbStartProgramming(true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mOadProg.programBlock(mOadFile, mOadProg);
                                }
                            }).start();
                        }else if (iPackage > 0) {

                            // Later requests are served only while the start flag set for block 0
                            // is still on; otherwise the request is just logged.
                            if ( mOadProg.isbStartProgramming()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOadProg.programBlock(mOadFile, mOadProg);
                                    }
                                }).start();
                            } else {
                                Log.d("iPackage > 0", "寫完+寫失敗+沒有得寫");
                            }
                        }

                        int blocks = mOadProg.nBlocks;
                        // Integer percentage from the requested block number, e.g. block 150 of
                        // 600 shows "25%" in the percentage dialog opened by code 1.
                        int percent = iPackage*100 / blocks;

                        DialogHelper.tvProgressDialogPercentage.setText(percent + "%");
                    }else if(rspBuf[1] == 14){
                        Log.d("TAG", "OAD DL 完成");
                        bIsOAD = true;
                        installOAD();
                        mHandler.sendEmptyMessage(3);
                    }else
                    {
                        Log.d("TAG", "狀態碼有問題");
                    }
                }else if((rspBuf.length == 3) && (rspBuf[0] == 0x01)) //check mtu size
                {
                    StringBuilder mtu = new StringBuilder();
                    mtu.append(rspBuf[1]);
                    Log.d("MTU SIZE",mtu.toString());
                }else if((rspBuf.length == 2) && (rspBuf[0] == 0x04))
                {
                    // A nonzero status in a two-byte 0x04 reply raises the error dialog through
                    // code 4.
                    if(rspBuf[1] != 0){
                        mHandler.sendEmptyMessage(4);
                    }

                }

            }else if(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)){
                // Acts only when bIsOAD was set by a completed download.
                refreshScreenAfterOAD();
            }
        }
    };

    /**
     * Second UI-thread handler for the post-download steps: 1 success, 2 failure, 3 transfer done,
     * 4 error, 5 spinner.
     */
    public Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.append(Logger.eLogType.info, getClass() +" mHandler", "msg = "+msg.what);
            switch (msg.what) {
                //更新成功
                case 1:
                    // Both dialogs are dismissed because the refresh can finish while either the
                    // notice or the spinner from code 5 is showing.
                    if(DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing()){
                        DialogHelper.noticeAlertDialog.dismiss();
                    }

                    if(DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()){
                        DialogHelper.progressDialog.dismiss();

                    }

                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.NOTICE),
                            getString(R.string.oad_update_success),
                            null,
                            true,
                            getString(R.string.OK),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                    // Uses a literal "FW Version: " prefix here, unlike setView,
                                    // which reads the prefix from the string resource.
                                    tvFW_Version.setText("FW Version: " + StaticParameter.fwVer);
                                }
                            });
                    break;

                //更新失敗
                case 2:
                    if (DialogHelper.noticeAlertDialog != null && DialogHelper.noticeAlertDialog.isShowing()) {
                        DialogHelper.noticeAlertDialog.dismiss();
                    }
                    if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                        DialogHelper.progressDialog.dismiss();
                    }
                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.NOTICE),
                            getString(R.string.oad_update_fail),
                            null,
                            true,
                            getString(R.string.OK),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            });
                    break;

                //傳輸完成
                case 3:
                    if(DialogHelper.progressDialogWithPercentage != null && DialogHelper.progressDialogWithPercentage.isShowing()){
                        DialogHelper.progressDialogWithPercentage.dismiss();
                    }

                    // Shown with its flag set to false and only an OK button; pressing OK posts
                    // code 5 so a spinner covers the wait for the version read-back.
                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.NOTICE),
                            getString(R.string.oad_transfer_done),
                            null,
                            false,
                            getString(R.string.OK),
                            null,
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogHelper.noticeAlertDialog.dismiss();
                                    mHandler.sendEmptyMessage(5);
                                }
                            },
                            null);
                    break;

                case 4:
                    if(DialogHelper.progressDialogWithPercentage != null && DialogHelper.progressDialogWithPercentage.isShowing()){
                        DialogHelper.progressDialogWithPercentage.dismiss();
                    }

                    DialogHelper.ShowNoticeDialog(getActivity(),
                            getString(R.string.WARNING),
                            getString(R.string.oad_error),
                            null,
                            false,
                            getString(R.string.OK),
                            null,
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Clearing the flag stops a later services-discovered
                                    // broadcast from running the version read-back after an error.
                                    bIsOAD = false;
                                    DialogHelper.noticeAlertDialog.dismiss();
                                }
                            },
                            null);
                    break;
                //顯示進度條
                case 5:
                    // Unlike updateFwHandler's code 5, this does not dismiss the notice first,
                    // because it is posted from the OK handler that already dismissed it.
                    DialogHelper.ShowProgressBarDialog(mMainActivity);
                    break;
                default:
                    break;
            }
        }


    };
}
