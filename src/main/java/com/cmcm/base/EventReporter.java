package com.cmcm.base;

import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;

/**
 * Reports what happened to an ad, such as a "view", to the ad server.
 */
public class EventReporter {
    public static void report(String type, AdInfo ad, String placementId, String extra) {
        ReportFactory.send("report", "type", type, "ad", ad == null ? null : ad.getAdId(),
                "pos", placementId, "extra", extra);
    }
}
