package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;

/**
 * Both callbacks arrive on the main thread. j is a byte length, or 0 when none applies. z is true
 * when served from an existing cache file.
 */
public interface VideoDownloadListener {
    void onFailure(InternalAdError internalAdError, long j);

    void onSuccess(String str, boolean z, long j);
}
