package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ad.AdListener;

class FirstAdListener implements AdListener {

    final AdLoader outer;
    private String adId;

    FirstAdListener(AdLoader outer) {
        this.outer = outer;
    }

    /**
     * Cancels the timeout so it cannot report or dismiss after a load. The ad shows now only if
     * the ready delay has passed; otherwise ReadyRunnable shows it.
     */
    @Override
    public void onAdLoaded() {
        outer.handler.removeCallbacks(outer.timeoutRunnable);
        long currentTime = System.currentTimeMillis();
        outer.reportReturn("1", outer.themeId, "1", (currentTime - outer.firstRequestTime) + "");
        if (outer.tryShowAd()) {
            outer.showFirstAd();
        }
    }

    public void setAdId(String id) {
        adId = id;
    }

    /**
     * Cancels the timeout and marks failure. Before the ready delay, tryShowAd does nothing and
     * ReadyRunnable later shows the dismissal.
     */
    @Override
    public void onAdFailed() {
        outer.handler.removeCallbacks(outer.timeoutRunnable);
        long currentTime = System.currentTimeMillis();
        outer.reportReturn("1", outer.themeId, "2", (currentTime - outer.firstRequestTime) + "");
        outer.firstFailed = true;
        outer.tryShowAd();
    }

    @Override
    public void onAdImpressed() {

    }

    @Override
    public void onAdClicked() {
        // adId is null until ShowAdListener sets it.
        outer.reportClickAd("1", adId, outer.themeId);
    }

    @Override
    public void onAdClosed() {

    }
}
