package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a VAST video plays on.
 */
public class VastTextureView extends TextureView {
    public VastTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
