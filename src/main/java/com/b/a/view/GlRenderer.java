/*
 * A named renderer type for the GL surface; it adds nothing to GLSurfaceView.Renderer.
 */
package com.b.a.view;

import android.opengl.GLSurfaceView;

public interface GlRenderer extends GLSurfaceView.Renderer {
}
