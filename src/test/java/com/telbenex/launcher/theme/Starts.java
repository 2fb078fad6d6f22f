package com.telbenex.launcher.theme;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import adnetwork.InterstitialAd;

/**
 * Starts the launcher activity and lets its ad splash end without ads (the network fills
 * nothing in time), so the detail screen takes the input.
 */
public final class Starts {
    private Starts() {
    }

    public static ThemeActivity pastSplash() throws Exception {
        long delay = InterstitialAd.loadDelayMs;
        InterstitialAd.loadDelayMs = 60000;
        try {
            ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
            AdLoader loader = ReflectionHelpers.getField(activity, "adLoader");
            long end = System.currentTimeMillis() + 10000;
            while (loader.isLoading && System.currentTimeMillis() < end) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            return activity;
        } finally {
            InterstitialAd.loadDelayMs = delay;
        }
    }
}
