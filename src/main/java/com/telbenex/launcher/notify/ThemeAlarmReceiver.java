package com.telbenex.launcher.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * Shared by every instance. Each key listed here is copied from the broadcast into the service
     * intent.
     */
    private static List<String> extraKeys = new ArrayList<String>();
    static {
        extraKeys.add(NotificationHelper.EXTRA_SKIN_INDEX);
    }

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive method is running in mainthread
        // If time more than 5s will cause ANR
        // So we start our scheduling service via startWakefulService
        Intent serviceIntent = new Intent(context, SchedulingService.class);
        String extraKeyString;
        if (intent != null) {
            // Keys are copied in list order. Empty keys are skipped, and a duplicate key just
            // copies the same extra twice.
            for (int i = 0; i < extraKeys.size(); i++) {
                extraKeyString = extraKeys.get(i);
                if (!TextUtils.isEmpty(extraKeyString)) {
                    serviceIntent.putExtra(extraKeyString, intent.getStringExtra(extraKeyString));
                }
            }
            // The action is copied so handleIntent can tell click, delete and alarm broadcasts
            // apart. An alarm broadcast carries no action.
            serviceIntent.setAction(intent.getAction());
        }
        // This holds a wake lock until SchedulingService calls completeWakefulIntent.
        startWakefulService(context, serviceIntent);
    }

    public Intent buildIntent(Context context) {
        return new Intent(context, ThemeAlarmReceiver.class);
    }

    public void cancelAlarm(Context context) {
        // An instance that did not set the alarm looks up the same PendingIntent that
        // setRepeatingAlarm registered.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(context, 0, buildIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
        // Disable {@link ThemeBootReceiver} so that it doesn't automatically restart the alarm
        // when the device is rebooted.
        ComponentName receiver = new ComponentName(context, ThemeBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void setRepeatingAlarm(Context context, Intent intent, long start, long interval) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 plus an intent with no action or extras gives the same PendingIntent that
        // ensureAlarmScheduled looks up.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start, interval, pendingIntent);
        // Enable {@link ThemeBootReceiver} to automatically restart the alarm
        // when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, ThemeBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void addExtraKey(String extraKey) {
        extraKeys.add(extraKey);
    }

    public void ensureAlarmScheduled(Context context) {
        Intent intent = buildIntent(context);
        // FLAG_NO_CREATE returns null when no matching PendingIntent is registered, and then
        // nothing new is created.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        // The first alarm fires one day from now and then repeats daily.
        if (alarmIntent == null) {
            // set repeating alarm as we need to daily show notification
            setRepeatingAlarm(context, intent, System.currentTimeMillis()
                    + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY);
        }
    }
}
