/*
 * Supplies this app's settings and device facts to the report framework. Stored flags, rates and
 * timestamps go through the InfocPreferences instance, looked up from the application context on
 * every call, so each getter and setter pair shares that stored state. Device facts come from
 * DeviceInfo, MemoryInfo and shared utility classes. Many of the other answers are fixed constants
 * such as false, 0 or the empty string.
 */
package com.cm.net;

import android.app.Application;
import android.content.Context;

import com.cm.kinfoc.config.ReportConfig;
import com.telbenex.common.util.HashUtils;
import com.telbenex.common.util.NetworkUtils;
import com.telbenex.common.util.StorageUtils;
import com.telbenex.launcher.cmbase.utils.AppInfoUtils;
import com.telbenex.launcher.cmbase.utils.RootChecker;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class StatsConfig extends ReportConfig {
    /**
     * Compares year, month and day of month through the Date fields in the default time zone, so a
     * stored 23:59 yesterday and a call at 00:01 today count as different days. A stored 0 falls
     * on a day long past.
     */
    private static boolean isSameDay(long date) {
        boolean isSameDay = false;
        Date dateDate = new Date(date);
        Date today = new Date();
        if ((dateDate != null) && (dateDate.getYear() == today.getYear()) && (dateDate.getMonth() == today.getMonth()) && (dateDate.getDate() == today.getDate())) {
            isSameDay = true;
        }
        return isSameDay;
    }

    @Override
    public boolean isInfocEnabled() {
        // Reporting is switched on unconditionally here; the separate upload and report flags
        // still come from preferences.
        return true;
    }

    @Override
    public String getLanguage() {
        // Language and country come from AppInfoUtils without a context argument, unlike the
        // device id and package version lookups.
        return AppInfoUtils.getLanguage();
    }

    @Override
    public String getCountry() {
        return AppInfoUtils.getCountry();
    }

    @Override
    public int getScreenDensity() {
        return DeviceInfo.getScreenDensity();
    }

    @Override
    public int getFreeMemoryMb() {
        return MemoryInfo.getFreeMemoryMb();
    }

    @Override
    public int getTotalMemoryMb() {
        return MemoryInfo.getTotalMemoryMb();
    }

    @Override
    public boolean isFirstStart() {
        // Always false, so this method never reports a first start.
        return false;
    }

    @Override
    public boolean isUploadEnabled() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).isUploadEnabled();
    }

    @Override
    public boolean isReportEnabled() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).isReportEnabled();
    }

    @Override
    public void setReportEnabled(boolean need) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).setReportEnabled(need);
    }

    @Override
    public int getSdkVersion() {
        return DeviceInfo.getSdkVersion();
    }

    @Override
    public long loadLong(String key) {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).loadLong(key);
    }

    @Override
    public void saveLong(String key, long value) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).saveLong(key, value);
    }

    @Override
    public void setReportRate(int rate) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).setReportRate(rate);
    }

    @Override
    public String getUuid(boolean force) {
        // Ignores force and returns the empty string, as getMnc, getMcc, getSimOperator and
        // getAccountId also do.
        return "";
    }

    @Override
    public int getCpuCount() {
        return DeviceInfo.getCpuCount();
    }

    @Override
    public boolean isActiveReportEnabled() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).isActiveReportEnabled();
    }

    @Override
    public double getMemoryUsage() {
        return MemoryInfo.getMemoryUsage();
    }

    @Override
    public String getStorageSizeKb() {
        // Integer division by 1024 drops the remainder before formatting; for example, a total of
        // 1,049,600 gives "1025".
        return String.valueOf(StorageUtils.getTotalSize() / 1024);
    }

    @Override
    public int getExtraFlags() {
        return 0;
    }

    @Override
    public int getNetworkType() {
        return NetworkUtils.getNetworkType(ThemeBaseActivity.getAppContext());
    }

    @Override
    public File getReportDir() {
        return ReportFiles.getReportDir(ThemeBaseActivity.getAppContext());
    }

    /**
     * This filter and isPackageExcluded answer false for every key, value and package.
     */
    @Override
    public boolean matchesValue(String key, String value) {
        return false;
    }

    @Override
    public boolean isPackageExcluded(String pkg) {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isRooted() {
        return RootChecker.getInstance().isRooted();
    }

    @Override
    public String getVersionName() {
        // A new ProductInfo is built on each call, using the same fixed name that getProductName
        // returns; getChannelId does the same.
        ProductInfo kcmutil = new ProductInfo("kcmutil");
        return kcmutil.getVersionName();
    }

    @Override
    public String getDeviceId() {
        return AppInfoUtils.getDeviceId(ThemeBaseActivity.getAppContext());
    }

    @Override
    public String getMnc() {
        return "";
    }

    @Override
    public String getMcc() {
        return "";
    }

    @Override
    public long getLastReportTime() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).getLastReportTime();
    }

    @Override
    public String getFileHash(File file) {
        return HashUtils.getFileHash(file);
    }

    @Override
    public String getStreamHash(InputStream in) {
        return HashUtils.getStreamHash(in);
    }

    @Override
    public String getPackageVersion() {
        return AppInfoUtils.getPackageVersion(ThemeBaseActivity.getAppContext());
    }

    @Override
    public String getChannelId() {
        ProductInfo kcmutil = new ProductInfo("kcmutil");
        return kcmutil.getChannelId();
    }

    @Override
    public String getSimOperator() {
        return "";
    }

    @Override
    public boolean isWifiConnected() {
        return DeviceInfo.isWifiConnected(ThemeBaseActivity.getAppContext());
    }

    @Override
    public int getUploadRate() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).getUploadRate();
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public long getLastUploadTime() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).getLastUploadTime();
    }

    @Override
    public void setUploadRate(int rate) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).setUploadRate(rate);
    }

    @Override
    public double getScreenSize() {
        return DeviceInfo.getScreenSize();
    }

    @Override
    public void setLastReportTime(long time) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).setLastReportTime(time);
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).setUploadEnabled(enabled);
    }

    @Override
    public boolean isNetworkAvailable(Context ctx) {
        // This method and getNetworkState use the caller's context, not the application context
        // used elsewhere.
        return DeviceInfo.isNetworkAvailable(ctx);
    }

    @Override
    public int getNetworkState(Context ctx) {
        return DeviceInfo.getNetworkState(ctx);
    }

    @Override
    public int getRandomDelay(int period) {
        return DeviceInfo.getRandomDelay(period);
    }

    @Override
    public int getRandom(int min, int max) {
        return DeviceInfo.getRandom(min, max);
    }

    @Override
    public Application getApplication() {
        // Returns the application object held by ThemeBaseActivity, not one derived from a
        // context.
        return ThemeBaseActivity.getApplicationInstance();
    }

    @Override
    public int getReportRate() {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).getReportRate();
    }

    @Override
    public String getAccountId() {
        return "";
    }

    // true only for the first call of the current day
    @Override
    public boolean isTodayFirstReport() {
        Context ctx = ThemeBaseActivity.getAppContext();
        // The timestamp stored under this key defaults to 0, which is never the same day, so the
        // first call returns true. Writing the current time then makes the remaining calls that
        // day return false.
        boolean firstToday = !StatsConfig.isSameDay(InfocPreferences.getInstance(ctx).getLong("isTodayFirstReport__", 0));

        if (firstToday) {
            InfocPreferences.getInstance(ctx).putLong("isTodayFirstReport__", System.currentTimeMillis());
        }
        return firstToday;
    }

    @Override
    public String getProductName() {
        return "kcmutil";
    }

    @Override
    public int getPluginVersion() {
        return 0;
    }

    @Override
    public void onReportFinished() {
    }

    @Override
    public boolean isReportAllowed(boolean need) {
        // The decision goes to ReportSwitch with the caller's flag unchanged.
        return ReportSwitch.isReportAllowed(need);
    }

    @Override
    public void saveString(String key, String value) {
        InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).saveString(key, value);
    }

    @Override
    public String loadString(String key) {
        return InfocPreferences.getInstance(ThemeBaseActivity.getAppContext()).loadString(key);
    }

    @Override
    public boolean reportFile(String data, File file, boolean delete) {
        // Returns false without reading data or file, so the delete flag has no effect here.
        return false;
    }

    @Override
    public String getCpuAbi() {
        return DeviceInfo.getCpuAbi();
    }

}
