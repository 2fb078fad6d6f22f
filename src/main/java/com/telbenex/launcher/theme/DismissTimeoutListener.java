package com.telbenex.launcher.theme;

class DismissTimeoutListener implements CompletionCallback {

    final AdLoader outer;

    DismissTimeoutListener(AdLoader loader) {
        outer = loader;
    }

    /**
     * Runs when the loading view finishes after a timeout; clearing isLoading lets trySecondAd
     * proceed.
     */
    @Override public void onFinished() {
        if (outer.callback != null) {
            outer.callback.onTimeout();
        }
        outer.isLoading = false;
    }
}
