package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

public class VastMediaPlayer extends MediaPlayer {
    private Surface surface;

    @TargetApi(14)
    public void setSurfaceTexture(SurfaceTexture st) {
        // A null texture is ignored, leaving any earlier surface in place. A replaced surface is
        // released once the new one is set.
        if (st != null) {
            Surface old = surface;
            surface = new Surface(st);
            super.setSurface(surface);
            if (old != null) {
                old.release();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (surface != null) {
            surface.release();
        }
    }
}
