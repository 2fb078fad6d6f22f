/*
 * Shows one preview bitmap, scaled to fit inside the view with its aspect ratio kept and centred
 * on both axes.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One full-screen preview page.
 */
public class PreviewImageView extends ImageView {
    public PreviewImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
