/*
 * Reads the string stored under the "channel" key of this app's manifest meta-data. isAvailable()
 * looks it up through the app context set on ThemeBaseActivity, so it is false until that context
 * is set.
 */
package com.telbenex.launcher.cmbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telbenex.launcher.theme.base.ThemeBaseActivity;

/**
 * The distribution channel of this build, given by the application's "channel" meta-data.
 */
public class ChannelUtils {
    private static final String CHANNEL_KEY = "channel";

    /**
     * False when the app context is not set yet or no channel string is found.
     */
    public static boolean isAvailable() {
        Context context = ThemeBaseActivity.getAppContext();
        return context != null && getChannel(context) != null;
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // No meta-data bundle, a missing key or a non-string value all give null.
            return metaData == null ? null : metaData.getString(CHANNEL_KEY);
        } catch (Exception e) {
            // A failed lookup, such as the package not being found, also gives null.
            return null;
        }
    }
}
