/*
 * Reads device and app details: the default locale's language and country, the ANDROID_ID and this
 * package's version code.
 */
package com.telbenex.launcher.cmbase.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

public class AppInfoUtils {
    public static String getLanguage() {
        // Codes from the default Locale, e.g. "en" and "US"; either is empty when the locale sets
        // none.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A missing id becomes the empty string, so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * The version code of this package, as text; empty when it cannot be read.
     */
    public static String getPackageVersion(Context context) {
        try {
            // The version code as decimal text, e.g. 42 becomes "42".
            return String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
