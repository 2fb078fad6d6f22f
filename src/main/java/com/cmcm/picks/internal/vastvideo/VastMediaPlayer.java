package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

public class VastMediaPlayer extends MediaPlayer {

    @TargetApi(14)
    public void setSurfaceTexture(SurfaceTexture st) {
        // A null texture is ignored, leaving any earlier surface in place.
        if (st != null) {
            super.setSurface(new Surface(st));
        }
    }
}
