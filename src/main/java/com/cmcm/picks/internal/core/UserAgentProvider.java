/*
 * Returns the platform WebView user agent, or the JVM's http.agent property if reading it throws.
 */
package com.cmcm.picks.internal.core;

import android.webkit.WebSettings;

import com.cmcm.adsdk.CMAdManager;

public class UserAgentProvider {
    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(CMAdManager.getContext());
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }
}
