/*
 * Runs a cranking test over the tester link and collects the voltage trace shown afterwards.
 * startCrankingTest opens a progress dialog, writes through MainActivity.writeData, and in the
 * reply callback waits for MainActivity.blWaitFlag. On a valid reply it starts
 * getRealTimeCranking, which keeps requesting sample packets through nextRealTimeCranking until a
 * pass or fail packet arrives. A separate thread polls crankingChartState, then builds chart
 * records and hands them to the fragment through CrankingResultCallback. The flags, state and
 * sample lists are shared by the UI thread, the writeData callbacks and that thread; closing the
 * dialog or stopCranking ends every loop.
 */
package com.dalnofen.batteryexpert.CrankingTest;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrankingTestModule {
    private Context mContext;
    private MainActivity mMainActivity;
    private Fragment mFragment;
    private AlertDialog chargingTestDialog;
    private Button btn_close;
    public Button btn_next;
    public TextView dialogMsg1, dialogMsg2, dialogResult;
    private long crankingChartTestDate;
    /**
     * Stays wait until a pass or fail packet, a skip reply or stopCranking; the polling thread
     * only leaves its loop on pass or fail.
     */
    private enum eResult {
        fail, pass, wait
    }
    private eResult crankingChartState = eResult.wait;
    /**
     * closed is set by the close button and stopCranking and checked by every wait loop and by
     * nextRealTimeCranking; cranking is true only while waiting for blWaitFlag, so the close
     * button writes to the tester only then.
     */
    boolean closed = false;
    boolean cranking = false;
    private TesterRepository mRepository;
    private CrankingResultCallback mCallback;
    /**
     * Timestamps in milliseconds and voltages at matching indices, cleared at the start of each
     * getRealTimeCranking.
     */
    private List<Long> xList = new ArrayList<>();
    private List<Float> voltageList = new ArrayList<>();
    /**
     * Filled by createCrankingChartData and passed to the callback as is.
     */
    List<CrankingTestChartRecords> crankingTestChartRecordsList = new ArrayList<>();

    public CrankingTestModule(Context context, MainActivity activity, Fragment fragment) {
        mContext = context;
        mMainActivity = activity;
        mFragment = fragment;
        // The fragment must implement CrankingResultCallback, otherwise this cast throws
        // ClassCastException.
        mCallback = (CrankingResultCallback) fragment;
        mRepository = new TesterRepository(activity.getApplication());
    }

    /**
     * A dialog still showing is dismissed first so only one is open; the public view fields are
     * refetched, so they always point at the newest dialog.
     */
    public void chargingTestDialog() {
        if (chargingTestDialog != null && chargingTestDialog.isShowing()) {
            chargingTestDialog.dismiss();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View dialogView = mMainActivity.getLayoutInflater().inflate(R.layout.charging_test_dialog, null);
        dialog.setView(dialogView);
        LinearLayout layout = dialogView.findViewById(R.id.ll_charging_dialog);
        // The layout's minimum height is scaled for the screen, e.g. 200 with a factor of 1.2
        // becomes 240.
        layout.setMinimumHeight((int) (layout.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));
        dialogMsg1 = dialogView.findViewById(R.id.tv_msg1);
        dialogMsg1.setText("");
        dialogMsg2 = dialogView.findViewById(R.id.tv_msg2);
        dialogMsg2.setText("");
        dialogResult = dialogView.findViewById(R.id.tv_Result);
        dialogResult.setText("");
        AutoSizing.fullAutoSizing(dialogView);
        chargingTestDialog = dialog.show();
        // Not cancelable, so the dialog closes only through the close button or dialogDismiss.
        chargingTestDialog.setCancelable(false);
        //設置NEXT
        btn_next = dialogView.findViewById(R.id.btn_next);
        btn_next.setText(mMainActivity.getString(R.string.NEXT));
        btn_next.setVisibility(View.VISIBLE);
        //設置CLOSE
        btn_close = dialogView.findViewById(R.id.btn_close);
        btn_close.setText(mMainActivity.getString(R.string.CLOSE));
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting closed makes the wait loops return and the sample chain send its skip
                // command.
                dialogDismiss();
                closed = true;
                if(cranking){
                    mMainActivity.writeData(new byte[]{},null,null,false,false);
                }
            }
        });
    }

    public void startCrankingTest(final long crankingTestDate) {
        this.crankingChartTestDate = crankingTestDate;
        // Flags are reset so a test closed earlier cannot end this one at once.
        cranking = false;
        closed = false;
        crankingChartState = eResult.wait;
        // Dialog views may only be touched on the UI thread, so the setup is posted there.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chargingTestDialog();
                dialogMsg1.setText(mMainActivity.getString(R.string.turn_off_loads_and_start_engine));
                dialogMsg2.setVisibility(View.GONE);
                dialogResult.setVisibility(View.GONE);
                btn_next.setVisibility(View.INVISIBLE);
            }
        });
        byte[] bs = new byte[]{};
        mMainActivity.writeData(bs, new Runnable() {
            public void run() {
                byte[] data = mMainActivity.getNotifyData();
                // Only a reply starting with 0x53, 0x00 starts the wait; any other reply leaves
                // the dialog as it is.
                if (data[0] == 0x53 && data[1] == 0x00) {
                    int checkFlag = 0;
                    cranking = true;
                    // Cleared first so a true value left from before cannot end the wait
                    // immediately.
                    MainActivity.blWaitFlag = false;
                    // wait up to 3100 x 10 ms for the cranking to finish
                    while (!MainActivity.blWaitFlag && checkFlag < 3100) {
                        // Returns without a result when the user closed the dialog or the fragment
                        // is no longer visible.
                        if(closed || !mFragment.isVisible()){
                            return;
                        }
                        delay(10);
                        checkFlag++;
                    }
                    cranking = false;
                    // Reaching the limit means blWaitFlag never turned true: a reset command goes
                    // out and an error dialog replaces the progress dialog.
                    if (checkFlag >= 3100) {
                        mMainActivity.sendResetCmd();
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                                dialogMsg1.setText(mMainActivity.getString(R.string.no_response_when_cranking_test));
                                DialogHelper.ShowWarningDialog(mMainActivity, mMainActivity.getString(R.string.ERROR), mMainActivity.getString(R.string.no_response_when_cranking_test), false, mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogHelper.warningAlertDialog.dismiss();
                                    }
                                }, null);
                            }
                        });
                    } else {
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                                DialogHelper.showTestingDialog(mMainActivity);
                            }
                        });
                        // The notify data is read again for the reply that ended the wait; only
                        // 0x53, 0x01 continues, with byte 2 taken as the test id.
                        data = mMainActivity.getNotifyData();
                        if (data[0] == 0x53 && data[1] == 1) {
                            int id = data[2];
                            getRealTimeCranking(crankingTestDate, id);
                            // data is reassigned above, so the thread needs this separate final
                            // reference to capture it.
                            byte[] finalData = data;
                            // Polling on its own thread lets this callback return while the sample
                            // chain keeps running.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (crankingChartState == eResult.wait) {
                                        if(closed || !mFragment.isVisible()){
                                            return;
                                        }
                                        delay(10);
                                    }
                                    dialogDismiss();
                                    if (crankingChartState == eResult.pass) {
                                        // Records are built only on pass, and the callback then
                                        // runs on this background thread.
                                        createCrankingChartData(crankingTestDate, xList, voltageList);
                                        mCallback.goCrankingTestResult(finalData, crankingTestDate, crankingTestChartRecordsList);
                                    } else if (crankingChartState == eResult.fail) {
                                        dialogDismiss();
                                    }
                                }
                            }).start();
                        } else {
                            dialogDismiss();
                        }
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopCranking();
            }
        }, false, false);
    }

    /**
     * Any interruption is swallowed, so a polling loop simply continues.
     */
    private void delay(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses both the progress dialog and the shared testing dialog, and does nothing for one
     * that is not showing.
     */
    public void dialogDismiss() {
        if (chargingTestDialog != null && chargingTestDialog.isShowing()) {
            chargingTestDialog.dismiss();
        }
        if (DialogHelper.testingDialog != null && DialogHelper.testingDialog.isShowing()) {
            DialogHelper.testingDialog.dismiss();
        }
    }

    private void getRealTimeCranking(final long crankingChartTestDate, final int id) {
        xList.clear();
        voltageList.clear();
        byte[] data = new byte[]{};
        mMainActivity.writeData(data, new Runnable() {
            @Override
            public void run() {
                byte[] data = mMainActivity.getNotifyData();
                long now = Calendar.getInstance().getTimeInMillis();
                // Three kinds of reply: the 0x45, 0x52, 0x52 header means fail, 0x52, 0x45 means
                // pass, and anything else is a sample packet; only sample packets request the next
                // one, so the chain stops on pass or fail.
                if (data[0] == 0x45 && data[1] == 0x52 && data[2] == 0x52) {
                    crankingChartState = eResult.fail;
                } else if (data[0] == 0x52 && data[1] == 0x45) {
                    crankingChartState = eResult.pass;
                } else {
                    byte dataCount = data[2];
                    Log.e("dataCount", dataCount + "");
                    // Byte 2 is the sample count, capped by the two-byte pairs actually present,
                    // e.g. a 9-byte packet claiming 5 samples yields (9 - 3) / 2 = 3.
                    int sampleCount = Math.min(dataCount, (data.length - 3) / 2);
                    for (int i = 0; i < sampleCount; i++) {
                        // Byte 1 is added per sample to a timestamp starting at arrival time, e.g.
                        // a step of 5 gives now+5, now+10, now+15.
                        now = now + data[1];
                        xList.add(now);
                        // Sample i is built from the bytes at indices 3+2i and 4+2i, passed to
                        // bytesToInt with the later byte first.
                        float voltage = Conversion.intTo2ndDecimalPlace(Conversion.bytesToInt(data[2 * i + 4], data[2 * i + 3]));
                        voltageList.add(voltage);
                    }
                    nextRealTimeCranking(crankingChartTestDate, id);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopCranking();
            }
        }, false, false);
    }

    private void nextRealTimeCranking(final long crankingChartTestDate, final int id) {
        // Checking closed before each request ends the chain with a skip command instead of
        // another sample request.
        if (closed) {
            sendSkipCrankingChartCommand(id);
            Log.e("stop", "");
        } else {
            byte[] data = new byte[]{};
            mMainActivity.writeData(data, new Runnable() {
                @Override
                public void run() {
                    byte[] data = mMainActivity.getNotifyData();
                    long now = Calendar.getInstance().getTimeInMillis();
                    if (data[0] == 0x45 && data[1] == 0x52 && data[2] == 0x52) {
                        crankingChartState = eResult.fail;
                    } else if (data[0] == 0x52 && data[1] == 0x45) {
                        crankingChartState = eResult.pass;
                    } else {
                        byte dataCount = data[2];
                        Log.e("dataCount", dataCount + "");
                        int sampleCount = Math.min(dataCount, (data.length - 3) / 2);
                        for (int i = 0; i < sampleCount; i++) {
                            now = now + data[1];
                            xList.add(now);
                            float voltage = Conversion.intTo2ndDecimalPlace(Conversion.bytesToInt(data[2 * i + 4], data[2 * i + 3]));
                            voltageList.add(voltage);
                        }
                        nextRealTimeCranking(crankingChartTestDate, id);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    stopCranking();
                }
            }, false, false);
        }
    }

    /**
     * The reply marks the test failed and closes the dialogs, which releases the polling thread
     * without a result.
     */
    private void sendSkipCrankingChartCommand(int id) {
        byte[] data = new byte[]{};
        mMainActivity.writeData(data, new Runnable() {
            public void run() {
                dialogDismiss();
                crankingChartState = eResult.fail;
                Log.e("nextRealTimeCranking", "stop getting");
            }

        }, new Runnable() {
            public void run() {
                stopCranking();
            }
        }, false, false);
    }

    /**
     * Pairs each timestamp with the voltage at the same index and tags it with the connected
     * device's address; voltageList must be at least as long as millisecondList.
     */
    private void createCrankingChartData(final long crankingTestDate, List<Long> millisecondList, List<Float> voltageList) {
        for (int i = 0; i < millisecondList.size(); i++) {
            Log.e("insertChargingTestChart", "insert xList" + String.valueOf(millisecondList.get(i)));
            CrankingTestChartRecords crankingTestChartRecords = new CrankingTestChartRecords(StaticParameter.connectedDeviceMac, crankingTestDate, millisecondList.get(i), voltageList.get(i));
            crankingTestChartRecordsList.add(crankingTestChartRecords);
        }
    }



    /**
     * Every writeData call here passes this as its second Runnable; setting closed and fail makes
     * all loops and the polling thread exit.
     */
    public void stopCranking() {
        closed = true;
        crankingChartState = eResult.fail;
        dialogDismiss();
    }
}
