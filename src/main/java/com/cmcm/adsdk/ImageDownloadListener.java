package com.cmcm.adsdk;

/**
 * The host's image downloader, which the SDK uses for ad images.
 */
public interface ImageDownloadListener {
    void getBitmap(String url, boolean useCache, BitmapListener listener);

    void getGifStream(String url, boolean useCache, GifStreamListener listener);

    void deleteCache(String url);
}
