/*
 * Finishes a download after the temporary file has been handed to the LRU cache: result 1 reports
 * success, and any other value reports LRU_PUT_ERROR, both with the file's byte length.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.picks.internal.vastvideo.cache.LruPutCallback;
import com.cmcm.utils.Logger;

import java.io.File;

class LruSaveCallback implements LruPutCallback {
    final VideoDownloadCallback downloadCallback;
    final File file;

    LruSaveCallback(VideoDownloadCallback videoDownloadCallback, File file) {
        this.downloadCallback = videoDownloadCallback;
        this.file = file;
    }

    @Override
    public void onComplete(String url, int result) {
        long length = this.file.length();
        if (result == 1) {
            Logger.debug("VastAd", "vast:video save to lru success");
            VideoDownloadTask.dispatchSuccess(this.downloadCallback.task, this.downloadCallback.task.url, false, length);
        } else {
            VideoDownloadTask.dispatchFailure(this.downloadCallback.task, InternalAdError.LRU_PUT_ERROR, length);
        }
        // The downloaded file is deleted in both branches; its length is read first because
        // File.length() returns 0 once the file is gone.
        this.file.delete();
    }
}
