package com.cmcm.picks;

/**
 * What happens on a splash ad's view.
 */
public interface SplashAdCallback {
    void onImpression();

    void onSkip();

    void onAdClick();

    void onCountdownFinish();
}
