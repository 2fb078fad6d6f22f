/*
 * Static Android helpers for window chrome: reading the status bar height, converting dp to
 * pixels, setting layout and status bar flags on an activity's window or decor view, and detecting
 * a navigation bar. The behaviour branches on the platform API level and on the static mode, which
 * selects the status bar strategy.
 */
package com.b.a.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUiHelper {
	public static final int FLAG_NONE = 0;
	public static final int FLAG_LIGHT = 1;
	public static final int FLAG_DARK = 2;
	/**
	 * It is private and never reassigned in this class, so setStatusBarLightMode always takes the
	 * FLAG_LIGHT branch.
	 */
	private static int mode = FLAG_LIGHT;
	public static final int ANDROID_LOLLIPOP = 21;
	public static boolean translucent = false;

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Looks up the hidden status_bar_height resource id by reflection. Any failure is
			// caught and logged, which leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest integer: 3dp at
		// density 1.5 is 4.5, which gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	public static void setFullScreenLayout(Activity activity) {
		// Below API 21 nothing changes. In portrait the layout also extends under the navigation
		// bar, in landscape only under the status bar, and other orientations are left as they
		// are.
		if (Build.VERSION.SDK_INT >= ANDROID_LOLLIPOP) {
			switch (activity.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				break;
			default:
				break;
			}

		}
	}

	@SuppressLint("NewApi")
	public static void setStatusBarLightMode(Activity activity, boolean flag) {
		switch (mode) {
		case FLAG_LIGHT:
			Window window = activity.getWindow();
			// True makes the status bar translucent and false removes that.
			if (flag)
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			else
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			break;
		case FLAG_DARK:

			View decor = activity.getWindow().getDecorView();
			// This replaces the whole visibility value and drops any flags set earlier, for
			// example by setFullScreenLayout.
			if (flag) {
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}

			break;
		case FLAG_NONE:
			break;
		}

	}

	public static boolean isKitKat() {
		return Build.VERSION.SDK_INT >= 19;
	}

	public static void setTranslucentStatus(Activity activity, boolean flag) {
		// On API 21 and up, a true flag clears translucent navigation and false sets it. On API 19
		// and 20 the mapping is the reverse.
		if (Build.VERSION.SDK_INT >= ANDROID_LOLLIPOP) {
			if (isKitKat()) {
				Window window = activity.getWindow();
				if (flag) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				} else {
					window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				}
			}
		} else if (isKitKat()) {
			Window window = activity.getWindow();
			if (flag)
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			else
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}

	public static boolean hasNavigationBar(final Activity activity) {
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		int realHeight = 0;
		try {
			// getRawHeight is looked up by reflection. If it is missing or fails, realHeight stays
			// 0 and the method returns false.
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			realHeight = (Integer) mGetRawH.invoke(mDisplay);
		} catch (Exception ex) {
		}
		// A raw height taller than the usable display height is taken to mean that space is
		// reserved for a navigation bar.
		return realHeight - mDisplay.getHeight() > 0;
	}
}
