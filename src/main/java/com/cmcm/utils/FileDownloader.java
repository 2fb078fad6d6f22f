/*
 * Starts a new thread for each call. The thread checks the HTTP status and declared length,
 * streams the body into a temp file in the directory while counting bytes, and reports onSuccess
 * with the file or onFailure with an error. All callbacks run on that download thread, not the
 * main thread.
 */
package com.cmcm.utils;

import com.cmcm.adsdk.InternalAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a new file in a directory, on a thread of its own; a body larger than the
 * limit fails.
 */
public class FileDownloader {
    public static void download(final String url, final File dir, final long maxBytes,
            final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // A missing content length is reported as -1, which passes this check; the
                    // byte count in the loop then enforces the limit.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
                            || conn.getContentLength() > maxBytes) {
                        conn.disconnect();
                        callback.onFailure(InternalAdError.NETWORK_OTHER_ERROR);
                        return;
                    }
                    dir.mkdirs();
                    // createTempFile gives each download a unique name, so parallel downloads into
                    // one directory do not overwrite each other.
                    file = File.createTempFile("download", ".tmp", dir);
                    long total = 0;
                    try (InputStream in = conn.getInputStream();
                            OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            total += n;
                            // Going over the limit throws, so the general catch below deletes the
                            // partial file.
                            if (total > maxBytes) {
                                throw new IllegalStateException("larger than " + maxBytes);
                            }
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Disconnects whether the copy finished or threw.
                        conn.disconnect();
                    }
                } catch (java.net.MalformedURLException e) {
                    // Thrown before any file is created, so there is nothing to delete.
                    callback.onFailure(InternalAdError.NETWORK_URL_ERROR.withException(e));
                    return;
                } catch (Exception e) {
                    if (file != null) {
                        file.delete();
                    }
                    callback.onFailure(InternalAdError.NETWORK_OTHER_ERROR.withException(e));
                    return;
                }
                // Reached only when the copy finished without an exception; the file is left in
                // the directory for the caller to move or delete.
                callback.onSuccess(url, file);
            }
        }).start();
    }
}
