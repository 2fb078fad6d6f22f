package com.cmcm.picks.internal.core;

import com.cmcm.adsdk.utils.PerferenceUtil;

/**
 * Counts the views of each placement and keeps the time of the last one.
 */
public class ViewRecorder {
    public static void record(String placementId) {
        String key = "view_" + placementId;
        PerferenceUtil.putLong(key + "_count", PerferenceUtil.getLong(key + "_count", 0) + 1);
        PerferenceUtil.putLong(key + "_time", System.currentTimeMillis());
    }
}
