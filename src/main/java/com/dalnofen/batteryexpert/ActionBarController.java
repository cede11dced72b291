/*
 * Builds and drives the app's toolbar: initActionBar finds the toolbar views, scales them and
 * wires their click listeners, and static helpers then let other screens toggle icons, open the
 * scan page or flag an upload error. The attached activity, the views, the scan dialog fragment
 * and the current error message are all static, so every instance and static helper shares them.
 * The static helpers need initActionBar to have run first, because that is where the view fields
 * are set. Clicks lead to back navigation, a popup menu that swaps fragments in R.id.container, a
 * Bluetooth scan dialog, back-stack trimming for Home, and a warning dialog that can restart the
 * upload task.
 */
package com.dalnofen.batteryexpert;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnofen.batteryexpert.Group.GroupPageFragment;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.newUser.NewUserFragment;

import java.util.List;

public class ActionBarController {

    /**
     * Static, so each new controller replaces the activity used by every listener and static
     * helper.
     */
    private static AppCompatActivity mAttachActivity;

    public static Toolbar mToolbar;
    public static ImageView ivActionbarBack, ivMenu, ivScan, ivHome, ivWarn;
    public static TextView tvActionbarTitle;

    PopupWindowCompat popupWindowCompat;

    /**
     * Kept across clicks so the scan listener can decide whether to open a fresh scan dialog or
     * clear the list of the one already showing.
     */
    public static ScanDialogFragment scanDialogFragment = null;

    /**
     * Set by showUploadFailIcon and read when the warning icon is tapped; a code that
     * showUploadFailIcon does not recognise leaves the previous message in place.
     */
    private static String errorMsg;

    View.OnClickListener Back_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAttachActivity.onBackPressed();
        }
    };
    View.OnClickListener ivMenu_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initPopWindow(v);
        }
    };
    View.OnClickListener ivScan_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // If there is no adapter or it is off, the system enable request is started with
            // request code 1, but the scanner check and the dialog below still run without waiting
            // for its result.
            BluetoothAdapter mBluetoothAdapter =
                    ((BluetoothManager) mAttachActivity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mAttachActivity.startActivityForResult(enableBtIntent, 1);
            }

            ((MainActivity) mAttachActivity).checkBluetoothLeScanner();
            // A new fragment is created when none exists, when it has no dialog, or when its
            // dialog is not showing; only a showing dialog is reused, and then its list is just
            // cleared.
            if (scanDialogFragment == null) {
                Log.e("scanDialogFragment", "scanDialogFragment == null");
                scanDialogFragment = new ScanDialogFragment();
                scanDialogFragment.setShowsDialog(false);
                scanDialogFragment.show(mAttachActivity.getSupportFragmentManager(), "ScanDialogFragment");
            } else {
                Log.e("scanDialogFragment", "scanDialogFragment != null");
                if (scanDialogFragment.getDialog() != null) {
                    Log.e("scanDialogFragment", "scanDialogFragment.getDialog() != null");
                    if (!scanDialogFragment.getDialog().isShowing()) {
                        Log.e("scanDialogFragment", "!scanDialogFragment.getDialog().isShowing()");
                        scanDialogFragment = new ScanDialogFragment();
                        scanDialogFragment.setShowsDialog(false);
                        scanDialogFragment.show(mAttachActivity.getSupportFragmentManager(), "ScanDialogFragment");
                    } else {
                        scanDialogFragment.clearScanListData();
                    }

                } else {
                    Log.e("scanDialogFragment", "scanDialogFragment.getDialog() == null");
                    scanDialogFragment = new ScanDialogFragment();
                    scanDialogFragment.setShowsDialog(false);
                    scanDialogFragment.show(mAttachActivity.getSupportFragmentManager(), "ScanDialogFragment");
                }
            }


        }
    };
    View.OnClickListener ivHome_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = mAttachActivity.getSupportFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // Keeps only the first back-stack entry: with entries 0 to 3, popping inclusively from
            // entry 1 removes 1, 2 and 3. With two or fewer entries nothing happens.
            if (backStackCount > 2) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    };

    private View.OnClickListener ivWarn_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The token-taken case is matched by its localized text, so it must equal the string
            // showUploadFailIcon stored for code 204.
            if (errorMsg.equals(mAttachActivity.getString(R.string.cloud_token_was_taken))) {

                DialogHelper.ShowWarningDialog(
                        mAttachActivity,
                        mAttachActivity.getString(R.string.WARNING),
                        errorMsg,
                        false,
                        MainActivity.instance.getString(R.string.YES),
                        MainActivity.instance.getString(R.string.NO),
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.warningAlertDialog.dismiss();

                                // Yes restarts uploading only when a cloud account is set: it sets
                                // bUpload and replaces MainActivity's upload task with a newly
                                // started thread.
                                if (!StaticParameter.cloudAccount.isEmpty()) {
                                    Log.e(this.getClass().getSimpleName(),
                                            "StaticParameter.cloudAccount:" + StaticParameter.cloudAccount);
                                    StaticParameter.bUpload = true;
                                    MainActivity.instance.uploadTask = new UploadTask();
                                    MainActivity.instance.uploadTask.start();
                                }
                            }
                        },
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.warningAlertDialog.dismiss();
                            }
                        });
            } else {

                DialogHelper.ShowWarningDialog(
                        mAttachActivity,
                        mAttachActivity.getString(R.string.WARNING),
                        errorMsg,
                        false,
                        MainActivity.instance.getString(R.string.OK),
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.warningAlertDialog.dismiss();
                            }
                        });
            }

        }
    };

    /**
     * Package-private; stores the activity in the static field, overwriting any earlier one.
     */
    ActionBarController(AppCompatActivity attachActivity) {
        mAttachActivity = attachActivity;
    }

    /**
     * Must run after the activity's layout holding R.id.ic_toolbar is in place, since every view
     * here is looked up from the activity.
     */
    public void initActionBar() {
        Logger.append(Logger.eLogType.info, "-initActionBar", "");


        mToolbar = mAttachActivity.findViewById(R.id.ic_toolbar);
        mAttachActivity.setSupportActionBar(mToolbar);
        //手動處理actionbar 高度

        ViewGroup.LayoutParams p = mToolbar.getLayoutParams();
        // fullAutoSizing below only rescales the children of the view it is given, so the
        // toolbar's own height is scaled here; for example 56 px at a factor of 1.5 becomes 84 px.
        p.height = (int) (p.height * BaseActivity.mAutoScalePCT_size);
        mToolbar.setLayoutParams(p);

        // The views must be looked up before setView, which dereferences them to set the title and
        // listeners.
        getEveryElement();
        setView();

        AutoSizing.fullAutoSizing(mAttachActivity.findViewById(R.id.ic_toolbar));

    }


    private void getEveryElement() {
        tvActionbarTitle = mAttachActivity.findViewById(R.id.tv_actionbar_title);
        ivActionbarBack = mAttachActivity.findViewById(R.id.iv_actionbar_back);
        ivMenu = mAttachActivity.findViewById(R.id.iv_menu);
        ivScan = mAttachActivity.findViewById(R.id.iv_scan);
        ivWarn = mAttachActivity.findViewById(R.id.iv_warn);
        ivHome = mAttachActivity.findViewById(R.id.iv_home);
    }


    private void setView() {

        // Uses the connected device name as it stands when initActionBar runs.
        tvActionbarTitle.setText(StaticParameter.connectedDeviceName);

        ivActionbarBack.setOnClickListener(Back_OCL);
        ivMenu.setOnClickListener(ivMenu_OCL);
        ivScan.setOnClickListener(ivScan_OCL);
        ivWarn.setOnClickListener(ivWarn_OCL);
        ivHome.setOnClickListener(ivHome_OCL);
    }


    public static void hideActionBar() {
        mToolbar.setVisibility(View.GONE);
    }

    public static void showActionBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the same listener as tapping the scan icon, including the Bluetooth enable request.
     */
    public static void showScanPage() {
        Log.e("scanDialogFragment", "showScanPage");
        ivScan.performClick();
    }

    private void initPopWindow(final View anchorView) {

        View popWindowView = LayoutInflater.from(mAttachActivity).inflate(R.layout.custom_menu, null, false);

        LinearLayout homeLayout = popWindowView.findViewById(R.id.ll_home);
        LinearLayout profileLayout = popWindowView.findViewById(R.id.ll_profile);
        LinearLayout groupLayout = popWindowView.findViewById(R.id.ll_group);
        LinearLayout logoutLayout = popWindowView.findViewById(R.id.ll_logout);

        AutoSizing.fullAutoSizing(popWindowView);

        // The final true makes the popup focusable, so it takes focus while shown.
        final PopupWindow popWindow = new PopupWindow(popWindowView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.anim.anim_pop);
        popWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views instead of being consumed
        // here.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.showAsDropDown(anchorView, 0, 0);

        // Home clears every fragment and puts HomeFragment in without a back-stack entry, so Back
        // does not return to the page shown before it.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                removeAllFragments();

                FragmentTransaction ft = mAttachActivity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, new HomeFragment());
                ft.commit();
            }
        });

        // Unlike Home and Group, Profile is added to the back stack, so Back returns to the page
        // shown before it.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                FragmentTransaction ft = mAttachActivity.getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.container, new NewUserFragment(false));
                ft.commit();

            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                FragmentTransaction ft = mAttachActivity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, new GroupPageFragment());
                ft.commit();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An upload thread that is still alive is stopped before the device disconnect
                // begins.
                if (MainActivity.instance.uploadTask != null) {
                    if (MainActivity.instance.uploadTask.isAlive())
                        MainActivity.instance.uploadTask.stopThread();
                }

                popWindow.dismiss();
                ((MainActivity) mAttachActivity).waitingDisconnect();

                // The menu's Home and Group replace the page without a back stack entry, so every
                // fragment is removed first; popping one entry then leaves Login alone.
                removeAllFragments();
                mAttachActivity.getSupportFragmentManager().popBackStack();
            }
        });

    }

    /** Removes every fragment, each in its own commit; the back stack is left as it is. */
    private void removeAllFragments() {
        List<Fragment> fragments =
                mAttachActivity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {

            // Each fragment is removed in its own commit, and commit schedules the transaction
            // instead of running it at once.
            mAttachActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }


    /**
     * Back mode also hides the scan icon; showMenuBtn below does not make it visible again.
     */
    public static void showBackBtn() {
        ivMenu.setVisibility(View.GONE);
        ivActionbarBack.setVisibility(View.VISIBLE);
        ivScan.setVisibility(View.GONE);
    }

    public static void showMenuBtn() {
        ivMenu.setVisibility(View.VISIBLE);
        ivActionbarBack.setVisibility(View.GONE);
    }

    public static void showHomeBtn() {
        ivHome.setVisibility(View.VISIBLE);
    }

    public static void hideHomeBtn() {
        ivHome.setVisibility(View.GONE);
    }

    /**
     * Shows the warning icon and picks the message for the code: 241 and 243 both map to the
     * server-error string, 221 to account-not-exist, 204 to token-taken, 888 to network error, 201
     * to token-missing and 203 to token-invalid.
     */
    public static void showUploadFailIcon(int errorCode) {
        ivWarn.setVisibility(View.VISIBLE);

        if (errorCode == 241) {
            errorMsg = mAttachActivity.getString(R.string.cloud_server_error);
        } else if (errorCode == 243) {
            errorMsg = mAttachActivity.getString(R.string.cloud_server_error);
        } else if (errorCode == 221) {
            errorMsg = mAttachActivity.getString(R.string.cloud_account_not_exist);
        } else if (errorCode == 204) {
            errorMsg = mAttachActivity.getString(R.string.cloud_token_was_taken);
        } else if (errorCode == 888) {
            errorMsg = mAttachActivity.getString(R.string.cloud_network_error);
        } else if (errorCode == 201) {
            errorMsg = mAttachActivity.getString(R.string.cloud_token_missing);
        } else if (errorCode == 203) {
            errorMsg = mAttachActivity.getString(R.string.cloud_token_invalid);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the neighbouring toolbar icons do not
     * shift.
     */
    public static void hideUploadFailIcon() {
        ivWarn.setVisibility(View.INVISIBLE);
    }
}
