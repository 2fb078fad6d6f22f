/*
 * Callback contract for AdLoader clients: onAdEvent receives an ACTION_ code with a status and
 * message, and onIntentResult receives activity results together with an ad config.
 */
package com.cmcm.picks;

import android.content.Intent;

public interface AdEventListener {
	public static final int ACTION_START = 1, ACTION_STOP = 2, ACTION_DOWNLOAD = 3,
			ACTION_INSTALL = 4, ACTION_PAUSE = 5, ACTION_RESUME = 6, ACTION_OPEN_APP = 7;

	public void onAdEvent(int action, int status, String message);
	public boolean onIntentResult(int requestCode, int resultCode, Intent data, NativeAdConfig adConfig);
}
