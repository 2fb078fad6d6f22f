/*
 * Downloads the body of a URL as bytes. download makes a fresh fetcher, fetch opens the
 * connection, checkRedirect follows a 301 or 302 through followRedirect, and readAll collects the
 * body when the final status is 200. The redirect counter lives in the instance, and each download
 * call gets its own instance, so calls do not share it. A non-200 status, an unreadable body, or a
 * redirect chain that loops or runs too long yields null.
 */
package com.cm.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFetcher {
    private static final int TIMEOUT_MS = 60000;
    private int redirectCount = 0;

    /**
     * Reads in 1024-byte chunks until read returns -1; on any exception it prints the stack trace
     * and returns null, even if part of the body was already read.
     */
    private byte[] readAll(InputStream inStream) {
        byte[] outdata = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outdata = outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outdata;
    }

    private URLConnection checkRedirect(URLConnection conn) throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) conn;
        // Resetting here gives each fetch its own redirect budget.
        this.redirectCount = 0;
        int responseCode = httpConnection.getResponseCode();
        if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
            conn = followRedirect(httpConnection);
        }
        return conn;
    }

    // follows the "location" header; the given connection is always disconnected
    private URLConnection followRedirect(HttpURLConnection connection) {
        URLConnection result = null;
        try {
            String orLocation = connection.getHeaderField("location");
            HttpURLConnection newConnection = (HttpURLConnection) new URL(orLocation).openConnection();
            result = newConnection;
            int responseCode = newConnection.getResponseCode();
            if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                String newLocation = newConnection.getHeaderField("location");
                // The chain stops with null when a hop points back to the URL this level opened,
                // or when the counter has passed 20; the check runs before the increment, so up to
                // 21 nested hops can follow the first one.
                if ((!orLocation.equalsIgnoreCase(newLocation)) && (this.redirectCount <= 20)) {
                    this.redirectCount += 1;
                    result = followRedirect(newConnection);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // keep the last connection that could be opened
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private byte[] fetch(String url) throws IOException {
        byte[] data = null;
        HttpURLConnection connection = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn != null) {
                connection = (HttpURLConnection) checkRedirect(conn);
                if (connection != null) {
                    // After a redirect this status comes from the last connection that
                    // checkRedirect returned, not from the first request.
                    int responseCode = connection.getResponseCode();
                    // the response code is logged in every case
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_OK:
                            data = readAll(connection.getInputStream());
                        default:
                            String tag = "AdwareHttpConnector";
                            String responseStr = Integer.toString(responseCode);
                            Log.e(tag, responseStr);
                            break;
                    }
                }
            } else {
                connection = null;
            }
        } finally {
            // Without a redirect both variables hold the same connection; after a redirect the
            // first one was already disconnected inside followRedirect and is disconnected again
            // here.
            if (connection != null) {
                connection.disconnect();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return data;
    }

    public static byte[] download(String url) throws IOException {
        HttpFetcher fetcher = new HttpFetcher();
        return fetcher.fetch(url);
    }
}
