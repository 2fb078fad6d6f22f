package com.cmcm.utils;

import com.cmcm.util.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to a tracking or report URL on the worker thread, without waiting; a failed ping is
 * dropped.
 */
public class UrlPinger {
    public static void ping(final String url) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.trim())
                            .openConnection();
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.debug("VastAd", "ping failed: " + url);
                }
            }
        });
    }
}
