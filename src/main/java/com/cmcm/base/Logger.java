package com.cmcm.base;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
