/*
 * A GLSurfaceView with public wrappers for choosing the EGL config and for pausing and resuming
 * the GL thread.
 */
package com.b.a.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the engine draws on.
 */
public class GlSurface extends GLSurfaceView {
    public GlSurface(Context context) {
        super(context);
    }

    /**
     * Sizes are bits per channel, depth and stencil. GLSurfaceView requires this call before
     * setRenderer.
     */
    public void setConfigChooser(int red, int green, int blue, int alpha, int depth,
            int stencil) {
        setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
    }

    /**
     * Pauses and resumes the GL thread; call these from the host activity's onPause and onResume.
     */
    public void pauseSurface() {
        onPause();
    }

    public void resumeSurface() {
        onResume();
    }
}
