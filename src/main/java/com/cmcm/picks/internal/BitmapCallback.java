/*
 * Turns the downloader's bitmap result into a ResultCallback call: a non-null bitmap is passed on
 * as success, while a failure or a null bitmap becomes onResult(false, null).
 */
package com.cmcm.picks.internal;

import android.graphics.Bitmap;

import com.cmcm.adsdk.BitmapListener;

class BitmapCallback implements BitmapListener {

	final AdImageLoader owner;
	final ResultCallback callback;

	BitmapCallback(AdImageLoader owner, ResultCallback callback) {

		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onFailed(String error) {

		callback.onResult(false, null);
	}

	@Override
	public void onSuccessed(Bitmap bm) {

		if (bm != null) {

			callback.onResult(true, bm);
		} else {
			callback.onResult(false, null);
		}
	}
}
