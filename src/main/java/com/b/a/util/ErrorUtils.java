/*
 * Debug helpers that format the current call stack into one string and raise errors.
 */
package com.b.a.util;

public class ErrorUtils {
	public static String getStackTraceString(){
		String stackTrace = "";
		// The Error is created only for its stack trace and never thrown. Its frames are joined
		// with a fixed separator.
		Error e = new Error("TextureManager deleteTexture null");
		for( StackTraceElement ste : e.getStackTrace() ) {
			stackTrace += ste.toString() + "        '\\'    ";
		}
		return stackTrace;
	}

	public static void fail(Object object, String string) {
		// Always throws, and the object argument is ignored.
		throw new Error(string);
	}
}
