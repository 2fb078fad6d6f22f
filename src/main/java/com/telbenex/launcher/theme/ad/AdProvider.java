package com.telbenex.launcher.theme.ad;

/**
 * Loads one interstitial ad and shows it once loaded.
 */
public interface AdProvider {
    boolean isReady();

    /**
     * A null listener stops the reports.
     */
    void setListener(AdListener listener);

    void load();

    void show();

    /**
     * The source that filled the ad, such as "fbi..." or "cmi..."; null before a fill.
     */
    String getSourceKey();
}
