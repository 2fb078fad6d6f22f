/*
 * Reports whether the device looks rooted by looking for an su binary in three fixed system
 * directories. getInstance lazily creates one shared instance. findBinary returns the first full
 * path that exists on disk.
 */
package com.telbenex.launcher.cmbase.utils;

import java.io.File;

public class RootChecker {
    private static RootChecker instance = null;

    private static final String[] searchPaths = {
            "/system/sbin/", "/system/xbin/", "/system/bin/"
    };

    static public RootChecker getInstance() {
        if (instance == null) {
            instance = new RootChecker();
        }

        return instance;
    }

    public String findBinary(String binaryName) {
        String ret = binaryName;
        // A name that already contains a slash is returned unchanged, without checking that it
        // exists.
        if (binaryName.indexOf('/') == -1) {
            for (int i = 0; i < searchPaths.length; ++i) {
                try {
                    ret = new StringBuilder().append(searchPaths[i]).append(binaryName).toString();
                    if (new File(ret).exists()) {
                        return ret;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // None of the directories held the binary, so null tells isRooted it was not found.
            ret = null;
        }

        return ret;
    }

    public boolean isRooted() {
        return findBinary("su") != null;
    }
}
