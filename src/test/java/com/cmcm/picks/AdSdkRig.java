/*
 * Gives each ad SDK run a local AdServer that serves files from stubs/adserver/www, created with
 * port 0. It points CMAdManager at the server's base URL and, when asked, installs HttpImages as
 * the SDK's image downloader; close undoes all three. until polls a condition while it moves the
 * main looper, and received searches the server's request log. Together they let tests wait on
 * both listener state and outgoing requests.
 */
package com.cmcm.picks;

import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.GifStreamListener;
import com.cmcm.adsdk.ImageDownloadListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

/**
 * The host's part for ad SDK runs: the stand-in ad server, the SDK pointed at it, and an image
 * downloader over HTTP.
 */
public final class AdSdkRig implements AutoCloseable {
    public final AdServer server;

    public AdSdkRig(boolean withDownloader) throws Exception {
        server = new AdServer(new File("stubs/adserver/www"), 0);
        CMAdManager.setServerUrl(server.getBaseUrl());
        // With false the downloader is null, and tests can then install their own HttpImages
        // subclass.
        CMAdManagerFactory.setImageDownloadListener(withDownloader ? new HttpImages() : null);
    }

    /** Runs the main looper, in steps of simulated time, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The 10 s deadline is wall-clock time. Each round sleeps 10 ms of real time for the
        // background download threads, then runs 10 ms of simulated main-looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test with "timed out" when the condition still does not hold at the
            // deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public boolean received(String part) {
        // Matches a substring of any logged request line, so a caller can look for a path, a query
        // fragment, or a method plus path.
        for (String line : server.getRequests()) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        // Clears both static SDK settings, so a later run does not reach a closed server or an old
        // downloader.
        server.close();
        CMAdManager.setServerUrl(null);
        CMAdManagerFactory.setImageDownloadListener(null);
    }

    /** Downloads each image on its own thread. */
    static class HttpImages implements ImageDownloadListener {
        private static InputStream open(String url) throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A reply other than 200 becomes an exception, and each caller below turns that into
            // onFailed with the exception's text.
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            return conn.getInputStream();
        }

        @Override
        public void getBitmap(String url, boolean useCache, BitmapListener listener) {
            new Thread(() -> {
                try (InputStream in = open(url)) {
                    // The listener is called on the download thread. decodeStream returns null for
                    // bytes it cannot decode, and that null is still passed to onSuccessed.
                    listener.onSuccessed(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    listener.onFailed(e.toString());
                }
            }).start();
        }

        @Override
        public void getGifStream(String url, boolean useCache, GifStreamListener listener) {
            new Thread(() -> {
                try {
                    // The stream is handed over open and is left for the listener to read and
                    // close.
                    listener.onSuccessed(open(url));
                } catch (Exception e) {
                    listener.onFailed(e.toString());
                }
            }).start();
        }

        @Override
        public void deleteCache(String url) {
        }
    }
}
