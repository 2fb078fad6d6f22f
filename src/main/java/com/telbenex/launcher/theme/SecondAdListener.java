package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ad.AdListener;

/**
 * Reports second-ad results timed from secondRequestTime. adId holds the source class set in
 * trySecondAd and stays null until then.
 */
class SecondAdListener implements AdListener {

    final AdLoader outer;
    private String adId;

    SecondAdListener(AdLoader loader) {
        outer = loader;
    }

    /**
     * Result "1" means loaded, with milliseconds since the second request.
     */
    @Override public void onAdLoaded() {
        long currentTime = System.currentTimeMillis();
        outer.reportReturn("2", outer.themeId, "1", (currentTime - outer.secondRequestTime) + "");
    }

    public void setAdId(String id) {
        adId = id;
    }

    /**
     * Result "2" means failed, timed the same way.
     */
    @Override public void onAdFailed() {
        long currentTime = System.currentTimeMillis();
        outer.reportReturn("2", outer.themeId, "2", (currentTime - outer.secondRequestTime) + "");
    }

    @Override public void onAdImpressed() {

    }

    @Override public void onAdClicked() {
        outer.reportClickAd("2", adId, outer.themeId);
    }

    @Override public void onAdClosed() {

    }
}
