package com.cmcm.adsdk;

/**
 * Holds what the host hands in for the SDK's use.
 */
public class CMAdManagerFactory {
    private static ImageDownloadListener imageDownloadListener;

    public static void setImageDownloadListener(ImageDownloadListener listener) {
        imageDownloadListener = listener;
    }

    public static ImageDownloadListener getImageDownloadListener() {
        return imageDownloadListener;
    }
}
