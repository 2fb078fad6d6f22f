/*
 * Handles the first provider's load result. Both outcomes cancel the pending timeout and report
 * the elapsed load time. A load then tries to show the ad, while a failure sets firstFailed so
 * that tryShowAd ends the stage. The source class passed to setAdId labels click reports.
 */
package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ad.AdListener;

class FirstAdListener implements AdListener {

    final AdLoader loader;
    private String adId;

    FirstAdListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        loader.handler.removeCallbacks(loader.timeoutRunnable);
        long currentTime = System.currentTimeMillis();
        loader.reportReturn("1", loader.themeId, "1", (currentTime - loader.firstRequestTime) + "");
        // Before DELAY_MS this returns false, and ReadyRunnable shows the ad instead.
        if (loader.tryShowAd()) {
            loader.showFirstAd();
        }
    }

    public void setAdId(String id) {
        adId = id;
    }

    @Override
    public void onAdFailed() {
        loader.handler.removeCallbacks(loader.timeoutRunnable);
        long currentTime = System.currentTimeMillis();
        loader.reportReturn("1", loader.themeId, "2", (currentTime - loader.firstRequestTime) + "");
        loader.firstFailed = true;
        loader.tryShowAd();
    }

    @Override
    public void onAdImpressed() {

    }

    @Override
    public void onAdClicked() {
        loader.reportClickAd("1", adId, loader.themeId);
    }

    @Override
    public void onAdClosed() {

    }
}
