package com.telbenex.common.util;

/**
 * Progress of a download; a cancelled callback stops it.
 */
public interface ProgressCallback {
    void onStart();

    void onProgress(int progress, int total);

    boolean isCancelled();
}
