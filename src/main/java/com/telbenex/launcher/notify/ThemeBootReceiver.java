package com.telbenex.launcher.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This BroadcastReceiver automatically (re)starts the alarm when the device is
 * rebooted. When the alarm is set, the receiver is enabled. When the alarm is
 * cancelled, the receiver is disabled, so that rebooting the device will not
 * trigger this receiver.
 */
public class ThemeBootReceiver extends BroadcastReceiver {
    /**
     * A new ThemeAlarmReceiver is created for each receiver instance. Its alarm fields start out
     * null.
     */
    ThemeAlarmReceiver alarmReceiver = new ThemeAlarmReceiver();

    /**
     * A reboot clears alarms, so the daily alarm is scheduled again only if none is registered.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.
        alarmReceiver.ensureAlarmScheduled(context);
    }
}
