/*
 * Reads connectivity from the active network for simple checks and runs plain GET requests on
 * their own threads. request reports a non-200 status or any exception as onFailure. On success it
 * passes onSuccess the status, the first value of each header, the open body stream, a charset
 * taken from the content type, and the declared length. readString turns such a stream into text.
 */
package com.cmcm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.adsdk.InternalAdError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        // The service may be null, in which case every check below answers false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is both connected and Wi-Fi, so a connected mobile
        // network gives false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * GETs url on a thread of its own and hands the response to the listener there.
     */
    public static void request(final String url, final RequestListener listener) {
        // A new thread for each call, so the listener always runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                } catch (Exception e) {
                    // A failure this early comes before any request, so the status code is
                    // reported as 0.
                    listener.onFailure(0, InternalAdError.NETWORK_URL_ERROR.withException(e));
                    return;
                }
                try {
                    int status = conn.getResponseCode();
                    // Only 200 counts as success; other 2xx codes and redirects that are not
                    // followed are reported as failures with their status.
                    if (status != HttpURLConnection.HTTP_OK) {
                        listener.onFailure(status, InternalAdError.NETWORK_OTHER_ERROR
                                .withMessage("HTTP " + status));
                        return;
                    }
                    HashMap<String, String> headers = new HashMap<String, String>();
                    for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                        // The status line appears under a null key, so it is skipped. Of a
                        // repeated header, only the first value is kept.
                        if (h.getKey() != null && !h.getValue().isEmpty()) {
                            headers.put(h.getKey(), h.getValue().get(0));
                        }
                    }
                    String type = conn.getContentType();
                    String charset = type != null && type.contains("charset=")
                            ? type.substring(type.indexOf("charset=") + 8).trim() : null;
                    try (InputStream body = conn.getInputStream()) {
                        // try-with-resources closes the body as soon as onSuccess returns, so the
                        // listener must read it inside the call.
                        listener.onSuccess(status, headers, body, charset, conn.getContentLength());
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown by the listener's onSuccess, so one request
                    // can reach both callbacks.
                    listener.onFailure(0, InternalAdError.NETWORK_OTHER_ERROR.withException(e));
                } finally {
                    // Runs on every path after the connection exists, including early returns.
                    conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * The whole stream as text in the given charset, UTF-8 when none is given; null when it
     * cannot be read.
     */
    public static String readString(InputStream in, String encoding) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws, which makes the method return null. The stream is
            // not closed here.
            return out.toString(encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
        } catch (Exception e) {
            return null;
        }
    }
}
