package com.telbenex.common.util;

import android.content.Context;

import java.io.File;

/**
 * Where the launcher APK is downloaded: one directory, a temporary name while it downloads and a
 * final name once it is complete. Each pair of names below gives the same value.
 */
public class AppUtils {
    private static final String DIR_NAME = "download";
    private static final String TEMP_NAME = "launcher.apk.tmp";
    private static final String APK_NAME = "launcher.apk";
    private static File cachedDirectory;

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context.getPackageManager(), packageName);
    }

    public static String getMarketPackage() {
        return "com.android.vending";
    }

    public static File getDirectory(Context context, String name) {
        File dir = cachedDirectory;
        if (dir == null || !dir.getName().equals(name)) {
            dir = new File(StorageUtils.getAppDir(context), name);
            cachedDirectory = dir;
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Forgets the directory looked up last, so the next lookup finds it anew.
     */
    public static void clearCache() {
        cachedDirectory = null;
    }

    public static String getDirName() {
        return DIR_NAME;
    }

    public static String getSubDirName() {
        return getDirName();
    }

    public static String getDownloadFileName() {
        return TEMP_NAME;
    }

    public static String getTempName() {
        return getDownloadFileName();
    }

    public static String getApkFileName() {
        return APK_NAME;
    }

    public static String getFinalName() {
        return getApkFileName();
    }
}
