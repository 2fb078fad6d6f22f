/*
 * Writes warning-level log lines under a fixed tag, prefixed with the caller's label.
 */
package com.b.a.util;

import android.util.Log;

public class Logger {
	public static void log(String source, String message) {
		Log.w("GLADBall", "GLADBall debug log from: " + source + "  log: " + message);
	}
}
