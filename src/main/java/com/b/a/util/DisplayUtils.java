/*
 * Static display helpers for status bar height, dp-to-pixel conversion and navigation bar
 * detection, computed the same way as in SystemUiHelper.
 */
package com.b.a.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {
	public static int[] location = new int[2];
	
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Uses reflection on the hidden dimension resource. Any failure is logged and 0 is
			// returned.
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
		// Rounds positive values to the nearest integer: 2dp at density 2.75 is 5.5, which gives
		// 6.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static boolean hasNavigationBar(final Activity activity)
	{
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		int realHeight = 0;
		try
		{
			// If getRawHeight cannot be found or invoked, realHeight stays 0 and the result is
			// false.
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			realHeight = (Integer) mGetRawH.invoke(mDisplay);
		}
		catch (Exception ex)
		{
		}
		return realHeight-mDisplay.getHeight() > 0;
	}
}
