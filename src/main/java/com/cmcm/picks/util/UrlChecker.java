package com.cmcm.picks.util;

import android.net.Uri;

/**
 * Tells whether a redirect chain has reached where it leads: a store page or an APK.
 */
public class UrlChecker {
    public static boolean isTargetUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return "market".equals(uri.getScheme())
                || ("play.google.com".equals(uri.getHost()) && path.startsWith("/store"))
                || path.endsWith(".apk");
    }
}
