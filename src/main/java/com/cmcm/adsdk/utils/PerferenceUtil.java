/*
 * Reads and writes the ad SDK's values in the private "cmadsdk" preferences file, through the
 * context that CMAdManager.applicationInit stored.
 */
package com.cmcm.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.adsdk.CMAdManager;

/**
 * The SDK's own preferences.
 */
public class PerferenceUtil {
    private static SharedPreferences prefs() {
        // The file is looked up on every call. If applicationInit has not run, getContext returns
        // null and this call throws NullPointerException.
        return CMAdManager.getContext().getSharedPreferences("cmadsdk", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        // apply() saves in the background; later reads in this process already see the value.
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
