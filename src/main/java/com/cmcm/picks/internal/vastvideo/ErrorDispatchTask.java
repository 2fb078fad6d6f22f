/*
 * Delivers one download failure, with its error and byte length, to a single listener when run;
 * VideoDownloadTask posts one of these through ThreadUtils.post for each listener.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;

class ErrorDispatchTask implements Runnable {
    final VideoDownloadListener listener;
    final VideoDownloadTask task;
    final InternalAdError error;
    final long length;


    ErrorDispatchTask(VideoDownloadTask videoDownloadTask, VideoDownloadListener videoDownloadListener, InternalAdError internalAdError, long length) {
        this.task = videoDownloadTask;
        this.listener = videoDownloadListener;
        this.error = internalAdError;
        this.length = length;
    }



    public void run() {
        this.listener.onFailure(this.error, this.length);
    }
}
