/*
 * Sends messages to the Android log at info, debug and error levels under the given tag.
 */
package com.cmcm.utils;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
