/*
 * Runs an alternator charging test as a chain of dialogs, one step after another. It asks whether
 * the vehicle has a charging control system, then measures idle voltage, ripple voltage and load
 * voltage in that order. Each Next click sends a command through MainActivity.writeData, parses
 * the reply and rewires btn_next to the following step's listener. During the ripple step a
 * 15-second countdown thread, a chain of real-time voltage requests and a polling thread share
 * blStopCharging, resultState and the sample lists. chargingFinished turns the samples into
 * ChargingTestChartRecords and hands every reading to the fragment through ChargingResultCallback.
 */
package com.dalnofen.batteryexpert.ChargingTest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChargingTestModule {
    private Context mContext;
    private MainActivity mMainActivity;
    private Fragment mFragment;
    /**
     * The fragment passed to the constructor is cast to this type, so it must implement
     * ChargingResultCallback or construction throws ClassCastException.
     */
    private ChargingResultCallback mCallback;
    private TesterRepository mRepository;

    /**
     * These dialog views are looked up again each time chargingTestDialog() runs, and the step
     * listeners read them through these fields, so they always act on the dialog now showing.
     */
    public TextView dialogMsg1;
    public TextView dialogMsg2;
    public TextView dialogResult;
    private Button btn_close;
    private AlertDialog chargingTestDialog;
    public Button btn_next;

    /**
     * Outcome of the real-time voltage stream: it stays wait while samples arrive, the
     * end-of-stream reply sets pass, and stopCharging sets fail.
     */
    private enum eResult {
        fail,
        pass,
        wait;
    }

    private eResult resultState = eResult.wait;

    /**
     * Set to "YES" or "NO" by the first question and passed to the result callback; it is null
     * until that question is answered.
     */
    private String isChargingControlSystem;
    private boolean needRoadTest;
    private long chargingTestDate;

    private Button questionBtn_positive;
    private Button questionBtn_negative;
    private TextView questionDialogTitle;
    private TextView questionDialogMsg;

    AlertDialog questionDialog;

    /**
     * Taken from byte 2 of the ripple reply and passed down the real-time request chain, which
     * ends with the skip command.
     */
    byte rippleID;

    private int idleVoltage;
    private int loadVoltage;
    private int rippleVoltage;

    private int idleResult;
    private int loadResult;
    private int rippleResult;

    /**
     * The countdown thread and the ripple polling thread; the Close button interrupts them, and
     * both also stop on their own once blStopCharging is true.
     */
    Thread count15s_thread;
    Thread getRippleData_thread;
    /**
     * Shared stop flag read by the countdown loop, the polling loop and the request chain;
     * stopCharging sets it, and it is cleared only when the ripple step begins.
     */
    boolean blStopCharging = false;

    public ChargingTestModule(Context context, MainActivity mainActivity, Fragment fragment) {
        mContext = context;
        mMainActivity = mainActivity;
        mFragment = fragment;
        mCallback = ((ChargingResultCallback) fragment);
        mRepository = new TesterRepository(mainActivity.getApplication());
    }

    /**
     * Entry point: it stores the test time used for the chart records, resets resultState, then
     * shows the first question on the UI thread.
     */
    public void startChargingTest(long chargingTestDate) {
        this.chargingTestDate = chargingTestDate;
        resultState = eResult.wait;
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                questionDialog(mMainActivity.getString(R.string.QUESTION), mMainActivity.getString(R.string.is_charging_control_system),
                        mMainActivity.getString(R.string.Yes), mMainActivity.getString(R.string.No), new View.OnClickListener() {
                            // if is ChargingControlSystem, show go to road test?
                            @Override
                            public void onClick(View view) {
                                // The Yes answer reuses the same question dialog: it swaps the
                                // message and rewires both buttons, so no second dialog is
                                // created.
                                isChargingControlSystem = "YES";
                                questionDialogMsg.setText(mMainActivity.getString(R.string.proceed_to_road_test));
                                questionBtn_positive.setOnClickListener(new View.OnClickListener() {
                                    // go road test
                                    @Override
                                    public void onClick(View view) {
                                        needRoadTest = true;
                                        questionDialog.dismiss();
                                        // Road-test path: no voltages have been measured yet, so
                                        // the callback gets whatever the voltage and result fields
                                        // hold (0 on a fresh module) and a null chart list.
                                        mCallback.goChargingTestResult(idleVoltage, rippleVoltage, loadVoltage, idleResult, rippleResult, loadResult, null, isChargingControlSystem, needRoadTest);
                                    }
                                });
                                questionBtn_negative.setOnClickListener(new View.OnClickListener() {
                                    // continue with the charging test
                                    @Override
                                    public void onClick(View view) {
                                        needRoadTest = false;
                                        questionDialog.dismiss();
                                        showchargingTestStep1();
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isChargingControlSystem = "NO";
                                questionDialog.dismiss();
                                showchargingTestStep1();
                            }
                        });
            }
        });
    }

    /**
     * Opens a fresh charging dialog that shows only the instruction text and points Next at the
     * idle voltage step.
     */
    private void showchargingTestStep1() {
        chargingTestDialog();
        dialogMsg1.setText(mMainActivity.getString(R.string.charging_test_msg));
        dialogMsg2.setVisibility(View.GONE);
        dialogResult.setVisibility(View.GONE);
        btn_next.setOnClickListener(testIdleVoltage);
    }

    /**
     * Step 1: Next is disabled while the command runs, and it is enabled again only when the reply
     * matches, so a second request can't be started meanwhile.
     */
    View.OnClickListener testIdleVoltage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialogMsg1.setText(mMainActivity.getString(R.string.alt_idle_volt_detecting));
            btn_next.setEnabled(false);
            byte[] data = {};
            mMainActivity.writeData(data, new Runnable() {
                @Override
                public void run() {
                    byte[] receive_DR = mMainActivity.getNotifyData();
                    // A valid idle reply starts with 'S' followed by 2. Any other reply leaves the
                    // dialog unchanged, with Next still disabled.
                    if (receive_DR[0] == 'S' && receive_DR[1] == 2) {
                        // The voltage comes from bytes 4 and 5 through Conversion.bytesToInt and
                        // the level code from byte 3. Both go to the fields for the final callback
                        // and to locals that the UI runnable captures.
                        int finalIdleVoltage = idleVoltage = Conversion.bytesToInt(receive_DR[5], receive_DR[4]);
                        int finalIdleResult = idleResult = receive_DR[3];
                        String sFinalIdleResult= mMainActivity.convertIdleVoltageLevelResult(finalIdleResult);
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_next.setEnabled(true);
                                dialogMsg1.setText(mMainActivity.getString(R.string.alt_idle_volts_detected));
                                dialogMsg2.setText(mMainActivity.getString(R.string.alt_idle_voltage) + Conversion.intTo2ndDecimalPlace(finalIdleVoltage) + "");
                                dialogMsg2.setVisibility(View.VISIBLE);
                                dialogResult.setText(sFinalIdleResult);
                                mMainActivity.setResultColor(sFinalIdleResult, dialogResult);
                                dialogResult.setVisibility(View.VISIBLE);
                                btn_next.setOnClickListener(testRippleVoltage);
                            }
                        });
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Passed as the second callback to writeData, and it ends the test through
                    // stopCharging.
                    stopCharging();
                }
            }, false, true);
        }
    };

    /**
     * Step 2 works in two clicks: the first shows the "turn on load" instruction, and the inner
     * listener starts the measurement itself.
     */
    View.OnClickListener testRippleVoltage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared here so the countdown, polling thread and request chain begin this step in a
            // running state.
            blStopCharging = false;
            dialogMsg1.setText(mMainActivity.getString(R.string.turn_on_load_and_click_next));
            dialogMsg2.setVisibility(View.GONE);
            dialogResult.setVisibility(View.GONE);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_next.setEnabled(false);
                    dialogMsg1.setText(mMainActivity.getString(R.string.run_engine_to_2000_rpm));
                    // The countdown starts its display at 15; the thread then posts 14 down to 0,
                    // one per second, so the 0 text appears after about 15 seconds.
                    dialogMsg2.setText(mMainActivity.getString(R.string.sec_15, 15));
                    dialogMsg2.setVisibility(View.VISIBLE);
                    Runnable count15s = new Runnable() {
                        @Override
                        public void run() {
                            // Each pass checks blStopCharging before sleeping, so a stop ends the
                            // countdown within about one second. delay swallows the interrupt, so
                            // an interrupt only shortens the current sleep.
                            for (int i = 14; i >= 0; i--) {
                                if (blStopCharging) return;
                                delay(1000);
                                countTimeHandler.sendEmptyMessage(i);
                            }
                        }
                    };
                    count15s_thread = new Thread(count15s);
                    count15s_thread.start();

                    byte[] data = {};
                    mMainActivity.writeData(data, new Runnable() {
                        @Override
                        public void run() {
                            if (blStopCharging) return;
                            final byte[] bRippleResult = mMainActivity.getNotifyData();
                            // Read before the header check; the ID is used only when the reply is
                            // accepted.
                            rippleID = bRippleResult[2];
                            // A valid ripple reply starts with 'S' followed by 3. Only then does
                            // the real-time sample stream start and the waiting thread get
                            // created.
                            if (bRippleResult[0] == 'S' && bRippleResult[1] == 3) {
                                getRealTimeCharging(rippleID);
                                getRippleData_thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String dialogMsg2Text = "";
                                        // Loops until both the countdown text reads the 0-second
                                        // string and resultState has left wait, polling every 10
                                        // ms. For example, if the stream's end reply arrives at 8
                                        // s, the loop still waits for the countdown to reach 0 at
                                        // about 15 s.
                                        while (dialogMsg2Text.equals(mMainActivity.getString(R.string.sec_15, 0)) == false || resultState == eResult.wait) {
                                            if (blStopCharging) return;
                                            delay(10);
                                            dialogMsg2Text = dialogMsg2.getText().toString();
                                        }
                                        // The ripple values come from the first reply captured in
                                        // bRippleResult (bytes 5, 6 and 4), not from the streamed
                                        // samples.
                                        int finalRippleVoltage = rippleVoltage = Conversion.bytesToInt(bRippleResult[6], bRippleResult[5]);
                                        int finalRippleResult = rippleResult = bRippleResult[4];
                                        String sFinalRippleResult = mMainActivity.convertRippleVoltageLevelResult(finalRippleResult);
                                        mMainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_next.setEnabled(true);
                                                // A level code of 0 shows the "no ripple" text with
                                                // no voltage number; any other code shows the
                                                // voltage.
                                                if (finalRippleResult == 0) {
                                                    dialogMsg1.setText(mMainActivity.getString(R.string.no_ripple_detected));
                                                    dialogMsg2.setText(mMainActivity.getString(R.string.ripple_volts) + "");
                                                } else {
                                                    dialogMsg1.setText(mMainActivity.getString(R.string.ripple_volt_detected));
                                                    dialogMsg2.setText(mMainActivity.getString(R.string.ripple_volts) + Conversion.intTo2ndDecimalPlace(finalRippleVoltage) + "");
                                                }
                                                dialogMsg2.setVisibility(View.VISIBLE);
                                                dialogResult.setText(sFinalRippleResult);
                                                mMainActivity.setResultColor(sFinalRippleResult, dialogResult);
                                                dialogResult.setVisibility(View.VISIBLE);
                                                // Next is pointed at the load step only after both
                                                // the countdown and the stream have finished.
                                                btn_next.setOnClickListener(testLoadVoltage);
                                            }
                                        });
                                    }
                                });
                                getRippleData_thread.start();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            stopCharging();
                        }
                    }, false, true);
                }
            });
        }
    };

    /**
     * Step 3 follows the same pattern as step 1, but the reply header must be 'S' followed by 4.
     */
    View.OnClickListener testLoadVoltage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btn_next.setEnabled(false);
            dialogMsg1.setText(mMainActivity.getString(R.string.alt_load_volt_detecting));
            dialogMsg2.setVisibility(View.GONE);
            dialogResult.setVisibility(View.GONE);
            byte[] data = {};
            mMainActivity.writeData(data, new Runnable() {
                @Override
                public void run() {
                    byte[] receive_DR = mMainActivity.getNotifyData();
                    if (receive_DR[0] == 'S' && receive_DR[1] == 4) {
                        // Load voltage from bytes 4 and 5, level code from byte 3, as in the idle
                        // step.
                        int finalLoadVoltage = loadVoltage = Conversion.bytesToInt(receive_DR[5], receive_DR[4]);
                        int finalLoadResult = loadResult = receive_DR[3];
                        String sFinalLoadResult = mMainActivity.convertLoadVoltageLevelResult(finalLoadResult);
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_next.setEnabled(true);
                                dialogMsg1.setText(mMainActivity.getString(R.string.alt_load_volts_detected));
                                dialogMsg2.setText(mMainActivity.getString(R.string.alt_loads_voltage) + Conversion.intTo2ndDecimalPlace(finalLoadVoltage) + "");
                                dialogMsg2.setVisibility(View.VISIBLE);
                                dialogResult.setText(sFinalLoadResult);
                                mMainActivity.setResultColor(sFinalLoadResult, dialogResult);
                                dialogResult.setVisibility(View.VISIBLE);
                                btn_next.setOnClickListener(chargingFinished);
                            }
                        });
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    stopCharging();
                }
            }, false, true);
        }
    };

    /**
     * Final step: it closes the dialogs, builds the chart records from the collected samples and
     * reports all three readings with the charging system answer.
     */
    View.OnClickListener chargingFinished = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialogDismiss();

            createChargingChartDataList(chargingTestDate, xList, voltageList);
            mCallback.goChargingTestResult(idleVoltage, rippleVoltage, loadVoltage, idleResult, rippleResult, loadResult, chargingTestChartRecordsList, isChargingControlSystem, needRoadTest);
        }
    };

    /**
     * Message.what carries the seconds left. The update is skipped once the fragment is no longer
     * added, so late countdown messages don't touch its views.
     */
    private Handler countTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFragment.isAdded()) {
                dialogMsg2.setText(mMainActivity.getString(R.string.sec_15, msg.what));
            }
        }
    };

    /**
     * Exceptions, including interruption, are ignored, so the callers' loops decide when to stop
     * by checking blStopCharging.
     */
    private void delay(long j) {
        try {
            Thread.sleep(j);
        } catch (Exception unused) {
        }
    }

    /**
     * Replaces any showing charging dialog with a new one whose message texts are empty. The
     * dialog is not cancelable, so only Next or Close leave it.
     */
    public void chargingTestDialog() {
        if ((chargingTestDialog != null) && chargingTestDialog.isShowing()) {
            chargingTestDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View inflate = mMainActivity.getLayoutInflater().inflate(R.layout.charging_test_dialog, null);
        builder.setView(inflate);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_charging_dialog);
        // Scales the layout's minimum height by the app-wide portrait height factor before the
        // dialog is shown.
        linearLayout.setMinimumHeight((int) (linearLayout.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));
        dialogMsg1 = inflate.findViewById(R.id.tv_msg1);
        dialogMsg1.setText("");
        dialogMsg2 = inflate.findViewById(R.id.tv_msg2);
        dialogMsg2.setText("");
        dialogResult = inflate.findViewById(R.id.tv_Result);
        dialogResult.setText("");
        AutoSizing.fullAutoSizing(inflate);
        chargingTestDialog = builder.show();
        chargingTestDialog.setCancelable(false);
        btn_next = inflate.findViewById(R.id.btn_next);
        btn_next.setText(mMainActivity.getString(R.string.NEXT));
        btn_next.setVisibility(View.VISIBLE);

        btn_close = inflate.findViewById(R.id.btn_close);
        btn_close.setText(mMainActivity.getString(R.string.CLOSE));
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopCharging sets the stop flag before the interrupts, so the woken threads see
                // it and return.
                stopCharging();
                if (count15s_thread != null) {
                    if (count15s_thread.isAlive()) {
                        count15s_thread.interrupt();
                        // The polling thread is interrupted only when the countdown thread is
                        // still alive; otherwise it ends through blStopCharging.
                        if (getRippleData_thread != null) {
                            if (getRippleData_thread.isAlive()) {
                                getRippleData_thread.interrupt();
                            }
                        }
                    }
                }
                Log.e("Close OnClick", "stopCharging");
            }
        });
    }

    /**
     * Builds a two-button question dialog on the UI thread and replaces any that is showing. A
     * button is set up only when its label is non-null, and the button fields stay set so callers
     * can rewire them later.
     */
    private void questionDialog(String title, String msg1, String positiveButton,
                                String negativeButton, View.OnClickListener positiveListener,
                                View.OnClickListener negativeListener) {

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (questionDialog != null) {
                    if (questionDialog.isShowing()) {
                        questionDialog.dismiss();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View view = mMainActivity.getLayoutInflater().inflate(R.layout.battery_test_dialog, null);
                builder.setView(view);
                LinearLayout linearLayout = view.findViewById(R.id.cl_battery_test_dialog);
                linearLayout.setMinimumHeight((int) (linearLayout.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));
                questionDialogTitle = view.findViewById(R.id.tv_battery_test_dialog_title);
                questionDialogTitle.setText(title);
                questionDialogMsg = view.findViewById(R.id.tv_battery_test_dialog_msg);
                questionDialogMsg.setText(msg1);
                AutoSizing.fullAutoSizing(view);
                questionDialog = builder.show();
                questionDialog.setCancelable(false);
                if (positiveButton != null) {
                    questionBtn_positive = view.findViewById(R.id.btn_battery_test_dialog_positive);
                    questionBtn_positive.setText(positiveButton);
                    questionBtn_positive.setVisibility(View.VISIBLE);
                    questionBtn_positive.setOnClickListener(positiveListener);
                }
                if (negativeButton != null) {
                    questionBtn_negative = view.findViewById(R.id.btn_battery_test_dialog_negative);
                    questionBtn_negative.setText(negativeButton);
                    questionBtn_negative.setVisibility(View.VISIBLE);
                    questionBtn_negative.setOnClickListener(negativeListener);
                }
            }
        });
    }

    /**
     * Closes whichever of the two dialogs is showing; each one is checked separately.
     */
    public void dialogDismiss() {
        if ((chargingTestDialog != null) && chargingTestDialog.isShowing()) {
            chargingTestDialog.dismiss();
        }
        if ((questionDialog != null) && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
    }

    /**
     * xValue and count are reset per stream, and count only numbers the log lines. xList and
     * voltageList hold matching timestamp and voltage entries, one per sample.
     */
    private int xValue = 0;
    private int count = 0;
    private List<Long> xList = new ArrayList<>();
    private List<Float> voltageList = new ArrayList<>();
    List<ChargingTestChartRecords> chargingTestChartRecordsList = new ArrayList<>();

    /**
     * Starts the real-time sample stream. It clears the sample lists first, so each ripple
     * measurement charts only its own samples.
     */
    private void getRealTimeCharging(int id) {
        xValue = 0;
        count = 0;
        xList.clear();
        voltageList.clear();
        byte[] dataS2 = {};
        mMainActivity.writeData(dataS2, new Runnable() {
            @Override
            public void run() {
                byte[] dataS3 = mMainActivity.getNotifyData();
                // The base timestamp is the arrival time of each reply, and every sample in the
                // packet is offset from it.
                long xadd = Calendar.getInstance().getTimeInMillis();
                // One marker pattern in the first three bytes ends the test through stopCharging,
                // and another marks the end of the stream and sets pass. Any other reply is
                // treated as a sample packet.
                if (dataS3[0] == 0x45 && dataS3[1] == 0x52 && dataS3[2] == 0x52) {
                    stopCharging();
                    Log.e("fail", "");
                } else if (dataS3[0] == 0x52 && dataS3[1] == 0x45) {
                    resultState = eResult.pass;
                    Log.e("pass", "");
                } else {
                    // Byte 2 gives the sample count and byte 1 the step added per sample. For
                    // example, with a step of 50 and 3 samples, the times are now+50, now+100 and
                    // now+150, and the voltages come from byte pairs 3–4, 5–6 and 7–8.
                    for (int i = 0; i < dataS3[2]; i++) {
                        xadd += dataS3[1];
                        xList.add(xadd);
                        float voltage = Conversion.intTo2ndDecimalPlace(
                                Conversion.bytesToInt(dataS3[i * 2 + 4], dataS3[i * 2 + 3]));
                        voltageList.add(voltage);
                    }
                    // Each data packet requests the next one, so the stream keeps going until an
                    // end or error reply arrives or blStopCharging is set.
                    nextRealTimeCharging(id);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopCharging();
            }
        }, false, false);
    }

    /**
     * Continues the request chain that getRealTimeCharging started, using the same packet parsing.
     * When the stop flag is set, it sends the skip command in place of another request.
     */
    private void nextRealTimeCharging(int rippleID) {
        if (blStopCharging) {
            sendSkipRippleChartCommand(rippleID);
            Log.e("stop", "");
        } else {
            byte[] dataS2 = {};
            mMainActivity.writeData(dataS2, new Runnable() {
                @Override
                public void run() {
                    byte[] dataS3 = mMainActivity.getNotifyData();
                    long xadd = Calendar.getInstance().getTimeInMillis();
                    if (dataS3[0] == 0x45 && dataS3[1] == 0x52 && dataS3[2] == 0x52) {
                        stopCharging();
                        Log.e("fail", "");
                    } else if (dataS3[0] == 0x52 && dataS3[1] == 0x45) {
                        resultState = eResult.pass;
                        Log.e("pass", "");
                    } else {
                        for (int i = 0; i < dataS3[2]; i++) {
                            xadd += dataS3[1];
                            xList.add(xadd);
                            float voltage = Conversion.intTo2ndDecimalPlace(
                                    Conversion.bytesToInt(dataS3[i * 2 + 4], dataS3[i * 2 + 3]));
                            voltageList.add(voltage);
                        }
                        nextRealTimeCharging(rippleID);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    stopCharging();
                }
            }, false, false);
        }
    }

    /**
     * Pairs each timestamp with the voltage at the same index and adds a record tagged with the
     * connected device address and the test time. The two lists must be the same length, which the
     * packet loop keeps by adding to both together.
     */
    private void createChargingChartDataList(final long testTime, List<Long> xList, List<Float> voltageList) {
        ChargingTestChartRecords list;
        for (int i = 0; i < xList.size(); i++) {
            Log.e("insertChargingTestChart", "insert xList" + xList.get(i));
            list = new ChargingTestChartRecords(StaticParameter.connectedDeviceMac, testTime, xList.get(i), voltageList.get(i));
            chargingTestChartRecordsList.add(list);
            Log.e("insertChargingTestChart", "insert " + count++);
        }
    }

    /**
     * Sends the command that ends the ripple chart, and calls stopCharging before the send and
     * again in both callbacks.
     */
    private void sendSkipRippleChartCommand(int id) {
        stopCharging();
        byte[] dataS2 = {};
        mMainActivity.writeData(dataS2, new Runnable() {
            @Override
            public void run() {
                stopCharging();
                Log.e("nextRealTimeCharging", "stop getting");
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopCharging();
            }
        }, false, false);
    }

    /**
     * Common stop path: setting the flag ends every loop and the request chain, setting fail
     * releases the polling thread's resultState condition, and both dialogs are closed.
     */
    public void stopCharging() {
        blStopCharging = true;
        resultState = eResult.fail;
        dialogDismiss();
    }
}
