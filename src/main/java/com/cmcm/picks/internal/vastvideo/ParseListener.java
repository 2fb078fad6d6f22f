/*
 * Receives each parse outcome; VastParser passes a null ad to onError.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;

public interface ParseListener {
    void onSuccess(AdData data);

    void onError(AdData data, InternalAdError adError);
}
