/*
 * Runs as queued JobIntentService work and, when handled, sets an exact RTC_WAKEUP alarm for the
 * current time that broadcasts to NotificationReceiver. It takes its AlarmManager and context from
 * MainActivity.instance, so that instance must be set when the work runs.
 */
package com.dalnofen.batteryexpert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class NotificationIntentService extends JobIntentService {

    static final int JOB_ID = 200200;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.e("NotificationIntentService", "onHandleIntent: ");

        AlarmManager alarmManager = (AlarmManager) MainActivity.instance.getSystemService(Context.ALARM_SERVICE);
        Intent pendingIntent = new Intent(MainActivity.instance, NotificationReceiver.class);
        PendingIntent sender;
        // FLAG_IMMUTABLE exists from API 23. With the same request code and target,
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(MainActivity.instance, 121, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(MainActivity.instance, 121, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            // From API 31 exact alarms need the app to be allowed to schedule them; without that
            // permission no alarm is set and the work ends silently.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
        }
    }
}
