/*
 * Callback through which PageLoader reports the URL at which a page load ended.
 */
package com.cmcm.picks.internal;

public interface LoadCallback {
	void onLoadFinished(String url);
}
