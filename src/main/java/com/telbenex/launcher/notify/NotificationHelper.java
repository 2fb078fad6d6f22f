/*
 * Handles intents that the scheduling service forwards. A click or delete broadcast from a shown
 * notification is reported as a stats event, and a click also calls LaunchHelper with a string
 * derived from the theme id. Any other intent cancels the alarm when the package
 * "com.telbenex.launcher" is installed; otherwise it shows the next of three rotating big-picture
 * notifications. The rotation position is kept in default shared preferences under the skin_index
 * key. The click and delete PendingIntents target ThemeAlarmReceiver, so those taps come back
 * through handleIntent.
 */
package com.telbenex.launcher.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.telbenex.common.util.LaunchHelper;
import com.telbenex.common.util.PackageUtils;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;
import com.telbenex.launcher.theme.base.ThemeStats;

public class NotificationHelper {

    private static final boolean DEBUG = false;

    /**
     * Used for the wake lock timeout, which is 10 * 1000 = 10,000 ms.
     */
    public static final int ONE_SECOND_MILLIS = 1000;

    public static final int ONE_MINUTE_MILLIS = 60 * ONE_SECOND_MILLIS;

    public static final int THIRTY_MINUTES_MILLIS = 30 * ONE_MINUTE_MILLIS;

    /**
     * ThemeAlarmReceiver copies this action onto the service intent, and handleIntent compares it
     * to choose the click branch.
     */
    public static final String ACTION_NOTIFY_CLICK = "com.telbenex.launcher.notify.NotificationTask.ACTION_NOTIFITY_CLICK";

    public static final String ACTION_NOTIFY_DELETE = "com.telbenex.launcher.notify.NotificationTask.ACTION_NOTIFITY_DELE";

    public static final String INTENT_GP_URL_KEY = "intent_gp_url";

    /**
     * Reported as the "result" value of the stats event: 1 when shown, 2 when clicked, 3 when
     * dismissed.
     */
    private static final int RESULT_SHOWN = 0x01;

    private static final int RESULT_CLICKED = 0x02;

    private static final int RESULT_DISMISSED = 0x03;

    /**
     * Serves as both the intent extra key and the shared preference key that holds the rotation
     * position.
     */
    public static final String EXTRA_SKIN_INDEX = "skin_index";

    public static final String SKIN_INDEX_1 = "1";

    public static final String SKIN_INDEX_2 = "2";

    public static final String SKIN_INDEX_3 = "3";

    private static final int SKIN_COUNT = 3;

    /**
     * Static and in memory only, so the counter starts again at 30000002 whenever the class is
     * loaded.
     */
    private static int nextNotificationId = 30000002;

    public static int currentNotifyType = 1;

    /**
     * Post-increment returns the current value and then advances it; the first call gives 30000002
     * and the next gives 30000003, so each notify call uses a new id and adds a notification
     * instead of replacing one.
     */
    public static int nextId() {
        return nextNotificationId++;
    }

    /**
     * Looks up a drawable by name in the app's own package; getIdentifier returns 0 when there is
     * no match.
     */
    private static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    private static int getLogoResId() {
        return R.drawable.logo;
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private static Bitmap getLargeIcon(Context context) {
        return loadBitmap(context, getDrawableId(context, "ic_launcher"));
    }

    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. The timed acquire releases
     * itself after 10 s, so nothing calls release. Exceptions are swallowed so that a failure here
     * does not stop the notification.
     */
    private static void acquireWakeLock(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = null;
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "NotificationTask");
            }
            if (wakeLock != null) {
                wakeLock.acquire(10 * ONE_SECOND_MILLIS);
            }
        } catch (Exception e) {
        }

    }

    @SuppressLint("NewApi")
    public static void showNotification(Context context, Bitmap picture,
            String ticker, String content, String skinIndex, String intentUri) {
        // now we need to build notification
        CompatNotificationBuilder builder = new CompatNotificationBuilder(context);
        // Auto-cancel removes the notification when it is tapped; a delete broadcast comes only
        // from a dismissal.
        builder.setAutoCancel(true);
        builder.setTicker(ticker);
        builder.setSmallIcon(getLogoResId());
        // Below API 16 this call does nothing, and neither priority nor actions apply.
        builder.setPriorityCompat(CompatNotificationBuilder.PRIORITY_MAX);
        builder.setContentTitle(ticker);
        builder.setContentText(content);
        builder.setLargeIcon(getLargeIcon(context));
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They stay distinct
        // because their actions differ, but a new notification replaces the skin_index extra seen
        // by any older one with the same action.
        Intent clickIntent = new Intent(context, ThemeAlarmReceiver.class);
        clickIntent.setAction(ACTION_NOTIFY_CLICK);
        clickIntent.putExtra(EXTRA_SKIN_INDEX, skinIndex);
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        Intent deleteIntent = new Intent(context, ThemeAlarmReceiver.class);
        deleteIntent.setAction(ACTION_NOTIFY_DELETE);
        deleteIntent.putExtra(EXTRA_SKIN_INDEX, skinIndex);
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        // BigPictureStyle exists only from Jelly Bean (API 16); earlier devices get a plain title
        // and text notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigPictureStyle bpStyle = new Notification.BigPictureStyle();
            bpStyle.bigPicture(picture);
            bpStyle.bigLargeIcon(getLargeIcon(context));
            bpStyle.setSummaryText(content);
            builder.setStyleCompat(bpStyle);
        }
        Notification n = builder.build();
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Adds the default sound, vibration and lights to the built Notification object.
        n.defaults |= Notification.DEFAULT_ALL;
        nm.notify(nextId(), n);
    }

    public static void handleIntent(Intent intent, Context context) {
        // Null input is ignored without reporting anything.
        if (intent == null || context == null) {
            return;
        }
        // The app context is set before getThemeIdString is called.
        ThemeBaseActivity.setAppContext(context);
        // Every "theme_" becomes "t_n_", so for example "theme_blue" gives "t_n_blue".
        String gpInstallUrl = ThemeBaseActivity.getThemeIdString(context)
                .replace("theme_", "t_n_");
        if (ACTION_NOTIFY_CLICK.equals(intent.getAction())) {
            String skinIndex = intent.getStringExtra(EXTRA_SKIN_INDEX);
            LaunchHelper.launch(context, gpInstallUrl);
            ThemeStats.StatsEvent.report(true, "beautify_notification", "result",
                    String.valueOf(RESULT_CLICKED), "class", skinIndex);
        } else if (ACTION_NOTIFY_DELETE.equals(intent.getAction())) {
            String skinIndex = intent.getStringExtra(EXTRA_SKIN_INDEX);
            ThemeStats.StatsEvent.report(true, "beautify_notification", "result",
                    String.valueOf(RESULT_DISMISSED), "class", skinIndex);
        } else if (PackageUtils.isInstalled(context.getPackageManager(), "com.telbenex.launcher")) {
            // Cancels the daily alarm and disables the boot receiver, so no further notification
            // is scheduled from here.
            new ThemeAlarmReceiver().cancelAlarm(context);
        } else {
            int icon = 0;
            String shownIndex;
            String ticker = null;
            String content = null;
            // A missing or empty value falls back to "1", so the first run shows the first
            // notification.
            String skinIndex = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    EXTRA_SKIN_INDEX, null);
            if (TextUtils.isEmpty(skinIndex)) {
                // set default index
                skinIndex = SKIN_INDEX_1;
            }
            // Shows the stored index and saves the next one, cycling 1 to 2 to 3 to 1. Any other
            // value, such as "7", shows the third notification and resets the rotation to "1".
            if (SKIN_INDEX_1.equals(skinIndex)) {
                ticker = context.getString(R.string.notify_first_title);
                content = context.getString(R.string.notify_first_subtitle);
                shownIndex = SKIN_INDEX_1;
                skinIndex = SKIN_INDEX_2;
                icon = R.drawable.launcher_notification_first_bg;
            } else if (SKIN_INDEX_2.equals(skinIndex)) {
                ticker = context.getString(R.string.notify_second_title);
                content = context.getString(R.string.notify_second_subtitle);
                shownIndex = SKIN_INDEX_2;
                skinIndex = SKIN_INDEX_3;
                icon = R.drawable.launcher_notification_second_bg;
            } else {
                ticker = context.getString(R.string.notify_third_title);
                content = context.getString(R.string.notify_third_subtitle);
                shownIndex = SKIN_INDEX_3;
                skinIndex = SKIN_INDEX_1;
                icon = R.drawable.launcher_notification_third_bg;
            }
            if (skinIndex != null) {
                // commit writes synchronously, so the next index is stored before the notification
                // is shown.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(EXTRA_SKIN_INDEX, skinIndex).commit();
            }
            // Wakes the screen before the notification is posted.
            acquireWakeLock(context);
            showNotification(context, loadBitmap(context, icon), ticker, content,
                    shownIndex, gpInstallUrl);
            // The "class" value here is currentNotifyType, not shownIndex.
            ThemeStats.StatsEvent.report(true, "beautify_notification", "result",
                    String.valueOf(RESULT_SHOWN), "class",
                    String.valueOf(currentNotifyType));
        }
    }
}
