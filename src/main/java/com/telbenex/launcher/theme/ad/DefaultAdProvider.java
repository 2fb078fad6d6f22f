/*
 * Wraps one network InterstitialAd for a placement id and adapts it to AdProvider. Calls pass
 * straight to the ad, and the ad's callbacks, which arrive here because the constructor registers
 * this object, are forwarded to the current AdListener when one is set.
 */
package com.telbenex.launcher.theme.ad;

import android.content.Context;

import adnetwork.InterstitialAd;

/**
 * One placement on the interstitial ad network.
 */
public class DefaultAdProvider implements AdProvider, InterstitialAd.Listener {
    private final InterstitialAd ad;
    private AdListener listener;

    public DefaultAdProvider(Context context, String placementId) {
        ad = new InterstitialAd(context, placementId);
        // Callbacks arrive from construction on, even before setListener; with no listener set
        // they are dropped.
        ad.setListener(this);
    }

    @Override
    public boolean isReady() {
        return ad.isLoaded();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        ad.load();
    }

    @Override
    public void show() {
        // Does nothing until the ad has loaded, so an early call is ignored rather than retried.
        if (ad.isLoaded()) {
            ad.show();
        }
    }

    @Override
    public String getSourceKey() {
        // Whatever the ad reports at call time; nothing is cached here.
        return ad.getSource();
    }

    @Override
    public void onLoaded() {
        // Each callback checks for null, since setListener(null) detaches the listener.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void onImpression() {
        if (listener != null) {
            listener.onAdImpressed();
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
