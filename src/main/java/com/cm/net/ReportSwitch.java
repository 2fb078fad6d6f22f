package com.cm.net;

import android.app.ActivityManager;

/**
 * Forced reports always go; others are held back while a test monkey drives the device.
 */
class ReportSwitch {
    static boolean isReportAllowed(boolean need) {
        return need || !ActivityManager.isUserAMonkey();
    }
}
