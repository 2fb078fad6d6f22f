package com.telbenex.launcher.theme;

/**
 * Fires FIRST_TIMEOUT_MS after the request unless a load or failure cancelled it. Detaching the
 * listener makes a late load or failure go unreported.
 */
class TimeoutRunnable implements Runnable {

    final AdLoader outer;

    TimeoutRunnable(AdLoader loader) {
        outer = loader;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        outer.reportReturn("1", outer.themeId, "0", (currentTime - outer.firstRequestTime) + "");
        outer.timedOut = true;
        outer.tryShowAd();
        if (outer.firstAdProvider != null) {
            outer.firstAdProvider.setListener(null);
        }
    }
}
