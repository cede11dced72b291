/*
 * Runs a battery test as a series of dialogs around exchanges with a device through
 * MainActivity.writeData. startBatteryTest stores the protocol bytes and, if asked, lets the user
 * pick the in-vehicle byte before doBatteryTest sends an 8-byte command. The reply read from
 * getNotifyData picks the next step: a surface-charge countdown, a yes/no question about charging,
 * or the result. Each step replaces the single batteryTestDialog, whose message view the countdown
 * Handler also writes to. goResult hands the latest reply and the charged answer to the fragment,
 * which must implement BatteryResultCallback, and dialogDismiss closes whatever is open.
 */
package com.dalnofen.batteryexpert.BatteryTest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

public class BatteryTestModule {

    private Context mContext;
    private MainActivity mMainActivity;
    private Fragment mFragment;
    /**
     * Same object as mFragment, cast in the constructor; goResult delivers the result through it.
     */
    private BatteryResultCallback mCallback;

    /**
     * Kept between calls, so the rerun started after the countdown reuses the values from
     * startBatteryTest.
     */
    private byte typeProtocol, ratingProtocol;
    /**
     * Needs at least two elements; doBatteryTest sends them in reverse order, element 1 before
     * element 0.
     */
    private byte[] capacityProtocol;
    /**
     * Set to "YES" or "" only by the charged question's buttons and not reset by startBatteryTest,
     * so a reply that goes straight to goResult passes whatever an earlier run left here.
     */
    private String isBatteryCharged = "";

    public BatteryTestModule(Context context, MainActivity mainActivity, Fragment fragment) {
        mContext = context;
        mMainActivity = mainActivity;
        mFragment = fragment;
        // Throws ClassCastException when the fragment does not implement BatteryResultCallback.
        mCallback = (BatteryResultCallback) mFragment;
    }

    /**
     * Only one test dialog is tracked; each new one dismisses the previous before replacing this
     * reference.
     */
    AlertDialog batteryTestDialog;
    private TextView dialogTitle;
    private TextView dialogMsg;
    // Updates the countdown text with the remaining seconds
    private Handler countTimeHandler = new Handler() {
        // Built with the no-argument constructor, so messages from sendEmptyMessage are handled on
        // the Looper of the thread that constructed this module.
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the seconds left, 14 down to 0 from the countdown loop; dialogMsg
            // is the view set by the most recent batteryTestDialog call.
            dialogMsg.setText(mMainActivity.getString(R.string.turn_head_light_on_15_sec, msg.what));
        }
    };

    /**
     * Work is posted to the UI thread, so the dialog fields change only when that Runnable runs,
     * not when this method returns. A button's text, visibility and listener are set only when its
     * text is non-null.
     */
    private void batteryTestDialog(String title, String msg1, String posText, String negText, View.OnClickListener posListener, View.OnClickListener negListener) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (batteryTestDialog != null && batteryTestDialog.isShowing()) {
                    batteryTestDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater layoutInflater = mMainActivity.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.battery_test_dialog, null);
                builder.setView(view);

                var dialogLayout = (LinearLayout) view.findViewById(R.id.cl_battery_test_dialog);
                // Scales the layout's minimum height by the shared portrait factor, e.g. 400 px at
                // 1.5 becomes 600 px.
                dialogLayout.setMinimumHeight((int) (dialogLayout.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));

                dialogTitle = view.findViewById(R.id.tv_battery_test_dialog_title);
                dialogTitle.setText(title);
                dialogMsg = view.findViewById(R.id.tv_battery_test_dialog_msg);
                dialogMsg.setText(msg1);

                AutoSizing.fullAutoSizing(view);

                batteryTestDialog = builder.show();
                // Not cancelable, so it closes only through a button listener or dialogDismiss.
                batteryTestDialog.setCancelable(false);
                if (posText != null) {
                    var btnPos = (Button) view.findViewById(R.id.btn_battery_test_dialog_positive);
                    btnPos.setText(posText);
                    btnPos.setVisibility(View.VISIBLE);
                    btnPos.setOnClickListener(posListener);
                }
                if (negText != null) {
                    var btnNeg = (Button) view.findViewById(R.id.btn_battery_test_dialog_negative);
                    btnNeg.setText(negText);
                    btnNeg.setVisibility(View.VISIBLE);
                    btnNeg.setOnClickListener(negListener);
                }

            }
        });
    }

    /**
     * Stores the protocol bytes for later packets. With askInVehicle, YES sends 1 and NO sends 2
     * as the in-vehicle byte; without it, 1 is sent at once.
     */
    public void startBatteryTest(byte typeProtocol, byte ratingProtocol, byte[] capacityProtocol, boolean askInVehicle) {
        this.typeProtocol = typeProtocol;
        this.ratingProtocol = ratingProtocol;
        this.capacityProtocol = capacityProtocol;
        if (askInVehicle) {
            batteryTestDialog(mMainActivity.getString(R.string.QUESTION), mMainActivity.getString(R.string.in_vehicle_or_not), mMainActivity.getString(R.string.YES), mMainActivity.getString(R.string.NO), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doBatteryTest((byte) 1);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doBatteryTest((byte) 2);
                }
            });
        } else {
            doBatteryTest((byte) 1);
        }
    }

    /**
     * Sends the test command and branches on the reply's second byte, and on its third when the
     * second is 83; any other reply leaves the testing dialog open and does nothing more.
     */
    private void doBatteryTest(byte inVehicle) {
        // Clears the question dialog before the testing dialog appears.
        dialogDismiss();
        DialogHelper.showTestingDialog(mMainActivity);
        // Layout: 66, in-vehicle byte, 1, type, rating, capacity bytes swapped, 1; e.g.
        // capacityProtocol {0x12, 0x34} puts 0x34 at index 5 and 0x12 at index 6.
        byte[] testBatteryCondition = new byte[]{66, inVehicle, 1, typeProtocol, ratingProtocol, capacityProtocol[1], capacityProtocol[0], 1};
        mMainActivity.writeData(testBatteryCondition, new Runnable() {
            @Override
            public void run() {
                byte[] notifyData = mMainActivity.getNotifyData();
                // Thanks to &&, byte 2 is read only when byte 1 is 83, and the reply then needs at
                // least three bytes.
                if (notifyData[1] == (byte) 83 && notifyData[2] == (byte) 1) {
                    DialogHelper.testingDialog.dismiss();
                    // The countdown text starts at 15; the Handler then shows 14 down to 0.
                    batteryTestDialog(mMainActivity.getString(R.string.SURFACE_CHARGE), mMainActivity.getString(R.string.turn_head_light_on_15_sec, 15), null, null, null, null);

                    // An empty write whose Runnable checks the reply that getNotifyData holds when
                    // it runs.
                    mMainActivity.writeData(new byte[]{}, new Runnable() {
                        @Override
                        public void run() {
                            byte[] notifyData2 = mMainActivity.getNotifyData();
                            if (notifyData2[1] == (byte) 83 && notifyData2[2] == (byte) 2) {
                                // Fifteen one-second sleeps, each followed by posting the seconds
                                // left, so the text shows 14 after the first second and 0 after
                                // the fifteenth; the sleeps block whichever thread runs this
                                // Runnable.
                                for (int i = 14; i >= 0; i--) {
                                    // Stops early once the fragment is not visible, closing
                                    // dialogs and skipping the follow-up prompt.
                                    if (mFragment.isVisible()) {
                                        delay(1000);
                                        countTimeHandler.sendEmptyMessage(i);
                                    } else {
                                        dialogDismiss();
                                        return;
                                    }
                                }
                                // After the countdown, OK reruns the whole test with in-vehicle
                                // byte 1, whatever was chosen at the start.
                                batteryTestDialog(mMainActivity.getString(R.string.SURFACE_CHARGE), mMainActivity.getString(R.string.turn_headlights_off), mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doBatteryTest((byte) 1);
                                    }
                                }, null);
                            } else if (notifyData2[1] == (byte) 83 && notifyData2[2] == (byte) 3) {
                                // A third byte of 3 ends this path with a message that OK simply
                                // closes.
                                batteryTestDialog(mMainActivity.getString(R.string.SURFACE_CHARGE), mMainActivity.getString(R.string.no_voltage_drop_detected), mMainActivity.getString(R.string.OK), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        batteryTestDialog.dismiss();
                                    }
                                }, null);
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                        }
                    }, false, true, 20000L);
                } else if (notifyData[1] == (byte) 99) {
                    DialogHelper.testingDialog.dismiss();
                    // Either answer records isBatteryCharged, closes the question, shows the
                    // testing dialog and makes an empty write whose Runnable delivers the result.
                    batteryTestDialog(mMainActivity.getString(R.string.QUESTION), mMainActivity.getString(R.string.is_battery_charged), mMainActivity.getString(R.string.YES), mMainActivity.getString(R.string.NO), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isBatteryCharged = "YES";
                            batteryTestDialog.dismiss();
                            DialogHelper.showTestingDialog(mMainActivity);
                            mMainActivity.writeData(new byte[]{}, new Runnable() {
                                @Override
                                public void run() {
                                    goResult();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    dialogDismiss();
                                }
                            }, false, true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cleared for NO, so a "YES" from an earlier run is not passed on.
                            isBatteryCharged = "";
                            batteryTestDialog.dismiss();
                            DialogHelper.showTestingDialog(mMainActivity);
                            mMainActivity.writeData(new byte[]{}, new Runnable() {
                                @Override
                                public void run() {
                                    goResult();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    dialogDismiss();
                                }
                            }, false, true);
                        }
                    });
                } else if (notifyData[1] == (byte) 116) {
                    // Goes to the result with no question, using the current isBatteryCharged.
                    goResult();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, false, true);
    }

    /**
     * Reads the reply again at call time, so the callback gets whatever getNotifyData holds then;
     * dialogs close only after the callback returns.
     */
    private void goResult() {
        var notifyData = mMainActivity.getNotifyData();
        mCallback.goBatteryTestResult(notifyData, isBatteryCharged);
        dialogDismiss();
    }

    /**
     * Blocks the calling thread; an interruption ends the wait early and is not reported.
     */
    private void delay(int delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception ignored) {
        }
    }

    /**
     * Callable from outside; checks each dialog for null and closes the testing dialog and the
     * test dialog if they are showing.
     */
    public void dialogDismiss() {
        if (DialogHelper.testingDialog != null && DialogHelper.testingDialog.isShowing()) {
            DialogHelper.testingDialog.dismiss();
        }
        if (batteryTestDialog != null && batteryTestDialog.isShowing()) {
            batteryTestDialog.dismiss();
        }
    }
}
