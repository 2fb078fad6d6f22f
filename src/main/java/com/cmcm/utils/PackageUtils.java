/*
 * Checks installation by asking the package manager for the package info; any exception, such as
 * not found, counts as not installed.
 */
package com.cmcm.utils;

import android.content.Context;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
