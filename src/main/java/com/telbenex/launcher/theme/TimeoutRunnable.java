/*
 * Fires FIRST_TIMEOUT_MS after the first request unless a provider callback cancelled it. It
 * reports result 0 with the elapsed time, sets timedOut for tryShowAd, and detaches the first
 * provider's listener.
 */
package com.telbenex.launcher.theme;

class TimeoutRunnable implements Runnable {

    final AdLoader loader;

    TimeoutRunnable(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        loader.reportReturn("1", loader.themeId, "0", (currentTime - loader.firstRequestTime) + "");
        loader.timedOut = true;
        loader.tryShowAd();
        if (loader.firstAdProvider != null) {
            loader.firstAdProvider.setListener(null);
        }
    }
}
