package com.cmcm.base;

import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;

import java.util.Map;

/**
 * Reports what happened to an ad, such as a "view", to the ad server.
 */
public class EventReporter {
    public static void report(String type, AdInfo ad, String placementId, String extra) {
        report(type, ad, placementId, extra, null);
    }

    /**
     * The same, with the report's own values added.
     */
    public static void report(String type, AdInfo ad, String placementId, String extra,
            Map<String, String> values) {
        ReportFactory.send("report", values, "type", type, "ad", ad == null ? null : ad.getAdId(),
                "pos", placementId, "extra", extra);
    }
}
