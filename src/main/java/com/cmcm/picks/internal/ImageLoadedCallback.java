/*
 * Continues the preload chain after one image download. On success it reports two timings, one
 * from this image's start and one from the request start, labelled GIF or static by the URL
 * extension, and posts the loaded object. It then calls loadNext with the remaining items whether
 * or not the download worked.
 */
package com.cmcm.picks.internal;

import com.cmcm.adsdk.Const;

import java.util.List;

class ImageLoadedCallback implements ResultCallback {

	final AdImageLoader owner;
	final String url;
	final long startMillis;
	final List remainingItems;

	ImageLoadedCallback(AdImageLoader owner, String url, long startMillis,
	        List remainingItems) {
		this.owner = owner;
		this.url = url;
		this.startMillis = startMillis;
		this.remainingItems = remainingItems;
	}

	@Override
	public void onResult(boolean result, Object res) {

		if (result) {
			String type = owner.getFileExtension(url);
			if ("gif".equals(type)) {
				owner.report(Const.Event.GIF_IMAGE_LOADED, 0,
				        System.currentTimeMillis() - startMillis);

				owner.report(Const.Event.DATA_GIF_IMAGE_LOADED, 0,
				        System.currentTimeMillis() - owner.requestStartMillis);
			} else {
				owner.report(Const.Event.STATIC_IMAGE_LOADED, 0,
				        System.currentTimeMillis() - startMillis);

				owner.report(Const.Event.DATA_STATIC_IMAGE_LOADED, 0,
				        System.currentTimeMillis() - owner.requestStartMillis);
			}
		}
		if (result && res != null) {

			owner.postResult(res);
		}

		// After a posted result, finished is true, so the chain can end on an empty list without
		// NO_IMAGE_LOADED.
		owner.loadNext(remainingItems);

	}

}
