package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;

/**
 * Both callbacks arrive on the main thread. length is a byte length, or 0 when none applies.
 * fromCache is true when served from an existing cache file.
 */
public interface VideoDownloadListener {
    void onFailure(InternalAdError internalAdError, long length);

    void onSuccess(String url, boolean fromCache, long length);
}
