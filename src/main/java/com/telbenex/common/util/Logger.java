/*
 * Sends an error message and its throwable to the Android log under the given tag.
 */
package com.telbenex.common.util;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
