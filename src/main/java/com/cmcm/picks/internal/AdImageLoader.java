/*
 * Fetches ad items for a slot, keeps those whose type is allowed and whose JSON time window
 * passes, then downloads each item's image through the image download listener from
 * CMAdManagerFactory, as a GIF stream or a bitmap depending on the URL extension. load() or
 * preload() sends an ImageRequest whose DataCallback calls filterItems and report, then handleItem
 * in normal mode or loadNext in preload mode. In preload mode loadNext walks the filtered list one
 * item at a time, and each ImageLoadedCallback reports timings, posts a result and calls loadNext
 * again. Errors and results are posted through ThreadUtils, and the package-private fields are
 * shared with those callback classes.
 */
package com.cmcm.picks.internal;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.ImageDownloadListener;
import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.utils.NetworkUtils;
import com.cmcm.util.ThreadUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AdImageLoader {

	private Context context;
	private String slotId;
	/**
	 * Set by postResult, and read by loadNext so that running out of items after at least one
	 * posted image is not reported as an error.
	 */
	boolean finished;
	boolean preloadMode;
	/**
	 * Start time of the current request, read by ImageLoadedCallback to report image load time
	 * measured from the request rather than from the single image.
	 */
	long requestStartMillis;
	private boolean splashMode;
	private boolean useCache;
	private boolean cacheDisabled;
	private long timeoutMillis;
	private ImageDownloadListener imageListener;
	private List allowedTypes;
	/**
	 * Set after a request is sent and cleared only when loadNext runs out of items; while it is
	 * true, load posts ErrorCode.LOADING.
	 */
	boolean loading;
	ItemListener listener;

	public AdImageLoader(Context context, String slotId) {
		this.context = context;
		this.slotId = slotId;
		imageListener = CMAdManagerFactory.getImageDownloadListener();
	}

	/**
	 * Type 1070 takes the box image URL and types 60004 and 60005 take the splash URL; any other
	 * type gives "", which isAllowed rejects.
	 */
	private String getItemUrl(AdInfo item) {

		String url = "";
		int type = item.getAdType();

		if (1070 == type) {
			url = item.getBoxImageUrl();
		} else if (60004 == type || 60005 == type) {
			url = item.getSplashImageUrl();
		}

		return url;
	}

	/**
	 * Consumes the list destructively: the head is removed and the shrinking remainder rides in
	 * the callback, so each item is tried once until the list is empty.
	 */
	void loadNext(List items) {
		if (imageListener == null) {
			notifyError(ErrorCode.NO_IMAGE_DOWNLOADER);
			return;
		}

		if (!items.isEmpty()) {
			AdInfo item = (AdInfo) items.remove(0);
			String url = getItemUrl(item);
			long now = System.currentTimeMillis();

			loadByExtension(url, new ImageLoadedCallback(this, url, now, items));
		} else {
			loading = false;
			if (!finished) {

				notifyError(ErrorCode.NO_IMAGE_LOADED);
			}
		}
	}

	/**
	 * Returns the text after the last dot, so "a/b.png" gives "png" and a URL with no dot gives
	 * the whole URL; a URL made only of dots splits to an empty array, hence the length check.
	 */
	String getFileExtension(String url) {
		String extension = "";
		String[] parts = url.split("\\.");
		if (parts.length > 0)
			extension = parts[parts.length - 1];

		return extension;
	}

	/**
	 * Filters in place and returns the same list: disallowed items go, status 1 stays, status 0
	 * (including a missing time config) and 2 go, and status 3 also deletes the cached image.
	 */
	List filterItems(List items) {

		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {

			AdInfo item = (AdInfo) iterator.next();

			if (!isAllowed(item)) {
				iterator.remove();
				continue;
			}

			int timeStatus = getTimeStatus(item, splashMode);

			switch (timeStatus) {
			case 0:
			case 2:
				iterator.remove();
				break;
			case 3:
				iterator.remove();
				if (imageListener != null) {
					imageListener.deleteCache(getItemUrl(item));
				}
				break;
			case 1:
				break;
			}
		}

		return items;
	}

	void postResult(Object result) {
		// Set at once, as loadNext may read it before the posted result runs.
		finished = true;
		ThreadUtils.post(new ResultRunnable(this, result));
	}

	/**
	 * Only "gif", "jpg" and "png" are fetched; any other extension reports failure at once on the
	 * calling thread, which in preload mode moves straight to the next item.
	 */
	protected void loadByExtension(String url, ResultCallback callback) {
		String ex = getFileExtension(url);
		if ("gif".equals(ex) || "jpg".equals(ex) || "png".equals(ex)) {
			if ("gif".equals(ex)) {
				loadGif(url, callback);
			} else {
				loadBitmap(url, callback);
			}
		} else {
			callback.onResult(false, null);
		}
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * The flag chooses the time format: with it set, st and et are epoch seconds, e.g. "120" and
	 * "180" give 120000 to 180000 ms; otherwise they are yyyyMMddHHmm strings. localtime 2 selects
	 * the shifted clock, and missing bounds or any parse error give 0.
	 */
	protected int getTimeStatus(AdInfo item, boolean epochSeconds) {
		int timeStatus = 0;
		String timeStr = "";

		if (item != null)
			timeStr = item.getTimeConfig();

		try {
			if (!TextUtils.isEmpty(timeStr)) {
				JSONObject time = new JSONObject(timeStr);
				String start = time.optString("st", "");
				String end = time.optString("et", "");
				int localtime = time.optInt("localtime", 1);

				if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
					return timeStatus;
				}

				TimeRange timeRange = null;

				if (epochSeconds) {
					timeRange = TimeRange.fromEpochSeconds(start, end,
							localtime == 2);

				} else {
					timeRange = TimeRange.fromDateStrings(start, end,
							localtime == 2);

				}

				// Preload only distinguishes "not yet ended" (1) from anything else (2), so items
				// that start later are still preloaded and 3 never occurs here.
				if (preloadMode) {
					return (timeRange.isActive() ? 1 : 2);
				} else {
					return timeRange.getStatus();
				}
			}

		} catch (Exception e) {

		}

		return timeStatus;
	}

	public void setIgnoreCache(boolean disabled) {
		cacheDisabled = disabled;
	}

	public void load() {
		load(false);
	}

	/**
	 * Each guard posts its error and returns before any state changes, so a rejected call leaves
	 * loading and preloadMode as they were.
	 */
	private void load(boolean preload) {

		if (loading) {
			notifyError(ErrorCode.LOADING);
			return;
		}

		if (TextUtils.isEmpty(slotId)) {
			notifyError(ErrorCode.EMPTY_SLOT_ID);
			return;
		}

		if (context == null) {
			notifyError(ErrorCode.NULL_CONTEXT);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(context)) {
			notifyError(ErrorCode.NETWORK_UNAVAILABLE);
			return;
		}

		preloadMode = preload;
		requestStartMillis = System.currentTimeMillis();

		ImageRequest request = new ImageRequest(slotId);
		if (useCache) {

			request.setMode(ImageRequest.MODE_CACHE);
		}
		request.setTestAds(false);
		request.setTimeout(timeoutMillis);
		request.setListener(new DataCallback(this, requestStartMillis));
		request.load();

		loading = true;
	}

	/**
	 * Errors reach the listener through an ErrorRunnable posted via ThreadUtils, not on the
	 * calling thread.
	 */
	protected void notifyError(int error) {

		ThreadUtils.post(new ErrorRunnable(this, error));
	}

	public void setTimeout(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	// type 1070 is reported as a box ad, types 60004 and 60005 as a splash ad
	protected void report(Const.Event event, int code, long time) {

		// allowedTypes is read here without a null check, unlike isAllowed. Type 1070 is tested
		// first, so a list holding it and both splash types reports as a box ad; a list with only
		// one of 60004 and 60005 reports nothing.
		if (allowedTypes.contains(String.valueOf(1070))) {

			ReportFactory factory = CMAdManager.createFactory();

			if (factory != null) {

				if (preloadMode) {

					factory.doBoxPreloadReport(event, slotId, "cm", time,
							String.valueOf(code));

				} else {
					factory.doBoxReport(event, slotId, "cm", time,
							String.valueOf(code));
				}
			}

		} else if (allowedTypes.contains(String.valueOf(60005))
				&& allowedTypes.contains(String.valueOf(60004))) {

			ReportFactory factory = CMAdManager.createFactory();

			if (factory != null) {

				if (preloadMode) {

					factory.doSplashPreloadReport(event, slotId, "cm", time,
							String.valueOf(code));

				} else {
					factory.doSplashReport(event, slotId, "cm", time,
							String.valueOf(code));
				}
			}

		}

	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	protected void loadBitmap(String url, ResultCallback callback) {
		imageListener.getBitmap(url, useCache, new BitmapCallback(this,
				callback));
	}

	public void setAllowedTypes(List types) {
		allowedTypes = types;
	}

	public void setSplashMode(boolean splashMode) {
		this.splashMode = splashMode;
	}

	/**
	 * Types are compared as decimal strings, so ad type 1070 matches only the entry "1070".
	 */
	protected boolean isAllowed(AdInfo item) {

		return (allowedTypes != null && allowedTypes.size() > 0)
				&& !TextUtils.isEmpty(getItemUrl(item))
				&& allowedTypes.contains(String.valueOf(item.getAdType()));
	}

	public void preload() {
		load(true);
	}

	/**
	 * The item reaches the listener before the downloader check, so onDataLoaded can be followed
	 * by NO_IMAGE_DOWNLOADER.
	 */
	protected void handleItem(AdInfo item) {
		ThreadUtils.post(new NotifyRunnable(this, item));
		if (imageListener == null) {
			notifyError(ErrorCode.NO_IMAGE_DOWNLOADER);
			return;
		}
		String url = getItemUrl(item);
		long now = System.currentTimeMillis();

		loadByExtension(url, new ItemImageCallback(this, url, now));
	}

	protected void loadGif(String url, ResultCallback callback) {
		imageListener.getGifStream(url, useCache, new GifStreamCallback(this,
				callback));
	}
}
