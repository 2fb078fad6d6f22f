package com.cmcm.picks.internal.vastvideo.cache;

/**
 * The end of UrlUtils.saveToLru: code 1 means the file was stored.
 */
public interface LruPutCallback {
    void onComplete(String url, int code);
}
