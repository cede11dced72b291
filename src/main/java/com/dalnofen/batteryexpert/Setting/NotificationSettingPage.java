/*
 * Lets the user turn the periodic notification on or off and pick its interval from six seek-bar
 * stops. The state lives in the shared StaticParameter fields bNotification and
 * iNotificationFrequency (in minutes). Each change writes them to the repository under
 * StaticParameter.userEmail and reschedules the NotificationReceiver broadcast through
 * AlarmManager. onResume builds the repository and wires the views, refreshNotificationButton
 * keeps the buttons and bar in step with the stored state, and onPause saves once more.
 */
package com.dalnofen.batteryexpert.Setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NotificationReceiver;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

public class NotificationSettingPage extends BaseFragment {
    private MainActivity mMainActivity;
    TesterRepository mRepository;

    TickSeekBar seekBar;
    private TextView tvFrequency;
    private Button btnOn;
    private Button btnOff;
    /**
     * Maps each tick position to a label and an interval in minutes: 0→5, 20→30, 40→60, 60→480,
     * 80→720, 100→1440. Any other progress value matches no case and leaves both unchanged.
     */
    OnSeekChangeListener seekBar_OSCL = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            Log.e("seekBar_OSCL", "" + seekParams.progress);
            switch (seekParams.progress){
                case 0:
                    tvFrequency.setText(getString(R.string.minute_5));
                    StaticParameter.iNotificationFrequency = 5;
                    break;
                case 20:
                    tvFrequency.setText(getString(R.string.minute_30));
                    StaticParameter.iNotificationFrequency = 30;
                    break;

                case 40:
                    tvFrequency.setText(getString(R.string.hour_1));
                    StaticParameter.iNotificationFrequency = 60;
                    break;
                case 60:
                    tvFrequency.setText(getString(R.string.hour_8));
                    StaticParameter.iNotificationFrequency = 480;
                    break;
                case 80:
                    tvFrequency.setText(getString(R.string.hour_12));
                    StaticParameter.iNotificationFrequency = 720;
                    break;
                case 100:
                    tvFrequency.setText(getString(R.string.hour_24));
                    StaticParameter.iNotificationFrequency = 1440;
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(TickSeekBar seekBar) {
            Log.e("seekBar_OSCL", "onStartTrackingTouch: " );
        }

        @Override
        public void onStopTrackingTouch(TickSeekBar seekBar) {
            Log.e("seekBar_OSCL", "onStopTrackingTouch: ");
            // Rescheduling on release rather than while dragging gives one cancel-and-set per
            // gesture. With notifications off, it only cancels the pending alarm.
            handleNotification(StaticParameter.bNotification);
            saveNotificationValue();
        }
    };
    View.OnClickListener btnOn_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("handleNotification", "btnOn_OCL true");
            // The flag is set before saving and refreshing, since both read it from
            // StaticParameter rather than from this click.
            StaticParameter.bNotification = true;
            handleNotification(true);
            saveNotificationValue();
            // Swaps which button is visible, so only the action that changes the current state is
            // shown.
            refreshNotificationButton();
        }
    };
    View.OnClickListener btnOff_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("handleNotification", "btnOn_OCL false");
            StaticParameter.bNotification = false;
            handleNotification(false);
            saveNotificationValue();
            refreshNotificationButton();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires MainActivity as host; it supplies the Application for the repository
        // and the context for the alarm and intent.
        mMainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.Setting);
        ActionBarController.showBackBtn();
        return inflater.inflate(R.layout.notification_setting_page, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new repository is made on every resume, so the listeners and onPause have one once the
        // page is shown.
        mRepository = new TesterRepository(mMainActivity.getApplication());
        getEveryElement();
        setView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves again on leaving the page, so the values reach the repository even if no listener
        // ran.
        mRepository.updateUser(StaticParameter.userEmail, StaticParameter.bNotification, StaticParameter.iNotificationFrequency);
    }

    private void getEveryElement() {
        seekBar = getView().findViewById(R.id.seek_bar1);
        tvFrequency = getView().findViewById(R.id.tv_frequency);
        btnOn = getView().findViewById(R.id.btn_on);
        btnOff = getView().findViewById(R.id.btn_off);
    }

    private void setView() {
        // Six ticks give the six stops that the switches in the listener and in setSeekBar expect.
        seekBar.setTickCount(6);
        seekBar.setOnSeekChangeListener(seekBar_OSCL);
        btnOn.setOnClickListener(btnOn_OCL);
        btnOff.setOnClickListener(btnOff_OCL);
        // Restores the buttons, label and bar from the current StaticParameter values before any
        // user input.
        refreshNotificationButton();
    }

    private void refreshNotificationButton() {
        if(StaticParameter.bNotification){
            btnOn.setVisibility(View.GONE);
            btnOff.setVisibility(View.VISIBLE);
        } else {
            btnOn.setVisibility(View.VISIBLE);
            btnOff.setVisibility(View.GONE);
        }
        setSeekBar();
    }

    /**
     * Cancels any alarm for the NotificationReceiver broadcast with request code 121. When
     * switcher is true, it sets a new exact RTC_WAKEUP alarm for the current time, so the receiver
     * fires at once. The same code and intent are used each time, so cancel matches the earlier
     * PendingIntent.
     */
    private void handleNotification(boolean switcher){
        AlarmManager mAlarmManager = (AlarmManager) mMainActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mMainActivity, NotificationReceiver.class);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older releases pass FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if(pendingIntent != null){
            Log.e("handleNotification", "pendingIntent != null");
            mAlarmManager.cancel(pendingIntent);
        }

        Log.e("handleNotification", "switcher:" + switcher + " System.currentTimeMillis():" + System.currentTimeMillis());

        if(switcher){
            // From API 31, exact alarms need permission; when canScheduleExactAlarms is false no
            // alarm is set, and the earlier one stays cancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (mAlarmManager.canScheduleExactAlarms()) {
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
                }
            } else {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
            }
        }

    }

    private void saveNotificationValue(){
        // Writes the on/off flag and the interval in minutes together, keyed by
        // StaticParameter.userEmail.
        mRepository.updateUser(StaticParameter.userEmail, StaticParameter.bNotification, StaticParameter.iNotificationFrequency);
    }

    /**
     * The inverse of the listener's mapping: the stored interval becomes a tick position and
     * label. For example, 480 minutes gives progress 60 and the 8-hour text. An interval outside
     * the six values changes nothing.
     */
    private void setSeekBar(){
        Log.e("setSeekBar", ""+ StaticParameter.iNotificationFrequency);
        switch (StaticParameter.iNotificationFrequency){
            case 5:
                tvFrequency.setText(getString(R.string.minute_5));
                seekBar.setProgress(0);
                break;
            case 30:
                tvFrequency.setText(getString(R.string.minute_30));
                seekBar.setProgress(20);
                break;
            case 60:
                tvFrequency.setText(getString(R.string.hour_1));
                seekBar.setProgress(40);
                break;
            case 480:
                tvFrequency.setText(getString(R.string.hour_8));
                seekBar.setProgress(60);
                break;
            case 720:
                tvFrequency.setText(getString(R.string.hour_12));
                seekBar.setProgress(80);
                break;
            case 1440:
                tvFrequency.setText(getString(R.string.hour_24));
                seekBar.setProgress(100);
                break;
        }
    }

}
