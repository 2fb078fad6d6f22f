package com.telbenex.launcher.theme.base;

/**
 * Runs one theme download on the calling thread.
 */
class ThemeDownloadTask implements Runnable {

    final ThemeBaseActivity themeManager;

    private boolean cancelled;
    private ThemeDownloadCallback callback;
    private String themeName;

    ThemeDownloadTask(ThemeBaseActivity manager, String themeName) {
        themeManager = manager;
        cancelled = false;
        callback = new ThemeDownloadCallback(manager);
        this.themeName = themeName;
    }

    @Override
    public void run() {
        ThemeUtils.downloadTheme(ThemeBaseActivity.appContext, themeName, callback);
        // The task is over once the download returns: unless a newer download took over, the
        // screen shows the apply control again, after a failure too.
        if (!callback.cancelled) {
            themeManager.runOnUiThread(() -> themeManager.themeDetail.refreshThemeState());
        }
        cancelled = true;
    }

    /**
     * Sets the callback's flag, which the download sees through isCancelled.
     */
    public void cancel() {
        callback.cancelled = true;
        cancelled = true;
    }

}
