package com.telbenex.launcher.theme;

class ShowAdListener implements CompletionCallback {

    final AdLoader outer;

    ShowAdListener(AdLoader loader) {
        outer = loader;
    }

    /**
     * showFirstAd already checked that firstAdProvider is non-null. The source is set before show
     * so click reports carry it. Setting firstAdShown stops later tryShowAd calls from showing
     * again.
     */
    @Override public void onFinished() {
        if (outer.callback != null) {
            outer.callback.onAdShown();
        }
        outer.isLoading = false;
        String source = outer.classifySource(outer.firstAdProvider.getSourceKey());
        if (outer.firstListener != null) {
            outer.firstListener.setAdId(source);
        }
        outer.reportShow(source, "1", outer.themeId);
        outer.firstAdProvider.show();
        outer.firstAdShown = true;
    }
}
