/*
 * Takes all listeners queued for the task's URL out of the shared map and sends each a success
 * carrying the given URL, cache flag and length. Removing the list means a later request for that
 * URL no longer joins this download.
 */
package com.cmcm.picks.internal.vastvideo;

import java.util.ArrayList;
import java.util.Iterator;

class PendingSuccessNotifier implements Runnable {
    final boolean fromCache;
    final long length;
    final VideoDownloadTask task;
    final String url;

    PendingSuccessNotifier(VideoDownloadTask videoDownloadTask, String url, boolean fromCache, long length) {
        this.task = videoDownloadTask;
        this.url = url;
        this.fromCache = fromCache;
        this.length = length;
    }

    public void run() {
        ArrayList listeners = VideoDownloadTask.removeListeners(this.task.url);
        if (listeners != null && listeners.size() > 0) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                this.task.notifyListenerSuccess((VideoDownloadListener) it.next(), this.url, this.fromCache, this.length);
            }
        }
    }
}
