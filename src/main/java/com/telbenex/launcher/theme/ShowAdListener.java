/*
 * Runs when the loading view finishes for a ready first ad. It notifies onAdShown, clears
 * isLoading, labels and reports the ad by source class, shows it, and sets firstAdShown so that
 * tryShowAd will not ask again.
 */
package com.telbenex.launcher.theme;

class ShowAdListener implements CompletionCallback {

    final AdLoader loader;

    ShowAdListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override public void onFinished() {
        if (loader.callback != null) {
            loader.callback.onAdShown();
        }
        loader.isLoading = false;
        String source = loader.classifySource(loader.firstAdProvider.getSourceKey());
        if (loader.firstListener != null) {
            loader.firstListener.setAdId(source);
        }
        loader.reportShow(source, "1", loader.themeId);
        loader.firstAdProvider.show();
        loader.firstAdShown = true;
    }
}
