/*
 * Network helpers: a connection-type check, a UTF-8 page fetch through HttpFetcher, and file
 * downloads and stream writes that share one chunked copy loop. downloadFile opens the connection
 * with 60-second timeouts, gives up on any non-200 code, then copies the body to the file while
 * copy() checks the callback for cancellation and reports progress after each read. Failures come
 * back as -1, false or null rather than as exceptions.
 */
package com.telbenex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cm.net.HttpFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
    /**
     * Results of getNetworkType().
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 60000;

    /**
     * Copies the stream into the file at path; false when it cannot be written.
     */
    public static boolean writeStream(String path, InputStream in) {
        // A null stream fails before the file at path is created.
        if (in == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // No callback is passed, so this copy cannot be cancelled and reports no progress.
            copy(in, out, null, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 0 when both strings are equal (or both null), otherwise their order with null first.
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            // e.g. compare(null, "a") is -1, compare("a", null) is 1 and compare(null, null) is 0.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    /**
     * The body of the page, or null when it cannot be fetched.
     */
    public static String httpGet(String url) {
        try {
            byte[] data = HttpFetcher.download(url);
            // A null result from the fetcher gives null instead of a new String.
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads url into the file at path, reporting progress; returns the byte count, or -1 when
     * the download fails or is cancelled.
     */
    public static int downloadFile(String url, String path, ProgressCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any code but 200, such as 204 or 404, fails before onStart is called or any file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            if (callback != null) {
                callback.onStart();
            }
            // Creates missing parent directories; a path with no parent makes getParentFile()
            // null, and the NullPointerException ends in -1 through the catch.
            new File(path).getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(path)) {
                // getContentLength() is -1 when the length is unknown, which copy() treats as no
                // progress reports; a cancelled copy also returns -1 here, and the partly written
                // file stays on disk.
                return copy(in, out, callback, conn.getContentLength());
            }
        } catch (Exception e) {
            return -1;
        } finally {
            // Runs on every path, including the early return for a non-200 code.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the number of bytes written, or -1 as soon as the callback reports cancellation.
     */
    private static int copy(InputStream in, OutputStream out, ProgressCallback callback, int total)
            throws Exception {
        byte[] buffer = new byte[8192];
        int done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Checked after a read but before its write, so the chunk just read is dropped when
            // cancelled.
            if (callback != null && callback.isCancelled()) {
                return -1;
            }
            out.write(buffer, 0, n);
            done += n;
            // Progress needs a callback and a positive total; e.g. a 20000-byte body read in full
            // 8 KB chunks reports 8192, 16384, then 20000, each out of 20000.
            if (callback != null && total > 0) {
                callback.onProgress(done, total);
            }
        }
        return done;
    }

    /**
     * None when there is no active network or it is not connected, wifi for TYPE_WIFI, and mobile
     * for any other connected type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A null manager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
