/*
 * Tests whether a package is installed by asking the PackageManager for its info; any exception,
 * such as the name not being found, gives false.
 */
package com.telbenex.common.util;

import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
