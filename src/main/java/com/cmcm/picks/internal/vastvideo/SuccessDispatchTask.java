/*
 * Delivers a single success, carrying the URL, cache flag and byte length, to one listener when
 * run; notifyListenerSuccess posts one per listener through ThreadUtils.post.
 */
package com.cmcm.picks.internal.vastvideo;

class SuccessDispatchTask implements Runnable {
    final VideoDownloadListener listener;
    final VideoDownloadTask task;
    final boolean fromCache;
    final String url;
    final long length;
    SuccessDispatchTask(VideoDownloadTask videoDownloadTask, VideoDownloadListener videoDownloadListener, String url, boolean fromCache, long length) {
        this.task = videoDownloadTask;
        this.listener = videoDownloadListener;
        this.url = url;
        this.fromCache = fromCache;
        this.length = length;
    }

    public void run() {
        this.listener.onSuccess(this.url, this.fromCache, this.length);
    }
}
