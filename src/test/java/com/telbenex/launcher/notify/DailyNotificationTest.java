/*
 * Tests the daily theme notification path through ThemeAlarmReceiver, SchedulingService and
 * ThemeBootReceiver. deliver plays the system's part: it sends the broadcast, idles the looper so
 * the receiver can start the service, then handles the started intent synchronously through
 * Robolectric. Tests check notifications through the shadow NotificationManager, alarms through
 * the shadow AlarmManager, and the lines Reports.lines returns for beautify_notification. Tapping
 * or dismissing replays the notification's saved PendingIntent through the same path.
 */
package com.telbenex.launcher.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telbenex.launcher.theme.LauncherDevice;
import com.telbenex.launcher.theme.Reports;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    /**
     * Robolectric gives each test a new application, so notifications and alarms start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's part: delivers the broadcast, then runs the service it started. */
    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        // Takes the next service intent the receiver started; each delivery handles one.
        Intent service = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work on the test thread, so its effects are in place
        // when deliver returns.
        Robolectric.buildIntentService(SchedulingService.class, service).create().handleIntent();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void alarmShowsTheNextSkinInTurn() throws Exception {
        // Two alarms in a row show two different skins: the titles differ, and the second
        // notification carries a picture.
        deliver(new Intent(app, ThemeAlarmReceiver.class));
        deliver(new Intent(app, ThemeAlarmReceiver.class));

        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertEquals("A new look for your phone", shown.get(0).extras.getString(
                Notification.EXTRA_TITLE));
        assertEquals("Your theme is waiting", shown.get(1).extras.getString(
                Notification.EXTRA_TITLE));
        assertTrue(shown.get(1).extras.containsKey(Notification.EXTRA_PICTURE));
        // One report line per shown notification; the first ends with result=1 and class=1.
        assertEquals(2, Reports.lines("beautify_notification").size());
        assertTrue(Reports.lines("beautify_notification").get(0).endsWith("&result=1&class=1"));
    }

    @Test
    public void tapOpensStoreAndReportsTheShownSkin() throws Exception {
        deliver(new Intent(app, ThemeAlarmReceiver.class));
        // getSavedIntent recovers the Intent inside the content PendingIntent, so the tap goes
        // through deliver just like an alarm.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        deliver(tap);

        Intent store = shadowOf(app).getNextStartedActivity();
        // The store link ends with the referrer, utm_source=t_n_default in URL-encoded form.
        assertTrue(store.getDataString().endsWith("referrer=utm_source%3Dt_n_default"));
        // Index 0 holds the show report and index 1 the tap, with result=2.
        assertTrue(Reports.lines("beautify_notification").get(1).endsWith("&result=2&class=1"));
    }

    @Test
    public void dismissReportsTheShownSkin() throws Exception {
        deliver(new Intent(app, ThemeAlarmReceiver.class));
        deliver(shadowOf(notifications().get(0).deleteIntent).getSavedIntent());

        // The dismissal is reported at index 1 with result=3.
        assertTrue(Reports.lines("beautify_notification").get(1).endsWith("&result=3&class=1"));
    }

    @Test
    public void launcherInstalledCancelsTheAlarm() {
        ThemeAlarmReceiver scheduler = new ThemeAlarmReceiver();
        // Schedules a repeating alarm at 1000 with an interval of 86 400 000 ms, i.e. 24 × 60 × 60
        // × 1000, one day; then LauncherDevice.install is called before the alarm fires.
        scheduler.setRepeatingAlarm(app, scheduler.buildIntent(app), 1000, 86400000L);
        LauncherDevice.install(60000);

        deliver(new Intent(app, ThemeAlarmReceiver.class));

        // In this case the alarm posts nothing, cancels the scheduled alarm, and leaves the boot
        // receiver disabled.
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(
                        new ComponentName(app, ThemeBootReceiver.class)));
    }

    @Test
    public void bootSchedulesTheAlarmOnce() {
        // Two boot broadcasts must still leave a single alarm with a one-day interval.
        new ThemeBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new ThemeBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        assertEquals(86400000L, shadowOf(alarms()).getNextScheduledAlarm().interval);
    }
}
