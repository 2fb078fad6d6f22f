package com.telbenex.launcher.theme;

/**
 * Fires after DELAY_MS and shows the first ad if it has already loaded.
 */
class ReadyRunnable implements Runnable {

    final AdLoader outer;

    ReadyRunnable(AdLoader loader) {
        outer = loader;
    }

    @Override public void run() {
        outer.delayPassed = true;
        if (outer.tryShowAd()) {
            outer.showFirstAd();
        }
    }
}
