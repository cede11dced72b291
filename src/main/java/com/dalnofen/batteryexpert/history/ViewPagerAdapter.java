/*
 * Supplies the five tabs of a history pager. Each page is a new HistoryRecordFragment built from
 * the tab index 0 to 4 and from the same time and mac given to the constructor, and each title
 * comes from a string resource for one test type. getCount fixes the count at 5, so the pager only
 * asks for positions that the switches cover; any other position gets null.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalnofen.batteryexpert.R;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    Context mContext;
    long time;
    String mac;

    public ViewPagerAdapter(@NonNull FragmentManager fm, Context context,long time,String mac) {
        super(fm);
        mContext = context;
        this.time = time;
        this.mac = mac;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The index passed matches the position, so fragment N is paired with the title at
                // position N in getPageTitle.
                return new HistoryRecordFragment(0,time,mac);
            case 1:
                return new HistoryRecordFragment(1,time,mac);
            case 2:
                return new HistoryRecordFragment(2,time,mac);
            case 3:
                return new HistoryRecordFragment(3,time,mac);
            case 4:
                return new HistoryRecordFragment(4,time,mac);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Resolved through mContext on each call, so titles follow the current locale's
                // resources.
                return mContext.getString(R.string.Battery_Test);
            case 1:
                return mContext.getString(R.string.Cranking_Test);
            case 2:
                return mContext.getString(R.string.Charging_Test);
            case 3:
                return mContext.getString(R.string.In_Vehicle_Test);
            case 4:
                return mContext.getString(R.string.Voltage_Monitor);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
