/*
 * Fires after DELAY_MS, lets tryShowAd act, and shows the first ad when tryShowAd asks for it.
 */
package com.telbenex.launcher.theme;

class ReadyRunnable implements Runnable {

    final AdLoader loader;

    ReadyRunnable(AdLoader loader) {
        this.loader = loader;
    }

    @Override public void run() {
        loader.delayPassed = true;
        if (loader.tryShowAd()) {
            loader.showFirstAd();
        }
    }
}
