/*
 * Logs a download failure and fans it out to every listener registered for the task's URL. It
 * takes the whole list out of VideoDownloadTask's shared map, so a later request for the same URL
 * starts a fresh download, then hands each listener to the per-listener failure dispatch.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

class FailureDispatchTask implements Runnable {
    final InternalAdError error;
    final long length;
    final VideoDownloadTask task;

    FailureDispatchTask(VideoDownloadTask videoDownloadTask, InternalAdError internalAdError, long length) {
        this.task = videoDownloadTask;
        this.error = internalAdError;
        this.length = length;
    }

    public void run() {
        Logger.error("VastAd", "Video download failed: " + this.error.getErrorMessage());
        ArrayList listeners = VideoDownloadTask.removeListeners(this.task.url);
        if (listeners != null && listeners.size() > 0) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                VideoDownloadTask.dispatchListenerFailure(this.task, (VideoDownloadListener) it.next(), this.error, this.length);
            }
        }
    }
}
