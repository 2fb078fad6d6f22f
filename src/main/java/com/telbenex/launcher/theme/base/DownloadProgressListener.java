/*
 * Adapts a ProgressCallback to a DownloadCallback that may be null, forwarding progress and cancel
 * checks.
 */
package com.telbenex.launcher.theme.base;

import com.telbenex.common.util.ProgressCallback;

final class DownloadProgressListener implements ProgressCallback {

    final DownloadCallback callback;

    DownloadProgressListener(DownloadCallback _callback) {
        callback = _callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, int total) {
        if (callback != null) {
            // Scales to 0–95 so downloadTheme's final setProgress(100) marks completion; 50 of 200
            // bytes gives 23.75.
            callback.setProgress(progress * 95.0F / total);
        }
    }

    @Override
    public boolean isCancelled() {
        return callback != null && callback.isCancelled();
    }

}
