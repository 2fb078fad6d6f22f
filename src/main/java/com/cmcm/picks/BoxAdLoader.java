/*
 * Loads one gift-box ad through AdImageLoader and turns it into a GiftBoxTipsView for the
 * listener. load() posts a 3-second TimeoutTask and starts the image loader. BoxLoadCallback,
 * TimeoutTask and BoxAdEventForwarder then work on the package-visible flags isLoading, timedOut,
 * dataArrivedLate, pendingLoad and isPreload. If the timeout fires after the data but before the
 * image, the view is shown with the gift bitmap and the image replaces it later. Each step is
 * reported, tagged as preload or normal.
 */
package com.cmcm.picks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.adsdk.ReportFactory;
import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.R;
import com.cmcm.base.EventReporter;
import com.cmcm.picks.internal.AdImageLoader;
import com.cmcm.picks.internal.ErrorCode;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.overlay.GiftBoxTipsView;
import com.cmcm.picks.report.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class BoxAdLoader {
	protected Context context;
	protected String placementId;
	BoxAdListener listener;
	/**
	 * Tips timings are copied into each built view, and the setters ignore values that are not
	 * positive.
	 */
	private int tipsShowingTime = 10;
	private int tipsShowIntervalTime = 12;
	private Runnable timeoutTask;
	private Handler handler;
	private boolean useCache;
	private boolean showTips;
	private Bitmap giftBitmap;
	AdInfo adData;

	private AdImageLoader adLoader;
	GiftBoxTipsView adView;
	private GiftBoxTipsView boxAd;
	/**
	 * Set by load() and cleared by BoxLoadCallback on an error or an image; a second load() while
	 * it is set fails with ALREADY_LOADING.
	 */
	boolean isLoading;
	private long requestTime;
	
	/**
	 * 加载超时后置为true。
	 */
	boolean timedOut;
	
	/**
	 * Set only when the data arrives after the timeout, and it picks which default-image
	 * impression event is reported.
	 */
	boolean dataArrivedLate;
	/**
	 * Guards preload(): it is set when a preload starts and cleared by BoxLoadCallback on an error
	 * or an image.
	 */
	boolean pendingLoad;
	/**
	 * Selects the preload report call, and makes a loaded image end with onDataLoaded(null)
	 * instead of a built view.
	 */
	boolean isPreload;

	public BoxAdLoader(Context context, String placementId, BoxAdListener listener) {
		this.context = context;
		this.placementId = placementId;
		this.listener = listener;
		handler = new Handler(Looper.getMainLooper());

	}

	final void onLoadFailed(int errorCode) {
		if (listener != null) {
			listener.onLoadFailed(errorCode);
		}
		reportEvent(Const.Event.LOADFAIL, errorCode);
		// With no ad data the task is left posted, and when it fires it reports a TIMEOUT load
		// failure.
		if (timeoutTask != null && adData != null) {
			// 已有广告数据时立即执行超时处理。
			timeoutTask.run();
		}
	}

	final void reportViewEvent() {
		EventReporter.report("view", adData, placementId, "");
	}

	private void startTimeout() {
		if (timeoutTask == null) {
			timeoutTask = new TimeoutTask(this);
		}
		handler.postDelayed(timeoutTask, 3000);
	}

	private AdImageLoader getAdLoader() {
		if (adLoader == null) {
			adLoader = new AdImageLoader(context, placementId);
			List fmt = new ArrayList();
			fmt.add(String.valueOf(1070));
			adLoader.setAllowedTypes(fmt);
			adLoader.setSplashMode(true);
			// useCache is read only when the loader is first created, so setUseCache after the
			// first load or preload has no effect on it.
			adLoader.setUseCache(useCache);
			// 6 * 60 * 60 * 1000 = 6小时 
			adLoader.setTimeout(21600000L);
			adLoader.setListener(new BoxLoadCallback(this));
		}
		return adLoader;
	}

	final void cancelTimeout() {
		if (timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
		}
	}

	final void onTimeout() {
		// Later callbacks check this flag: late data builds the gift view, a late image replaces
		// its content, and late errors are not reported.
		timedOut = true;
		if (adData != null) {
			// The data is here but the image is not, so the bundled gift bitmap is shown until
			// onImageLoaded swaps in the real image.
			setBoxAd(buildAdView(getGiftBitmap()));
		}
		else {
			reportEvent(Const.Event.LOADFAIL, ErrorCode.TIMEOUT);
		}
	}

	final void reportClick() {
		ClickReporter.report(context, placementId, adData, "", null,
				null);
	}

	final Bitmap getGiftBitmap() {
		if (giftBitmap == null) {
			// The gift_box drawable is used only when setGiftBitmap supplied no bitmap; it is
			// decoded once and kept.
			giftBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gift_box);
		}
		return giftBitmap;
	}

	GiftBoxTipsView buildAdView(Object image) {
		adView = new GiftBoxTipsView(context, new BoxAdEventForwarder(this));
		adView.setShowTips(showTips);
		adView.setmTipsContent(adData.getTipsContent());
		adView.setTipsShowingTime(tipsShowingTime);
		adView.setTipsShowIntervalTime(tipsShowIntervalTime);
		if (adView.show(image)) {
			return adView;
		}
		return null;
	}

	final void reportEvent(Const.Event event, int errorCode) {
		ReportFactory server = CMAdManager.createFactory();
		if (server != null) {
			if (isPreload) {
				server.doBoxPreloadReport(event, placementId,
						"cm", System.currentTimeMillis() - requestTime, String.valueOf(errorCode));
			} else {
				server.doBoxReport(event, placementId, "cm",
						System.currentTimeMillis() - requestTime,
						String.valueOf(errorCode));
			}
		}
	}

	void setBoxAd(GiftBoxTipsView boxAd) {
		this.boxAd = boxAd;
		if (listener != null) {
			// The listener is told even when boxAd is null, as happens for preloads or for a
			// failed build after a timeout.
			listener.onDataLoaded(boxAd);
		}
	}

	public void destroy() {
		if (boxAd != null) {
			boxAd.detachListener();
		}
		listener = null;
		cancelTimeout();

	}

	/**
	 * 设置tips展示时间
	 */
	public BoxAdLoader setTipsShowingTime(int tipsShowingTime) {
		if (tipsShowingTime > 0)
			this.tipsShowingTime = tipsShowingTime;
		return this;
	}

	/**
	 * 设置gift图片
	 */
	public BoxAdLoader setGiftBitmap(Bitmap bitmap) {
		this.giftBitmap = bitmap;
		return this;
	}

	/**
	 * 设置是否显示tips
	 */
	public BoxAdLoader setShowTips(boolean showTips) {
		this.showTips = showTips;
		return this;
	}

	/**
	 * 加载广告
	 */
	public void load() {
		isPreload = false;
		requestTime = System.currentTimeMillis();
		reportEvent(Const.Event.LOAD, ErrorCode.REQUEST);
		if (isLoading) {
			onLoadFailed(ErrorCode.ALREADY_LOADING);
		} else if (listener == null) {
			onLoadFailed(ErrorCode.NO_LISTENER);
		} else {
			isLoading = true;
			// Reset so that the new load's callbacks are not treated as late.
			timedOut = false;
			startTimeout();
			getAdLoader().load();
		}
	}

	/**
	 * 设置tips展示间隔时间
	 */
	public BoxAdLoader setTipsShowIntervalTime(int tipsShowIntervalTime) {
		if (tipsShowIntervalTime > 0)
			this.tipsShowIntervalTime = tipsShowIntervalTime;
		return this;
	}

	/**
	 * 预加载
	 */
	public void preload() {
		isPreload = true;
		requestTime = System.currentTimeMillis();
		reportEvent(Const.Event.LOAD, ErrorCode.REQUEST);
		// Only one preload runs at a time; pendingLoad is separate from isLoading, so a load and a
		// preload can overlap.
		if (pendingLoad) {
			onLoadFailed(ErrorCode.PRELOAD_BUSY);
		} else {
			pendingLoad = true;
			getAdLoader().preload();
		}
	}

	public void setUseCache(boolean cache) {
		this.useCache = cache;
	}

}
