/*
 * Wraps the private "infoc" SharedPreferences file: upload and report switches, report and upload
 * rates, and last report and upload times. The generic loadLong/saveLong and loadString/saveString
 * use the same file as the named keys, so a caller passing "last_report_time" reaches the value
 * that getLastReportTime reads. Writes go through apply(), so they persist in the background.
 */
package com.cm.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reporter's stored switches, rates and times.
 */
class InfocPreferences {
    private static final String PREFS_NAME = "infoc";
    private static final String KEY_UPLOAD_ENABLED = "upload_enabled";
    private static final String KEY_REPORT_ENABLED = "report_enabled";
    private static final String KEY_ACTIVE_REPORT_ENABLED = "active_report_enabled";
    private static final String KEY_REPORT_RATE = "report_rate";
    private static final String KEY_UPLOAD_RATE = "upload_rate";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";

    private final SharedPreferences prefs;

    private InfocPreferences(Context context) {
        // The context is used as passed, not switched to the application context.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static InfocPreferences getInstance(Context context) {
        return new InfocPreferences(context);
    }

    boolean isUploadEnabled() {
        // All three switches read as true until false has been stored.
        return prefs.getBoolean(KEY_UPLOAD_ENABLED, true);
    }

    void setUploadEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_UPLOAD_ENABLED, enabled).apply();
    }

    boolean isReportEnabled() {
        return prefs.getBoolean(KEY_REPORT_ENABLED, true);
    }

    void setReportEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_REPORT_ENABLED, enabled).apply();
    }

    boolean isActiveReportEnabled() {
        return prefs.getBoolean(KEY_ACTIVE_REPORT_ENABLED, true);
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException.
     */
    long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * A key that was never set reads as 0.
     */
    long loadLong(String key) {
        return getLong(key, 0);
    }

    void saveLong(String key, long value) {
        putLong(key, value);
    }

    String loadString(String key) {
        // Unset keys give null, not an empty string.
        return prefs.getString(key, null);
    }

    void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    int getReportRate() {
        // Both rates read as 100 until a rate is stored.
        return prefs.getInt(KEY_REPORT_RATE, 100);
    }

    void setReportRate(int rate) {
        prefs.edit().putInt(KEY_REPORT_RATE, rate).apply();
    }

    int getUploadRate() {
        return prefs.getInt(KEY_UPLOAD_RATE, 100);
    }

    void setUploadRate(int rate) {
        prefs.edit().putInt(KEY_UPLOAD_RATE, rate).apply();
    }

    long getLastReportTime() {
        return loadLong(KEY_LAST_REPORT_TIME);
    }

    void setLastReportTime(long time) {
        // This goes through saveLong, so it is the same entry that loadLong("last_report_time")
        // returns.
        saveLong(KEY_LAST_REPORT_TIME, time);
    }

    long getLastUploadTime() {
        return loadLong(KEY_LAST_UPLOAD_TIME);
    }
}
