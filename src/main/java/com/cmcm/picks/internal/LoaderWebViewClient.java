/*
 * Follows PageLoader's WebView through redirects until a target URL, an error or a quiet period
 * ends the load. Each page start cancels pending finish (1) and stop (2) messages. An empty URL or
 * one UrlChecker accepts ends the load at once; any other URL schedules a stop after 10 seconds. A
 * page finish cancels the stop and schedules a finish 4 seconds later, which a further page start
 * cancels. Once owner.loadFinished is set, later callbacks do nothing more.
 */
package com.cmcm.picks.internal;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.picks.util.UrlChecker;

class LoaderWebViewClient extends WebViewClient {

	final PageLoader owner;

	LoaderWebViewClient(PageLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		// The 4-second delay gives script or meta redirects time to start another page, which
		// would remove this message.
		if (!owner.loadFinished) {
			owner.handler.removeMessages(2);
			Message msg = owner.handler.obtainMessage(1, url);
			owner.handler.sendMessageDelayed(msg, 4000);
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Once the load has ended, any further navigation is stopped; exceptions from stopLoading
		// are ignored.
		if (owner.loadFinished) {
			try {
				if (view != null) {

					view.stopLoading();
				}
			} catch (Exception e) {

			}

			return;
		}

		owner.handler.removeMessages(1);
		owner.handler.removeMessages(2);

		if (TextUtils.isEmpty(url)) {

			if (view != null) {
				view.stopLoading();
			}

			owner.loadFinished = true;
			Message msg = owner.handler.obtainMessage(1, url);
			owner.handler.sendMessage(msg);
			return;
		}

		if (UrlChecker.isTargetUrl(url)) {
			if (view != null) {
				view.stopLoading();
			}

			owner.loadFinished = true;
			Message msg = owner.handler.obtainMessage(1, url);
			owner.handler.sendMessage(msg);
			return;
		}

		// Message 2 only stops the WebView and does not set loadFinished.
		Message msg = owner.handler.obtainMessage(2, url);
		owner.handler.sendMessageDelayed(msg, 10000L);
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
	        String failingUrl) {

		if (!owner.loadFinished) {
			owner.loadFinished = true;
			owner.handler.removeMessages(2);
			// The failing URL is reported as the end of the load.
			Message msg = owner.handler.obtainMessage(1, failingUrl);
			owner.handler.sendMessage(msg);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Loading each redirect in the same view keeps navigation inside it, so onPageStarted sees
		// every hop.
		if (view != null) {
			view.loadUrl(url);
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
