/*
 * Receives the result of ImageDownloadListener.getBitmap: an error message or the loaded bitmap.
 */
package com.cmcm.adsdk;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onFailed(String error);

    void onSuccessed(Bitmap bitmap);
}
