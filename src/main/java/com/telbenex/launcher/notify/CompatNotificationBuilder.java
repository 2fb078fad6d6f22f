package com.telbenex.launcher.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 *
 * Compatible Notification Builder (backward compatible Build.VERSION_CODES.BASE)
 *
 */
@SuppressLint("NewApi")
public class CompatNotificationBuilder extends Notification.Builder {
    /**
     * Low notification priority. Notifications with this priority will not interrupt the user, and
     * will only be shown beyond the lockscreen when the notification shade is pulled down.
     */
    public static final int PRIORITY_LOW = -1;

    /**
     * Default notification priority. Notifications with this priority will be shown above all lower
     * priority notifications, and will interrupt the user with a sound, vibration or visual clue.
     */
    public static final int PRIORITY_DEFAULT = 0;

    /**
     * Higher notification priority, for more important notifications or alerts.
     */
    public static final int PRIORITY_HIGH = 1;

    /**
     * Highest notification priority. Use this only for very important communications such as low
     * battery or other system events. Notifications with this priority will always be shown over the app you're
     * currently using.
     */
    public static final int PRIORITY_MAX = 2;

    /**
     * Lowest notification priority. Notifications with this priority will not interrupt the user, and
     * may not appear on screen at all, depending on their app ranking. Use this for background and
     * auxiliary information which the user does not need to know about until they see it, e.g. weather
     * or location information.
     */
    public static final int PRIORITY_MIN = -2;

    /**
     * Notification.Builder itself needs API 11.
     */
    public CompatNotificationBuilder(Context context) {
        super(context);
    }

    /**
     * Below API 16 the priority is dropped. The platform setter is only called where it exists.
     */
    public CompatNotificationBuilder setPriorityCompat(int pri) {
        if(Build.VERSION.SDK_INT>=16) {
            super.setPriority(pri);
        }
        return this;
    }

    /**
     * Overridden so a plain setPriority call also goes through the version check.
     */
    @Override
    public Notification.Builder setPriority(int pri) {
        return setPriorityCompat(pri);
    }

    @Override
    public Notification build() {
        // build() was added in API 16. Older platforms only have getNotification().
        return Build.VERSION.SDK_INT >= 16 ? super.build() : super.getNotification();
    }

    /**
     * Below API 16 the action is dropped, so no buttons are shown.
     */
    public CompatNotificationBuilder addActionCompat(int icon, CharSequence title, PendingIntent intent) {
        if(Build.VERSION.SDK_INT>=16) {
            super.addAction(icon, title, intent);
        }
        return this;
    }

    /**
     * Routes to the compat method, which still returns this builder so calls can be chained.
     */
    @Override
    public Notification.Builder addAction(int icon, CharSequence title, PendingIntent intent) {
        return addActionCompat(icon, title, intent);
    }

    @SuppressLint("NewApi")
    public CompatNotificationBuilder setStyleCompat(Notification.Style style) {
        if(Build.VERSION.SDK_INT>=16) {
            super.setStyle(style);
        }
        return this;
    }

    @SuppressLint("NewApi")
    @Override
    public Notification.Builder setStyle(Notification.Style style) {
        return setStyleCompat(style);
    }

    @SuppressLint("NewApi")
    public CompatNotificationBuilder setExtrasCompat(Bundle extras) {
        // setExtras needs API 19, later than the other setters here.
        if(Build.VERSION.SDK_INT>=19) {
            super.setExtras(extras);
        }
        return this;
    }

    /**
     * Below API 19 the extras are dropped.
     */
    @Override
    @SuppressLint("NewApi")
    public Notification.Builder setExtras(Bundle extras) {
        return setExtrasCompat(extras);
    }

    public CompatNotificationBuilder setSubTextCompat(CharSequence text) {
        if(Build.VERSION.SDK_INT>=16) {
            super.setSubText(text);
        }
        return this;
    }

    @Override
    public Notification.Builder setSubText(CharSequence text) {
        return setSubTextCompat(text);
    }

    @SuppressLint("NewApi")
    public CompatNotificationBuilder setShowWhenCompat(boolean show) {
        // setShowWhen needs API 17. Below that the platform decides whether the time is shown.
        if(Build.VERSION.SDK_INT>=17) {
            super.setShowWhen(show);
        }
        return this;
    }

    @Override
    @SuppressLint("NewApi")
    public Notification.Builder setShowWhen(boolean show) {
        return setShowWhenCompat(show);
    }

    public CompatNotificationBuilder setUsesChronometerCompat(boolean b) {
        // Below API 16 the chronometer flag is dropped.
        if(Build.VERSION.SDK_INT>=16) {
            super.setUsesChronometer(b);
        }
        return this;
    }

    @Override
    public Notification.Builder setUsesChronometer(boolean b) {
        return setUsesChronometerCompat(b);
    }


}
