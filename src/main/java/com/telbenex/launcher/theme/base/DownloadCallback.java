/*
 * Receives download lifecycle events and lets the downloader check for cancel or pause.
 */
package com.telbenex.launcher.theme.base;

public interface DownloadCallback {
    public void onStart();

    public void onFinish();

    public void setProgress(float progress);

    public boolean isCancelled();

    public boolean isPaused();
}
