/*
 * Reports the second provider's load result and time, and reports clicks labelled with the source
 * class set by trySecondAd. Loading does not show this ad; only trySecondAd does.
 */
package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ad.AdListener;

class SecondAdListener implements AdListener {

    final AdLoader loader;
    private String adId;

    SecondAdListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override public void onAdLoaded() {
        long currentTime = System.currentTimeMillis();
        // The result code is 1 here and 2 in onAdFailed, both timed from secondRequestTime.
        loader.reportReturn("2", loader.themeId, "1", (currentTime - loader.secondRequestTime) + "");
    }

    public void setAdId(String id) {
        adId = id;
    }

    @Override public void onAdFailed() {
        long currentTime = System.currentTimeMillis();
        loader.reportReturn("2", loader.themeId, "2", (currentTime - loader.secondRequestTime) + "");
    }

    @Override public void onAdImpressed() {

    }

    @Override public void onAdClicked() {
        loader.reportClickAd("2", adId, loader.themeId);
    }

    @Override public void onAdClosed() {

    }
}
