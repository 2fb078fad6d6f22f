package com.cmcm.picks.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.utils.UrlHandler;

/**
 * Reports a click on an ad to the ad server and opens its landing page.
 */
public class ClickReporter {
    public static void report(Context context, String placementId, AdInfo ad, String extra,
            String from, String clickUrl) {
        if (ad != null) {
            open(context, ad.getAdId(), placementId, extra, from,
                    clickUrl != null ? clickUrl : ad.getClickUrl());
        }
    }

    /**
     * Reports the click on the ad with this id, then opens url when there is one.
     */
    public static void open(Context context, String adId, String placementId, String extra,
            String from, String url) {
        ReportFactory.send("click", "ad", adId, "pos", placementId, "extra", extra, "from", from);
        if (!TextUtils.isEmpty(url)) {
            UrlHandler.open(url, context);
        }
    }
}
