package com.cmcm.picks;

import android.content.Intent;

/**
 * AdLoaderCore's callbacks, in the shape of AdEventListener.
 */
interface AdEventCallback {
	void onAdEvent(int action, int status, String message);

	boolean onIntentResult(int requestCode, int resultCode, Intent data, NativeAdConfig adConfig);
}
