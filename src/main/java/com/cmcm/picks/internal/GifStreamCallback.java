/*
 * Turns the downloader's GIF stream result into a ResultCallback call: a non-null stream is passed
 * on as success, while a failure or a null stream becomes onResult(false, null).
 */
package com.cmcm.picks.internal;

import com.cmcm.adsdk.GifStreamListener;

import java.io.InputStream;

class GifStreamCallback implements GifStreamListener {

	final AdImageLoader owner;

	final ResultCallback callback;

	GifStreamCallback(AdImageLoader owner, ResultCallback callback) {

		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onFailed(String error) {

		callback.onResult(false, null);
	}

	@Override
	public void onSuccessed(InputStream input) {

		if (input != null) {

			callback.onResult(true, input);
		} else {
			callback.onResult(false, null);
		}
	}
}
