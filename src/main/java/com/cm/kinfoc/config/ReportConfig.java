/*
 * The host supplies device, product and switch values through this contract; InfocReporter reads
 * some of them for each event. report() checks isInfocEnabled, isReportEnabled and
 * isReportAllowed(force), in that order, and stops at the first false. It then takes product,
 * version, channel, language, country, SDK version and network type as the common fields, and
 * appends the line to a file in getReportDir(). After a successful write it calls
 * setLastReportTime with the current time.
 */
package com.cm.kinfoc.config;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * What the reporter needs from its host: the switches, the common fields and the report directory.
 */
public abstract class ReportConfig {
    /**
     * This is the first gate in InfocReporter.report; false there drops the event before anything
     * else is read.
     */
    public abstract boolean isInfocEnabled();

    /**
     * Language and country go into the common fields; a null value is written as an empty string.
     */
    public abstract String getLanguage();

    public abstract String getCountry();

    public abstract int getScreenDensity();

    public abstract int getFreeMemoryMb();

    public abstract int getTotalMemoryMb();

    public abstract boolean isFirstStart();

    public abstract boolean isUploadEnabled();

    /**
     * This is the second gate, after isInfocEnabled.
     */
    public abstract boolean isReportEnabled();

    public abstract void setReportEnabled(boolean need);

    /**
     * Written as a decimal string in the "osver" field.
     */
    public abstract int getSdkVersion();

    public abstract long loadLong(String key);

    public abstract void saveLong(String key, long value);

    public abstract void setReportRate(int rate);

    public abstract String getUuid(boolean force);

    public abstract int getCpuCount();

    public abstract boolean isActiveReportEnabled();

    public abstract double getMemoryUsage();

    public abstract String getStorageSizeKb();

    public abstract int getExtraFlags();

    /**
     * Written as a decimal string in the "net" field.
     */
    public abstract int getNetworkType();

    /**
     * The queue file is opened inside this directory; if the directory does not exist, the
     * FileWriter fails and report() returns false.
     */
    public abstract File getReportDir();

    public abstract boolean matchesValue(String key, String value);

    public abstract boolean isPackageExcluded(String pkg);

    public abstract boolean isDebugMode();

    public abstract boolean isRooted();

    public abstract String getVersionName();

    public abstract String getDeviceId();

    public abstract String getMnc();

    public abstract String getMcc();

    public abstract long getLastReportTime();

    public abstract String getFileHash(File file);

    public abstract String getStreamHash(InputStream in);

    public abstract String getPackageVersion();

    public abstract String getChannelId();

    public abstract String getSimOperator();

    public abstract boolean isWifiConnected();

    public abstract int getUploadRate();

    public abstract boolean isTestMode();

    public abstract long getLastUploadTime();

    public abstract void setUploadRate(int rate);

    public abstract double getScreenSize();

    /**
     * report() calls this only after the line has been written and the writer closed without an
     * IOException.
     */
    public abstract void setLastReportTime(long time);

    public abstract void setUploadEnabled(boolean enabled);

    public abstract boolean isNetworkAvailable(Context ctx);

    public abstract int getNetworkState(Context ctx);

    public abstract int getRandomDelay(int period);

    public abstract int getRandom(int min, int max);

    public abstract Application getApplication();

    public abstract int getReportRate();

    public abstract String getAccountId();

    public abstract boolean isTodayFirstReport();

    public abstract String getProductName();

    public abstract int getPluginVersion();

    public abstract void onReportFinished();

    /**
     * Receives report()'s force flag; this is the last gate before the line is built.
     */
    public abstract boolean isReportAllowed(boolean need);

    public abstract void saveString(String key, String value);

    public abstract String loadString(String key);

    public abstract boolean reportFile(String data, File file, boolean delete);

    public abstract String getCpuAbi();
}
