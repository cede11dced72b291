/*
 * Base for activities that show fragments in one container, plus a helper that measures the screen
 * against a reference size. Replacements asked for while the activity is paused are wrapped in
 * deferred transactions, queued, and replayed in order once it resumes. Otherwise they commit at
 * once. The running flag set by onResume and onPause decides which path a request takes, and
 * onPostResume drains the queue. GetScreenSizeInInches fills static ratios that every instance
 * shares.
 */
package com.dalnofen.batteryexpert;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Smaller of the two portrait ratios, so a layout scaled by it fits in both directions;
     * static, so the last measurement by any activity wins.
     */
    public static double mAutoScalePCT_size; // 宽高比例，长方形取小的
    public static double mAutoScalePCT_Width_Port, mAutoScalePCT_Height_Port; // 宽高比例
    /**
     * Starts true so requests made before the first pause commit directly; false from onPause
     * until the next onResume.
     */
    private boolean activityIsRunning = true;
    Queue<DeferredFragmentTransaction> deferredFragmentTransactions = new ArrayDeque<>();

    public double mWidthPixels, mHeightPixels;
    /**
     * Container view for every replace here; it is read again at commit time, deferred commits
     * included.
     */
    protected abstract int getFragmentContainerId();
    private String TAG = this.getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsRunning = false;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Run the fragment transactions that were deferred while paused
        while (!deferredFragmentTransactions.isEmpty()) {
            // onResume has already set the running flag back to true, so each queued commit goes
            // straight to the internal replace instead of queueing again.
            deferredFragmentTransactions.remove().commit();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");
    }

    /**
     * Divides the pixel size by densityDpi to get inches, then by the reference size from Protocol
     * to get a ratio; for example 1080 px at 480 dpi is 2.25 in, so the width ratio is 2.25 over
     * the reference width.
     */
    public void GetScreenSizeInInches() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
        // The real or raw size methods report the whole display and are called by reflection; any
        // failure keeps the metrics values.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {//為了更精準取得螢幕大小
            try {
                mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                mHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {//為了更精準取得螢幕大小
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                mWidthPixels = realSize.x;
                mHeightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mAutoScalePCT_Width_Port = (double) mWidthPixels / dm.densityDpi / Protocol.Nexus7WidthInInches;
        mAutoScalePCT_Height_Port = (double) mHeightPixels / dm.densityDpi / Protocol.Nexus7HeightInInches;
        // The smaller ratio wins, so 0.8 wide and 0.9 high gives 0.8.
        if (mAutoScalePCT_Width_Port > mAutoScalePCT_Height_Port)
            mAutoScalePCT_size = mAutoScalePCT_Height_Port;
        else
            mAutoScalePCT_size = mAutoScalePCT_Width_Port;

        Log.i("Size Rate", "mAutoScalePCT_size = " + mAutoScalePCT_size +
                ", mAutoScalePCT_Width_Port = " + mAutoScalePCT_Width_Port + ", mAutoScalePCT_Height_Port = " + mAutoScalePCT_Height_Port);
    }

    /**
     * When paused, captures the arguments in a deferred transaction and returns without touching
     * the fragment manager; the replace then happens after resume.
     */
    public void replaceFragment(final BaseFragment nextFragemnt, final boolean addToStack, final boolean allowable) {
        if (!activityIsRunning) {
            DeferredFragmentTransaction fragmentTransaction = new DeferredFragmentTransaction() {
                @Override
                public void commit() {
                    replaceFragmentInternal(nextFragemnt, addToStack, allowable);
                }
            };
            fragmentTransaction.setContentFrameId(getFragmentContainerId());
            fragmentTransaction.setReplacingFragment(nextFragemnt);
            deferredFragmentTransactions.add(fragmentTransaction);
            return;
        } else {
            replaceFragmentInternal(nextFragemnt, addToStack, allowable);
        }
    }

    /**
     * A null fragment does nothing. addToStack lets Back undo the replace, and allowable uses
     * commitAllowingStateLoss so a commit after state is saved does not throw, though the change
     * can be lost on restore.
     */
    private void replaceFragmentInternal(BaseFragment nextFragemnt, boolean addToStack, boolean allowable) {
        if (nextFragemnt != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (addToStack)
                ft.addToBackStack(null);

            try {
                ft.replace(getFragmentContainerId(), nextFragemnt);
                if (allowable) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Like the untagged version, but passes the tag to replace so the fragment can be found by it
     * later.
     */
    public void replaceFragment(final BaseFragment nextFragemnt, final String tagName, final boolean addToStack, final boolean allowable) {
        if (!activityIsRunning) {
            DeferredFragmentTransaction fragmentTransaction = new DeferredFragmentTransaction() {
                @Override
                public void commit() {
                    replaceFragmentInternal(nextFragemnt, tagName, addToStack, allowable);
                }
            };
            fragmentTransaction.setContentFrameId(getFragmentContainerId());
            fragmentTransaction.setReplacingFragment(nextFragemnt);
            deferredFragmentTransactions.add(fragmentTransaction);
            return;
        } else {
            replaceFragmentInternal(nextFragemnt, tagName, addToStack, allowable);
        }
    }

    private void replaceFragmentInternal(BaseFragment nextFragemnt, String tagName, boolean addToStack, boolean allowable) {
        if (nextFragemnt != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (addToStack)
                ft.addToBackStack(null);

            try {
                ft.replace(getFragmentContainerId(), nextFragemnt, tagName);
                if (allowable) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Sets the bundle as the fragment's arguments before delegating; a null fragment is dropped
     * here, not deferred.
     */
    public void replaceFragment(BaseFragment nextFragemnt, boolean addToStack,
                                boolean allowable, Bundle bundle) {
        if (nextFragemnt != null) {
            nextFragemnt.setArguments(bundle);
            replaceFragment(nextFragemnt, addToStack, allowable);
        }
    }

    public void replaceFragment(BaseFragment nextFragemnt, String tagName, boolean addToStack,
                                boolean allowable, Bundle bundle) {
        if (nextFragemnt != null) {
            nextFragemnt.setArguments(bundle);
            replaceFragment(nextFragemnt, tagName, addToStack, allowable);
        }
    }

    public void RemoveFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void RemoveAllFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Pops entry 1 and everything above it, leaving only the first entry; with entries 0 to 3 only
     * entry 0 stays, and with one entry or none nothing happens.
     */
    public void BackToHome() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack(fm.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
