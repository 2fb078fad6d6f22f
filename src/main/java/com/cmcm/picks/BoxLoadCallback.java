/*
 * Receives AdImageLoader results for a BoxAdLoader and updates its shared flags. Data is only
 * stored unless the timeout has already fired. An image in a normal load within the deadline
 * builds and delivers the view. After the deadline, the image replaces the gift image in the view
 * already shown.
 */
package com.cmcm.picks;

import com.cmcm.picks.internal.ErrorCode;
import com.cmcm.picks.internal.ItemListener;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.overlay.GiftBoxTipsView;

class BoxLoadCallback implements ItemListener {
	final BoxAdLoader loader;

	BoxLoadCallback(BoxAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onError(int errorCode) {
		loader.pendingLoad = false;
		loader.isLoading = false;
		loader.cancelTimeout();
		// Once timed out, the timeout path has already shown a view or reported TIMEOUT, so this
		// error is not passed on.
		if (!loader.timedOut) {
			loader.onLoadFailed(errorCode);
		}
	}

	@Override
	public void onDataLoaded(AdInfo adInfo) {
		loader.adData = adInfo;
		if (loader.timedOut) {
			// 超时后数据才到达，用默认礼物图片展示。
			loader.dataArrivedLate = true;
			loader.setBoxAd(loader.buildAdView(loader.getGiftBitmap()));
		}
	}

	@Override
	public void onImageLoaded(Object image) {
		loader.pendingLoad = false;
		loader.isLoading = false;
		if (loader.isPreload) {
			loader.setBoxAd(null);
		}
		else {
			if (!loader.timedOut) {
				loader.cancelTimeout();
				if (loader.listener != null) {
					GiftBoxTipsView box = loader.buildAdView(image);
					if (box != null) {
						loader.setBoxAd(box);
					}
					else {
						loader.listener.onLoadFailed(ErrorCode.BUILD_FAILED);
					}
				}
			}
			else {
				// 已超时：替换已展示视图的内容。
				if (loader.adView != null) {
					loader.adView.replaceContent(image);
				}
			}
		}
	}
}
