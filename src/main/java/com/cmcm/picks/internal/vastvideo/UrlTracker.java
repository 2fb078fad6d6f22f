/*
 * Pings each URL of a list in order through UrlPinger; a null or empty list does nothing.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.utils.UrlPinger;

import java.util.List;

public class UrlTracker {

    public static void trackUrls(final List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        for (final String url : urlList) {
            UrlPinger.ping(url);
        }
    }

}
