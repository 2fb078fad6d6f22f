package com.telbenex.launcher.theme.ad;

/**
 * What happens to an interstitial ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();
}
