/*
 * Runs on the IntentService worker thread: passes each intent to NotificationHelper.handleIntent,
 * then releases the wake lock that startWakefulService acquired.
 */
package com.telbenex.launcher.notify;

import android.app.IntentService;
import android.content.Intent;

public class SchedulingService extends IntentService {

    public SchedulingService() {
        super(SchedulingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationHelper.handleIntent(intent, this.getApplicationContext());
        // release the wake lock taken by ThemeAlarmReceiver
        ThemeAlarmReceiver.completeWakefulIntent(intent);
    }

}
