/*
 * Builds report URLs for the ad server and hands each one to UrlPinger. Every do...Report method
 * calls the static send, which puts the server URL from CMAdManager in front of the path and adds
 * the pairs as query parameters in the order given. A map's entries, if any, come after the pairs.
 */
package com.cmcm.adsdk;

import android.net.Uri;

import com.cmcm.utils.UrlPinger;

import java.util.Map;

/**
 * Sends the SDK's reports to the ad server: GET {server}/report?... on the worker thread.
 */
public class ReportFactory {
    /**
     * The four box and splash reports differ only in the "kind" value they send.
     */
    public void doBoxReport(Const.Event event, String posId, String source, long ms,
            String code) {
        sendEvent("box", event, posId, source, ms, code);
    }

    public void doBoxPreloadReport(Const.Event event, String posId, String source, long ms,
            String code) {
        sendEvent("box_preload", event, posId, source, ms, code);
    }

    public void doSplashReport(Const.Event event, String posId, String source, long ms,
            String code) {
        sendEvent("splash", event, posId, source, ms, code);
    }

    public void doSplashPreloadReport(Const.Event event, String posId, String source, long ms,
            String code) {
        sendEvent("splash_preload", event, posId, source, ms, code);
    }

    public void doVideoReport(Const.Event event, String adKey, String source, long ms,
            InternalAdError error, Map<String, String> extra) {
        // Unlike the other reports, this one sends the ad under "ad" instead of "pos", sends the
        // error text instead of a code, and adds the extra map after the fixed pairs.
        send("report", extra, "kind", "video", "event", event.name(), "ad", adKey, "src", source,
                "ms", String.valueOf(ms), "error", error == null ? "" : error.toString());
    }

    private static void sendEvent(String kind, Const.Event event, String posId, String source,
            long ms, String code) {
        // event.name() is the enum constant's name, so renaming a constant changes the value sent.
        send("report", "kind", kind, "event", event.name(), "pos", posId, "src", source,
                "ms", String.valueOf(ms), "code", code);
    }

    /**
     * Sends GET {server}/{path}?key=value&... without waiting; a failed send is dropped.
     */
    public static void send(String path, String... keyValues) {
        send(path, null, keyValues);
    }

    /**
     * The same, with the values of a map added after the pairs.
     */
    public static void send(String path, Map<String, String> values, String... keyValues) {
        // The server URL is read at each call, so setServerUrl takes effect for later sends.
        Uri.Builder uri = Uri.parse(CMAdManager.getServerUrl() + "/" + path).buildUpon();
        // An odd count leaves the last key without a value, and it is dropped; for example, ("a",
        // "1", "b") gives ?a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value becomes an empty string, so the key is still sent, as "pos=".
            uri.appendQueryParameter(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                // appendQueryParameter adds rather than replaces, so a map key that repeats a
                // pair's key is sent twice. The order of map entries is the map's own iteration
                // order.
                uri.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        UrlPinger.ping(uri.build().toString());
    }
}
