package com.cmcm.picks.internal.vastvideo;

/**
 * What a VAST ad's player tells its host, on the main thread.
 */
public interface AdListener {
    void onShow();

    void onClick();

    void onPlayComplete();

    void onFailed();
}
