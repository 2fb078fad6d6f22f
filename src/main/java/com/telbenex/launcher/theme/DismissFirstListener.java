/*
 * Ends the loading view after a first-ad failure: it tells the callback onAdFailed, then clears
 * isLoading so that trySecondAd can act.
 */
package com.telbenex.launcher.theme;

class DismissFirstListener implements CompletionCallback {

    final AdLoader loader;

    DismissFirstListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override public void onFinished() {
        if (loader.callback != null) {
            loader.callback.onAdFailed();
        }
        loader.isLoading = false;
    }
}
