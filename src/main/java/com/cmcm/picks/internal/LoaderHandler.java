/*
 * Main-looper handler for PageLoader. Message 1 marks the load finished and calls finishLoad with
 * the URL in msg.obj, and message 2 stops the WebView if it still exists; LoaderWebViewClient
 * sends both.
 */
package com.cmcm.picks.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoaderHandler extends Handler {
	final PageLoader owner;

	LoaderHandler(PageLoader owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.loadFinished = true;
			owner.finishLoad((String) msg.obj);
			break;
		case 2:
			if (owner.webView != null) {
				owner.webView.stopLoading();
			}
			break;
		}

	}
}
