/*
 * Stores the loaded cover bitmap on the incentive activity as a weak reference, or sets the field
 * to null when loading fails or yields null, so readers must check both the field and the
 * referent, which may be collected.
 */
package com.cmcm.picks.internal.vastvideo;

import android.graphics.Bitmap;

import com.cmcm.adsdk.BitmapListener;

import java.lang.ref.WeakReference;

class IncentiveCoverLoadListener implements BitmapListener {
    final IncentiveVideoPlayActivity activity;

    IncentiveCoverLoadListener(IncentiveVideoPlayActivity incentiveVideoPlayActivity) {
        this.activity = incentiveVideoPlayActivity;
    }

    public void onFailed(String error) {
        this.activity.coverRef = null;
    }

    public void onSuccessed(Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.coverRef = new WeakReference(bitmap);
        } else {
            this.activity.coverRef = null;
        }
    }
}
