/*
 * Receives the result of ImageDownloadListener.getGifStream: an error message or a stream of the
 * GIF data.
 */
package com.cmcm.adsdk;

import java.io.InputStream;

public interface GifStreamListener {
    void onFailed(String error);

    void onSuccessed(InputStream input);
}
