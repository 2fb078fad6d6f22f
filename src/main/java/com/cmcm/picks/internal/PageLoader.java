/*
 * Loads a URL or inline HTML in an off-screen WebView and reports, through LoadCallback, the URL
 * at which loading ended. The constructor creates the WebView, and LoaderHandler on the main
 * looper, only when EnvUtils allows it. loadPage installs LoaderWebViewClient, which with the
 * handler decides when finishLoad runs. finishLoad destroys the WebView, so any later loadPage
 * call finishes at once.
 */
package com.cmcm.picks.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmcm.picks.internal.core.UserAgentProvider;
import com.cmcm.util.EnvUtils;

public class PageLoader {
	private String pageType;
	private String pageId;
	private String pageTag;
	WebView webView;
	Handler handler;
	boolean loadFinished;
	private String url;
	private LoadCallback callback = null;

	public PageLoader(Context context) {
		if (!EnvUtils.isWebViewUnsupported(context)) {
			try {
				webView = new WebView(context);
			} catch (Exception e) {

			}

		}
		// The handler exists only when the WebView does; loadPage installs the client, which uses
		// the handler, only in that case.
		if (webView != null) {
			handler = new LoaderHandler(this, Looper.getMainLooper());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			int sdk_int = Build.VERSION.SDK_INT;
			// setSavePassword is called only below API 18.
			if (sdk_int < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				webView.getSettings().setSavePassword(false);
			}

			webView.getSettings().setUserAgentString(UserAgentProvider.getUserAgent());
		}
	}

	/**
	 * Shared end point for the handler and for loadPage's early exit; the WebView is destroyed
	 * before the callback runs.
	 */
	void finishLoad(String url) {

		if (webView != null) {

			webView.destroy();
			webView = null;
		}

		if (callback != null) {
			callback.onLoadFinished(url);
		}
	}

	public void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public void loadPage(String url, String type, String id, String tag) {
		// Without a WebView or URL the callback still fires, with the URL as given.
		if (webView == null || TextUtils.isEmpty(url)) {
			finishLoad(url);
			return;
		}

		this.url = url;
		pageType = type;
		pageId = id;
		pageTag = tag;

		webView.setWebViewClient(new LoaderWebViewClient(this));
		// A string that contains both "<html>" and "</html>" counts as page content.
		if (url.contains("<html>") && url.contains("</html>")) {

			// inline HTML content is loaded directly instead of as a URL
			webView.loadData(url, "text/html", "UTF-8");

		} else {
			webView.loadUrl(url);
		}

	}
}
