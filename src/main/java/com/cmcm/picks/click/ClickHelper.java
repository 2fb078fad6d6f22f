package com.cmcm.picks.click;

import android.net.Uri;

import com.cmcm.picks.internal.ContextHolder;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.report.ClickReporter;
import com.cmcm.utils.UrlHandler;

/**
 * Where an ad click leads.
 */
public class ClickHelper {
    /**
     * A store link or a non-web link opens directly, without landing page handling.
     */
    public static boolean isDirectUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return scheme != null && !"http".equals(scheme) && !"https".equals(scheme)
                || "play.google.com".equals(uri.getHost());
    }

    public static void openUrl(ContextHolder context, String url) {
        UrlHandler.open(url, context);
    }

    /**
     * Reports the click of the ad and opens its landing page.
     */
    public static void handleAdClick(ContextHolder context, String adId, AdInfo ad, String extra,
            String clickUrl, String from) {
        ClickReporter.open(context, adId, ad == null ? null : ad.getPosId(), extra, from,
                clickUrl != null ? clickUrl : ad == null ? null : ad.getClickUrl());
    }
}
