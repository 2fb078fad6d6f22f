/*
 * Relays GiftBoxTipsView callbacks back to the BoxAdLoader that built the view. Clicks, tips
 * clicks, impressions and tips impressions are each reported to the server and passed to the
 * loader's listener while one is still set. Both click kinds also go to ClickReporter.
 * Load-failure and data-loaded callbacks are ignored here.
 */
package com.cmcm.picks;

import com.cmcm.adsdk.Const;
import com.cmcm.picks.internal.ErrorCode;
import com.cmcm.picks.internal.overlay.GiftBoxTipsView;

class BoxAdEventForwarder implements BoxAdListener {
	final BoxAdLoader loader;

	BoxAdEventForwarder(BoxAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onClick() {
		loader.reportEvent(Const.Event.CLICKVIEW, ErrorCode.CLICK);
		if (loader.listener != null) {
			loader.listener.onClick();
		}
		loader.reportClick();
	}

	@Override
	public void onTipsClick() {
		loader.reportEvent(Const.Event.TIPS_CLICK, ErrorCode.TIPS_CLICK);
		if (loader.listener != null) {
			loader.listener.onTipsClick();
		}
		loader.reportClick();
	}

	@Override
	public void onImpression() {
		// An impression removes the pending timeout, so onTimeout cannot build a second,
		// gift-image view after this one is shown.
		loader.cancelTimeout();
		loader.reportViewEvent();
		// After a timeout the shown image is the default gift image, and dataArrivedLate tells
		// whether the data or only the image missed the deadline.
		if (loader.timedOut) {
			if (loader.dataArrivedLate) {
				loader.reportEvent(Const.Event.BOX_DEFAULT_IAMG_IMPRESSION_FOR_DATA_TIME_OUT, ErrorCode.IMPRESSION);
			}
			else {
				loader.reportEvent(Const.Event.BOX_DEFAULT_IAMG_IMPRESSION_FOR_IMAGE_TIME_OUT, ErrorCode.IMPRESSION);
			}
		}
		else {
			loader.reportEvent(Const.Event.IMPRESSION, ErrorCode.IMPRESSION);
		}
		if (loader.listener != null) {
			loader.listener.onImpression();
		}
	}

	@Override
	public void onLoadFailed(int errorCode) {
	}

	@Override
	public void onDataLoaded(GiftBoxTipsView adView) {
	}

	@Override
	public void onTipsImpression() {
		loader.reportEvent(Const.Event.TIPS_IMPRESSION, ErrorCode.TIPS_IMPRESSION);
		if (loader.listener != null) {
			loader.listener.onTipsImpression();
		}
	}

}
