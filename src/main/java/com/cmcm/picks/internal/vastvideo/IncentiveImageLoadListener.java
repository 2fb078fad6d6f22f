/*
 * Same handling as the cover listener but for the activity's imageRef: a non-null bitmap is kept
 * weakly, while failure or a null bitmap sets the field to null, so readers must check both the
 * field and the referent.
 */
package com.cmcm.picks.internal.vastvideo;

import android.graphics.Bitmap;

import com.cmcm.adsdk.BitmapListener;

import java.lang.ref.WeakReference;

class IncentiveImageLoadListener implements BitmapListener {
    final IncentiveVideoPlayActivity activity;

    IncentiveImageLoadListener(IncentiveVideoPlayActivity incentiveVideoPlayActivity) {
        this.activity = incentiveVideoPlayActivity;
    }

    public void onFailed(String error) {
        this.activity.imageRef = null;
    }

    public void onSuccessed(Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.imageRef = new WeakReference(bitmap);
        } else {
            this.activity.imageRef = null;
        }
    }
}
