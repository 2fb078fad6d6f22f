package com.telbenex.launcher.theme;

class DismissFirstListener implements CompletionCallback {

    final AdLoader outer;

    DismissFirstListener(AdLoader loader) {
        outer = loader;
    }

    /**
     * Runs when the loading view finishes after a failure; clearing isLoading lets trySecondAd
     * proceed.
     */
    @Override public void onFinished() {
        if (outer.callback != null) {
            outer.callback.onAdFailed();
        }
        outer.isLoading = false;
    }
}
