package com.cmcm.picks.internal;

import com.cmcm.picks.internal.model.AdInfo;

/**
 * Hears how AdImageLoader's load goes: the chosen item, then its image, or an error code.
 */
public interface ItemListener {
    void onError(int errorCode);

    void onDataLoaded(AdInfo adInfo);

    void onImageLoaded(Object image);
}
