/*
 * Callbacks that BoxAdLoader clients implement for box ad clicks, impressions, tips bubble events,
 * the built view and load failures with ErrorCode values.
 */
package com.cmcm.picks;

import com.cmcm.picks.internal.overlay.GiftBoxTipsView;

public interface BoxAdListener {

	/**
	 * 当广告被点击时回调
	 */
	void onClick();

	/**
	 * 当气泡被点击时回调
	 */
	void onTipsClick();

	/**
	 * 当广告显示时回调
	 */
	void onImpression();

	/**
	 * 当广告渲染完成时回调
	 */
	void onDataLoaded(GiftBoxTipsView boxAd);

	/**
	 * 当广告获取失败时回调
	 */
	void onLoadFailed(int errorCode);

	/**
	 * 当气泡显示时回调
	 */
	void onTipsImpression();
}
