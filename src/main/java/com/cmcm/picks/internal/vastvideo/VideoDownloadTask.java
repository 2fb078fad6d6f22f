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

/**
 * Resolves a video URL to a cached file, downloading it over Wi-Fi if needed. Concurrent requests
 * for the same URL share one download, and every listener callback runs on the main thread.
 */
public class VideoDownloadTask implements Runnable {

    // Listeners waiting on an in-flight download, keyed by video URL
    private static HashMap listenersByUrl = new HashMap();
    private VideoDownloadListener listener;
    String url;

    public VideoDownloadTask(String str, VideoDownloadListener videoDownloadListener) {
        this.listener = videoDownloadListener;
        this.url = str;
    }

    /**
     * An empty URL never counts as pending.
     */
    private static boolean isPending(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return listenersByUrl.containsKey(str);
    }

    /**
     * Hops to the worker thread, then fails every listener still registered for this URL, not just
     * this task's own listener.
     */
    private void notifyFailure(InternalAdError internalAdError, long j) {
        ThreadUtils.runInBackground(new FailureDispatchTask(this, internalAdError, j));
    }

    // Package-level entry points for the helper classes to reach the private notifiers
    static void dispatchFailure(VideoDownloadTask task, InternalAdError internalAdError, long j) {
        task.notifyFailure(internalAdError, j);
    }

    static void dispatchListenerFailure(VideoDownloadTask task, VideoDownloadListener videoDownloadListener, InternalAdError internalAdError, long j) {
        task.notifyListenerFailure(videoDownloadListener, internalAdError, j);
    }

    static void dispatchSuccess(VideoDownloadTask task, String str, boolean z, long j) {
        task.notifySuccess(str, z, j);
    }

    private void notifyListenerFailure(VideoDownloadListener videoDownloadListener, InternalAdError internalAdError, long j) {
        if (videoDownloadListener != null) {
            ThreadUtils.post(new ErrorDispatchTask(this, videoDownloadListener, internalAdError, j));
        }
    }

    final void notifyListenerSuccess(VideoDownloadListener videoDownloadListener, String str, boolean z, long j) {
        if (videoDownloadListener != null) {
            ThreadUtils.post(new SuccessDispatchTask(this, videoDownloadListener, str, z, j));
        }
    }

    /**
     * An empty URL is ignored, so that listener is never registered. A null listener is stored but
     * later skipped by the notify null checks.
     */
    private static void addListener(String str, VideoDownloadListener videoDownloadListener) {
        if (!TextUtils.isEmpty(str)) {
            ArrayList arrayList;
            if (listenersByUrl.containsKey(str)) {
                arrayList = (ArrayList) listenersByUrl.get(str);
            } else {
                ArrayList arrayList2 = new ArrayList();
                listenersByUrl.put(str, arrayList2);
                arrayList = arrayList2;
            }
            arrayList.add(videoDownloadListener);
        }
    }

    private void notifySuccess(String str, boolean z, long j) {
        ThreadUtils.runInBackground(new PendingSuccessNotifier(this, str, z, j));
    }

    /**
     * Returns null when nothing is registered. Removing the list means each listener hears at most
     * once, and the next request for the URL starts fresh.
     */
    static ArrayList removeListeners(String str) {
        if (TextUtils.isEmpty(str) || !listenersByUrl.containsKey(str)) {
            return null;
        }
        return (ArrayList) listenersByUrl.remove(str);
    }

    public void run() {
        if (TextUtils.isEmpty(this.url)) {
            // An empty URL fails only this task's listener, directly on the main thread.
            notifyListenerFailure(this.listener, InternalAdError.NETWORK_URL_ERROR, 0);
            return;
        }
        Logger.debug("VastAd", "vast:video to download");
        if (UrlUtils.isCached(this.url)) {
            try {
                long fileSize = VastUtils.getFileSize(UrlUtils.getCachePath(this.url));
                // A zero-length cached file, or any exception while sizing it, counts as a cache
                // miss and falls through to the download path.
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
            // The extension is whatever follows the last dot; with no dot, lastIndexOf gives -1
            // and the whole URL is compared. A URL like "a.mp4?x=1" yields "mp4?x=1" and is
            // rejected.
            String substring = this.url.substring(this.url.lastIndexOf(".") + 1);
            if (TextUtils.isEmpty(substring) || !("mp4".equals(substring.trim()) || "3gp".equals(substring.trim()))) {
                // Nothing is registered for this URL yet, so only this listener is told.
                notifyListenerFailure(this.listener, InternalAdError.MEDIA_TYPE_ERROR, 0);
                return;
            } else if (isPending(this.url)) {
                Logger.debug("VastAd", "vast:video downloading");
                addListener(this.url, this.listener);
                return;
            } else {
                // Registration must come before the download so the callback's fan-out finds this
                // listener.
                addListener(this.url, this.listener);
                // 30720 << 10 is 31,457,280 (30 × 1024 × 1024).
                FileDownloader.download(this.url, UrlUtils.getCacheDir(), 30720 << 10, new VideoDownloadCallback(this));
                return;
            }
        }
        Logger.debug("VastAd", "vast:is not wifi, do not download video");
        // Without Wi-Fi nothing is downloaded and only this listener is told.
        notifyListenerFailure(this.listener, InternalAdError.NOT_WIFI_ERROR, 0);
    }
}
