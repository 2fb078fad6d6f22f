/*
 * Ends the loading view after the first-ad timeout: it tells the callback onTimeout, then clears
 * isLoading so that trySecondAd can act.
 */
package com.telbenex.launcher.theme;

class DismissTimeoutListener implements CompletionCallback {

    final AdLoader loader;

    DismissTimeoutListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override public void onFinished() {
        if (loader.callback != null) {
            loader.callback.onTimeout();
        }
        loader.isLoading = false;
    }
}
