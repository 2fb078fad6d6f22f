/*
 * Told with the NativeAdConfig when one is consumed.
 */
package com.cmcm.picks.internal.core;

import com.cmcm.picks.NativeAdConfig;

public interface ConsumeListener {
    void onConsumed(NativeAdConfig config);
}
