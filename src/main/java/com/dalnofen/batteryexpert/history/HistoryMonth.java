/*
 * A fragment that shows a month calendar, marks each day that has stored test records, and opens a
 * device list for a tapped day. onAttach keeps the host activity and a repository, and onResume
 * binds the views and starts the first load. initCalendarData works out the month's time range on
 * the shared currentCalendar, then reads six date cursors on a worker thread. It packs the test
 * types seen on each day into one number and posts the result to the calendar on the UI thread.
 * Tapping a marked day queries that day's records off the UI thread, collects the distinct device
 * MACs and shows HistoryMonthDialogFragment through mHandler.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BTWBleDevice;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Of the three calendar callbacks, month changes and day selection do work; the year-change
 * callback only logs.
 */
public class HistoryMonth extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    /**
     * Set by a cast in onAttach, so the host activity must be a MainActivity or attaching throws
     * ClassCastException.
     */
    private MainActivity mMainActivity;
    private Context mContext;
    private final String TAG = this.getClass().getSimpleName();

    private CalendarView mCalendarView;
    private TextView tvCurrentMonth;
    private TextView tvHistoryMonthIndicatorBm;
    private ImageView ivMonthPrevious, ivMonthNext;
    private TesterRepository mRepository;
    /**
     * The month being displayed, shared by setView, the arrow listeners, initCalendarData and
     * onMonthChange; after initCalendarData runs it rests on the last second of the loaded month.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the day-selection worker posts to it to reach that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
        mContext = context;
        // Built from the Application rather than the activity, so the repository does not hold the
        // activity itself.
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.showActionBar();
        ActionBarController.tvActionbarTitle.setText(R.string.History);
        ActionBarController.showBackBtn();
        ActionBarController.ivScan.setVisibility(View.GONE);
        ActionBarController.hideHomeBtn();
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.history_months, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.append(Logger.eLogType.info, this.getClass().getSimpleName() + "-onResume", "onResume");
        // The views are looked up again and the calendar reconfigured on every resume, because a
        // new view is created when the user comes back to this fragment.
        getEveryElement();
        setView();

    }

    private void getEveryElement() {
        // getView() is only non-null after onCreateView, which holds here because this runs from
        // onResume.
        mCalendarView = getView().findViewById(R.id.calendarView);
        tvCurrentMonth = getView().findViewById(R.id.tv_month_day);
        ivMonthPrevious = getView().findViewById(R.id.iv_month_previous);
        ivMonthNext = getView().findViewById(R.id.iv_month_next);
        tvHistoryMonthIndicatorBm = getView().findViewById(R.id.tv_history_month_indicator_bm);
    }

    private void setView() {
        tvHistoryMonthIndicatorBm.setText(getString(R.string.Live_Monitor));

        ivMonthPrevious.setOnClickListener(ivMonthPrevious_OCL);
        ivMonthNext.setOnClickListener(ivMonthNext_OCL);

        //设置日期选择事件
        mCalendarView.setOnCalendarSelectListener(this);
        //设置年份改变事件
        mCalendarView.setOnYearChangeListener(this);
        //设置月份改变事件
        mCalendarView.setOnMonthChangeListener(this);

        //设置固定模式
        mCalendarView.setFixMode();
        // The library creates the week view, month view and week bar from these classes.
        mCalendarView.setWeekView(SolarWeekView.class);
        mCalendarView.setMonthView(CalendarMonthView.class);
        mCalendarView.setWeekBar(SolarWeekBar.class);

        // A new CalendarView (after Back) opens on the current month: show currentCalendar's.
        mCalendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, 1);
        // The cells are filled straight away for the restored month instead of waiting for a
        // month-change callback.
        initCalendarData(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
    }

    private View.OnClickListener ivMonthPrevious_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label and cells are reloaded from currentCalendar as it stands when scrollToPre
            // returns; onMonthChange also resets currentCalendar and reloads whenever the view
            // reports a month change.
            mCalendarView.scrollToPre();
            initCalendarData(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
        }
    };

    private View.OnClickListener ivMonthNext_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCalendarView.scrollToNext();
            initCalendarData(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
        }
    };

    /**
     * Takes a 1-based month. It computes the month's [start, end] range in milliseconds, updates
     * the header text and marks the calendar in the background; currentCalendar is left changed
     * afterwards.
     */
    private void initCalendarData(final int year, final int month) {
        Log.e("initCalendarData", "year:" + year + " month:" + month);

        // The month is set before asking for the day range so that getActualMaximum covers the
        // target month, using whatever year currentCalendar already holds; for example, February
        // gives 28 or 29.
        currentCalendar.set(Calendar.MONTH, month - 1);
        final int firstDayOfMonth = currentCalendar.getActualMinimum(Calendar.DATE);
        final int lastDayOfMonth = currentCalendar.getActualMaximum(Calendar.DATE);

        Log.e("initCalendarData", "firstDayOfMonth:" + firstDayOfMonth + " lastDayOfMonth:" + lastDayOfMonth);

        // The start is the first day at 00:00:00. Milliseconds are not reset here, so they stay at
        // whatever onMonthChange's clear() or an earlier value left.
        currentCalendar.set(year, month - 1, firstDayOfMonth, 0, 0, 0);
        final long startTime = currentCalendar.getTimeInMillis();

        // The end is the last day at 23:59:59; for a 30-day month this sets day 30.
        currentCalendar.set(year, month - 1, lastDayOfMonth, 23, 59, 59);
        final long endTime = currentCalendar.getTimeInMillis();

        Log.e("initCalendarData", "startTime:" + startTime + " endTime:" + endTime);
        // The month name is localised for the default locale, producing header text such as
        // "March" followed by the year.
        String displayMonth = currentCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        tvCurrentMonth.setText(displayMonth + " " + year);

        // Filled on the worker thread and only handed to the calendar afterwards through post, so
        // the map is not shared while it is still being built.
        final Map<String, com.haibin.calendarview.Calendar> mSchemeData = new HashMap<>();
        // The six repository queries run here so the database reads stay off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Each cursor's column 0 is read below as an epoch-millisecond time within
                // [startTime, endTime].
                Cursor cursorLV = mRepository.getLMDateForCalendar(startTime, endTime, StaticParameter.userEmail);
                Cursor cursorVM = mRepository.getVMDateForCalendar(startTime, endTime, StaticParameter.userEmail);
                Log.e("initCalendarData", "Voltage Monitor Days:" + cursorLV.getCount());

                Cursor cursorBT = mRepository.getBTDateForCalendar(startTime, endTime, StaticParameter.userEmail);
                Log.e("initCalendarData", "Battery Test Days:" + cursorBT.getCount());

                Cursor cursorCT = mRepository.getCTDateForCalendar(startTime, endTime, StaticParameter.userEmail);
                Cursor cursorCHT = mRepository.getCHTDateForCalendar(startTime, endTime, StaticParameter.userEmail);
                Cursor cursorINT = mRepository.getINTDateForCalendar(startTime, endTime, StaticParameter.userEmail);

                // Each test type multiplies the day's value by its own prime factor
                int[] dayArray = new int[lastDayOfMonth+1];
                // dayArray has lastDayOfMonth+1 slots so it can be indexed directly by day of
                // month, and slot 0 is never used. For example, a day with a Battery Test and a
                // Cranking Test ends at 3*5 = 15, and a day with all six types ends at
                // 2*3*5*7*11*13 = 30030, which fits in an int.
                int resultNum;

                //Live Monitor
                if (cursorLV.getCount() > 0) {
                    // lastDay starts at 0, which no real day matches. It only skips rows that
                    // directly follow a row for the same day, so a type adds its factor once per
                    // day when the cursor returns that day's rows together.
                    int lastDay = 0;
                    cursorLV.moveToFirst();
                    do {
                        Long calDate = cursorLV.getLong(0);
                        // The "dd" pattern formats the day of month in the default time zone, so
                        // "07" parses to index 7.
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            // An untouched day starts from this type's factor; a day already
                            // marked by an earlier type is multiplied by it, keeping each type's
                            // prime in the product.
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 2;
                            }else{
                                resultNum = 2;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorLV.moveToNext());
                }

                //Battery Test
                if (cursorBT.getCount() > 0) {
                    int lastDay = 0;
                    cursorBT.moveToFirst();
                    do {
                        Long calDate = cursorBT.getLong(0);
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 3;
                            }else{
                                resultNum = 3;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorBT.moveToNext());
                }

                //Cranking Test
                if (cursorCT.getCount() > 0) {
                    int lastDay = 0;
                    cursorCT.moveToFirst();
                    do {
                        Long calDate = cursorCT.getLong(0);
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 5;
                            }else{
                                resultNum = 5;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorCT.moveToNext());
                }

                //Charging Test
                if (cursorCHT.getCount() > 0) {
                    int lastDay = 0;
                    cursorCHT.moveToFirst();
                    do {
                        Long calDate = cursorCHT.getLong(0);
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 7;
                            }else{
                                resultNum = 7;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorCHT.moveToNext());
                }

                //In Vehicle Test
                if (cursorINT.getCount() > 0) {
                    int lastDay = 0;
                    cursorINT.moveToFirst();
                    do {
                        Long calDate = cursorINT.getLong(0);
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 11;
                            }else{
                                resultNum = 11;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorINT.moveToNext());
                }

                //Voltage Monitor
                if (cursorVM.getCount() > 0) {
                    int lastDay = 0;
                    cursorVM.moveToFirst();
                    do {
                        Long calDate = cursorVM.getLong(0);
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date(calDate)));
                        if (lastDay != day) {
                            if( dayArray[day]!=0) {
                                resultNum = dayArray[day] * 13;
                            }else{
                                resultNum = 13;
                            }
                            dayArray[day] = resultNum;
                            lastDay = day;
                        }

                    } while (cursorVM.moveToNext());
                }
                // All six cursors are closed only after every loop has finished with them.
                cursorLV.close();
                cursorVM.close();
                cursorBT.close();
                cursorCT.close();
                cursorCHT.close();
                cursorINT.close();
                // Only days with a product above zero get a scheme, so days without records and
                // slot 0 stay unmarked.
                for(int i=0;i<dayArray.length;i++){
                    if(dayArray[i]>0) {
                        // The map is keyed by the library calendar's string form, and two
                        // calendars with identical fields are built for the key and the value.
                        mSchemeData.put(getSchemeCalendar(year, month, i, String.valueOf(dayArray[i])).toString(),
                                getSchemeCalendar(year, month, i, String.valueOf(dayArray[i])));
                    }
                }

                // setSchemeDate must run on the UI thread, so the finished map is posted to the
                // calendar view.
                mCalendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCalendarView.setSchemeDate(mSchemeData);
                    }
                });
            }
        }).start();
    }


    /**
     * Builds a library calendar for one day (month 1-based) whose scheme text is the prime
     * product. It always attaches all six colour-tagged sub-schemes "lv", "bt", "ct", "cht", "int"
     * and "vm", in the same order as the factors 2, 3, 5, 7, 11 and 13, whatever the product
     * holds.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(mContext.getResources().getColor(R.color.lightBlue));
        calendar.setScheme(text);
        calendar.addScheme(mContext.getResources().getColor(R.color.themeRed), "lv");
        calendar.addScheme(mContext.getResources().getColor(R.color.lightBlue), "bt");
        calendar.addScheme(mContext.getResources().getColor(R.color.white), "ct");
        calendar.addScheme(mContext.getResources().getColor(R.color.homeChartAxis), "cht");
        calendar.addScheme(mContext.getResources().getColor(R.color.themeGood), "int");
        calendar.addScheme(mContext.getResources().getColor(R.color.recharge_and_retest), "vm");

        return calendar;
    }

    /**
     * Days outside the calendar's range need no handling.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    //Go to DialogFragment
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Log.e(TAG, "onCalendarSelect: ");
        // Only days that received a scheme, meaning at least one record, go on to a lookup.
        if (!calendar.hasScheme()) {
            return;
        }

        long timeStamp = calendar.getTimeInMillis();
        int selectYear = calendar.getYear();
        int selectMonth = calendar.getMonth();
        int selectDay = calendar.getDay();
        Log.e("onCalendarSelect", "timeStamp: " + timeStamp + "/" + calendar.getYear() + "/" + calendar.getMonth() + "/" + calendar.getDay());
        // Rebuilds local midnight of the selected day with every time field zeroed, so the record
        // queries cover exactly that day from 00:00:00.000.
        final java.util.Calendar correctTimestamp = java.util.Calendar.getInstance();
        correctTimestamp.set(java.util.Calendar.YEAR, selectYear);
        correctTimestamp.set(Calendar.MONTH, selectMonth - 1);
        correctTimestamp.set(Calendar.DATE, selectDay);
        correctTimestamp.set(Calendar.HOUR_OF_DAY, 0);
        correctTimestamp.set(Calendar.MINUTE, 0);
        correctTimestamp.set(Calendar.SECOND, 0);
        correctTimestamp.set(Calendar.MILLISECOND, 0);


        Log.e("onCalendarSelect", "correctTimestamp: " + correctTimestamp.getTimeInMillis());


        // Only a user tap opens the dialog; selections not made by a click stop after the
        // timestamp logging.
        if (isClick) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Each query uses the window from midnight to midnight plus 86,400,000 ms,
                    // which is 24 hours.
                    final List<BatteryTestRecords> listBatteryTestRecords = mRepository.getBatteryTestRecords(correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    final List<CrankingTestRecords> listCrankingTestRecords = mRepository.getCrankingTestRecords(correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    final List<ChargingTestRecords> listChargingTestRecords = mRepository.getChargingTestRecords(correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    final List<LiveMonitorRecords> listLiveMonitorHistory = mRepository.getLiveMonitorHistory(correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    final List<InVehicleTestRecords> listInVehicleTestRecords = mRepository.getInVehicleTestRecords(2, correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    final List<VoltageMonitorTestRecords> listVoltageMonitorTestRecords = mRepository.getVoltageMonitorTestRecords(correctTimestamp.getTimeInMillis(), correctTimestamp.getTimeInMillis() + 24 * 60 * 60 * 1000);
                    // Collects distinct MACs in first-seen order across Battery, Cranking,
                    // Charging, In Vehicle, Live Monitor and Voltage Monitor records; contains()
                    // keeps a device that appears in several lists from being added twice.
                    List<String> listMaster = new ArrayList<>();

                    if (listBatteryTestRecords.size() > 0) {
                        for (int i = 0; i < listBatteryTestRecords.size(); i++) {
                            if (!listMaster.contains(listBatteryTestRecords.get(i).mac)) {
                                listMaster.add(listBatteryTestRecords.get(i).mac);
                            }
                        }
                    }

                    if (listCrankingTestRecords.size() > 0) {
                        for (int i = 0; i < listCrankingTestRecords.size(); i++) {
                            if (!listMaster.contains(listCrankingTestRecords.get(i).mac)) {
                                listMaster.add(listCrankingTestRecords.get(i).mac);
                            }
                        }
                    }

                    if (listChargingTestRecords.size() > 0) {
                        for (int i = 0; i < listChargingTestRecords.size(); i++) {
                            if (!listMaster.contains(listChargingTestRecords.get(i).mac)) {
                                listMaster.add(listChargingTestRecords.get(i).mac);
                            }
                        }
                    }

                    if (listInVehicleTestRecords.size() > 0) {
                        Log.e(TAG, "listINT.size(): " + listInVehicleTestRecords.size());
                        for (int i = 0; i < listInVehicleTestRecords.size(); i++) {
                            if (!listMaster.contains(listInVehicleTestRecords.get(i).mac)) {
                                listMaster.add(listInVehicleTestRecords.get(i).mac);
                            }
                        }
                    }

                    if (listLiveMonitorHistory.size() > 0) {
                        for (int i = 0; i < listLiveMonitorHistory.size(); i++) {
                            if (!listMaster.contains(listLiveMonitorHistory.get(i).mac)) {
                                listMaster.add(listLiveMonitorHistory.get(i).mac);
                            }
                        }
                    }

                    if (listVoltageMonitorTestRecords.size() > 0) {
                        for (int i = 0; i < listVoltageMonitorTestRecords.size(); i++) {
                            if (!listMaster.contains(listVoltageMonitorTestRecords.get(i).mac)) {
                                listMaster.add(listVoltageMonitorTestRecords.get(i).mac);
                            }
                        }
                    }

                    // Filled on the worker thread and handed to the dialog after the post; a MAC
                    // with no DeviceInfo row is left out.
                    final List<BTWBleDevice> temp = new ArrayList<>();

                    for (int i = 0; i < listMaster.size(); i++) {
                        DeviceInfo deviceinfo = mRepository.getDeviceInfo(listMaster.get(i));
                        if (deviceinfo != null) {
                            BTWBleDevice device = new BTWBleDevice(listMaster.get(i), deviceinfo.deviceName, 0);
                            temp.add(device);
                            Log.e(TAG,"deviceMAC:"+listMaster.get(i) + " deviceName:" + deviceinfo.deviceName);
                        }
                    }

                    // Moves the fragment transaction onto the Handler's thread, because show()
                    // must not run on this worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Committing a fragment transaction after the activity has saved its
                            // state throws IllegalStateException, so the dialog is skipped in that
                            // case.
                            if (mMainActivity.getSupportFragmentManager().isStateSaved()) {
                                return;
                            }
                            // The dialog receives the device list and the selected day's midnight
                            // Calendar.
                            HistoryMonthDialogFragment dialogFragment = new HistoryMonthDialogFragment(temp, correctTimestamp);
                            dialogFragment.setShowsDialog(false);
                            dialogFragment.show(mMainActivity.getSupportFragmentManager(), "HistoryMonthDialogFragment");
                        }
                    });

                }
            }).start();
        }
    }


    @Override
    public void onYearChange(int year) {
        Log.e(this.TAG, "onYearChange: " + year);
    }

    @Override
    public void onMonthChange(int year, int month) {
        Log.e(this.TAG, "onMonthChange: " + month);
        // clear() zeroes every field, including time and milliseconds, so after year and month are
        // set the calendar points at day 1, 00:00:00.000 of the new month.
        currentCalendar.clear();
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, month - 1);

        String displayMonth = currentCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        tvCurrentMonth.setText(displayMonth + " " + year);
        // Reloads the markers for the month the calendar view now shows; initCalendarData also
        // writes the header text again.
        initCalendarData(year, month);
    }
}
