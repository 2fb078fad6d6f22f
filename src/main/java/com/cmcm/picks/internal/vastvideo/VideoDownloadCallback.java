/*
 * Receives the result of the file download that VideoDownloadTask starts. A failure or a missing
 * file ends the task with an error and length 0; a downloaded file is passed to the LRU cache
 * under the task's URL, and LruSaveCallback reports the outcome.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;
import com.cmcm.utils.DownloadCallback;
import com.cmcm.utils.Logger;

import java.io.File;

class VideoDownloadCallback implements DownloadCallback {
    final VideoDownloadTask task;

    VideoDownloadCallback(VideoDownloadTask videoDownloadTask) {
        this.task = videoDownloadTask;
    }

    @Override
    public void onFailure(InternalAdError internalAdError) {
        VideoDownloadTask.dispatchFailure(this.task, internalAdError, 0);
    }

    @Override
    public void onSuccess(String url, File file) {
        if (file == null) {
            VideoDownloadTask.dispatchFailure(this.task, InternalAdError.NETWORK_OTHER_ERROR, 0);
            return;
        }
        Logger.debug("VastAd", "vast:video download success,then copy to lru dir");
        UrlUtils.saveToLru(this.task.url, file, new LruSaveCallback(this, file));
    }
}
