/*
 * Resolves a video URL to a locally cached file and reports the outcome to a
 * VideoDownloadListener. run() first serves an existing non-empty cache entry; otherwise it
 * downloads only on Wi-Fi and only for .mp4 or .3gp URLs, joining concurrent requests for one URL
 * into a single download through the static listener map. Results return through
 * VideoDownloadCallback and LruSaveCallback to dispatchSuccess or dispatchFailure, whose notifiers
 * empty the map entry and post one dispatch task per waiting listener.
 */
package com.cmcm.picks.internal.vastvideo;

import android.text.TextUtils;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.InternalAdError;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;
import com.cmcm.util.ThreadUtils;
import com.cmcm.utils.FileDownloader;
import com.cmcm.utils.Logger;
import com.cmcm.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDownloadTask implements Runnable {

    // Listeners waiting on an in-flight download, keyed by video URL
    private static HashMap listenersByUrl = new HashMap();
    private VideoDownloadListener listener;
    String url;

    public VideoDownloadTask(String url, VideoDownloadListener videoDownloadListener) {
        this.listener = videoDownloadListener;
        this.url = url;
    }

    /**
     * True while a download for this URL has registered listeners and has not yet reported; an
     * empty URL is never pending.
     */
    private static boolean isPending(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return listenersByUrl.containsKey(url);
    }

    /**
     * Reaches every waiting listener by handing FailureDispatchTask to
     * ThreadUtils.runInBackground; that task empties the map entry.
     */
    private void notifyFailure(InternalAdError internalAdError, long length) {
        ThreadUtils.runInBackground(new FailureDispatchTask(this, internalAdError, length));
    }

    // Package-level entry points for the helper classes to reach the private notifiers
    static void dispatchFailure(VideoDownloadTask task, InternalAdError internalAdError, long length) {
        task.notifyFailure(internalAdError, length);
    }

    static void dispatchListenerFailure(VideoDownloadTask task, VideoDownloadListener videoDownloadListener, InternalAdError internalAdError, long length) {
        task.notifyListenerFailure(videoDownloadListener, internalAdError, length);
    }

    static void dispatchSuccess(VideoDownloadTask task, String url, boolean fromCache, long length) {
        task.notifySuccess(url, fromCache, length);
    }

    /**
     * Targets one listener directly without touching the map; a null listener is skipped.
     */
    private void notifyListenerFailure(VideoDownloadListener videoDownloadListener, InternalAdError internalAdError, long length) {
        if (videoDownloadListener != null) {
            ThreadUtils.post(new ErrorDispatchTask(this, videoDownloadListener, internalAdError, length));
        }
    }

    final void notifyListenerSuccess(VideoDownloadListener videoDownloadListener, String url, boolean fromCache, long length) {
        if (videoDownloadListener != null) {
            ThreadUtils.post(new SuccessDispatchTask(this, videoDownloadListener, url, fromCache, length));
        }
    }

    /**
     * Appends to the URL's list, creating it on first use, so the same listener registered twice
     * is notified twice; empty URLs are ignored.
     */
    private static void addListener(String url, VideoDownloadListener videoDownloadListener) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList listeners;
            if (listenersByUrl.containsKey(url)) {
                listeners = (ArrayList) listenersByUrl.get(url);
            } else {
                listeners = new ArrayList();
                listenersByUrl.put(url, listeners);
            }
            listeners.add(videoDownloadListener);
        }
    }

    private void notifySuccess(String url, boolean fromCache, long length) {
        ThreadUtils.runInBackground(new PendingSuccessNotifier(this, url, fromCache, length));
    }

    /**
     * Returns the waiting list and deletes its entry together, so a second call for the same URL
     * returns null, as does an empty URL.
     */
    static ArrayList removeListeners(String url) {
        if (TextUtils.isEmpty(url) || !listenersByUrl.containsKey(url)) {
            return null;
        }
        return (ArrayList) listenersByUrl.remove(url);
    }

    public void run() {
        if (TextUtils.isEmpty(this.url)) {
            notifyListenerFailure(this.listener, InternalAdError.NETWORK_URL_ERROR, 0);
            return;
        }
        Logger.debug("VastAd", "vast:video to download");
        // A cache entry whose size is 0, or whose lookup throws, is ignored, and control falls
        // through to the Wi-Fi download path.
        if (UrlUtils.isCached(this.url)) {
            try {
                long fileSize = VastUtils.getFileSize(UrlUtils.getCachePath(this.url));
                if (fileSize != 0) {
                    Logger.debug("VastAd", "vast:video from cache,and file length =" + fileSize);
                    notifyListenerSuccess(this.listener, this.url, true, fileSize);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (NetworkUtils.isWifiConnected(CMAdManager.getContext())) {
            // Takes everything after the last dot and compares it case-sensitively after trimming:
            // "clip.mp4" gives "mp4" and passes, while a URL with no dot yields the whole URL
            // because lastIndexOf returns -1.
            String extension = this.url.substring(this.url.lastIndexOf(".") + 1);
            if (TextUtils.isEmpty(extension) || !("mp4".equals(extension.trim()) || "3gp".equals(extension.trim()))) {
                // Nothing is registered for this URL yet, so only this listener is told.
                notifyListenerFailure(this.listener, InternalAdError.MEDIA_TYPE_ERROR, 0);
                return;
            } else if (isPending(this.url)) {
                Logger.debug("VastAd", "vast:video downloading");
                addListener(this.url, this.listener);
                return;
            } else {
                // Registered before the download starts so that the result notifiers find it;
                // 30720 << 10 is 31,457,280.
                addListener(this.url, this.listener);
                FileDownloader.download(this.url, UrlUtils.getCacheDir(), 30720 << 10, new VideoDownloadCallback(this));
                return;
            }
        }
        // Without Wi-Fi, even after an empty cache file, only this caller receives NOT_WIFI_ERROR.
        Logger.debug("VastAd", "vast:is not wifi, do not download video");
        notifyListenerFailure(this.listener, InternalAdError.NOT_WIFI_ERROR, 0);
    }
}
