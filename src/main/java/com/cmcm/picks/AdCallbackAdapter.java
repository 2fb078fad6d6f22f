/*
 * Adapts an AdEventListener to the AdEventCallback that AdLoader passes to AdLoaderCore. Ad events
 * and intent results go unchanged to the delegate, and its boolean result comes back as is.
 */
package com.cmcm.picks;

import android.content.Intent;

class AdCallbackAdapter implements AdEventCallback {
	final AdLoader loader;
	final AdEventListener delegate;

	AdCallbackAdapter(AdLoader loader, AdEventListener delegate) {
		this.loader = loader;
		this.delegate = delegate;
	}

	@Override
	public void onAdEvent(int action, int status, String message) {
		delegate.onAdEvent(action, status, message);
	}

	@Override
	public boolean onIntentResult(int requestCode, int resultCode, Intent data, NativeAdConfig adConfig) {
		return delegate.onIntentResult(requestCode, resultCode, data, adConfig);
	}

}
