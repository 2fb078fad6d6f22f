/*
 * Redirects drawing into an offscreen texture. begin() saves the viewport, the framebuffer binding
 * and the camera matrices into a FrameState, then sets an orthographic camera sized to the target.
 * bindTarget() binds the target and clears it. Callers use begin, then bindTarget, then draw, then
 * restore with the FrameState that begin returned.
 */
package com.b.a;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.app.engine.gl.state.GlShaders;
import com.app.engine.scene.target.FrameState;
import com.b.a.a.a.RenderTarget;

/**
 * Switches drawing into a render target, with a camera of one unit per pixel centred on it,
 * and back.
 */
public class RenderContext {
    public FrameState begin(int width, int height) {
        FrameState state = new FrameState();
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, state.viewport, 0);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, state.framebuffer, 0);
        System.arraycopy(GlShaders.projectionMatrix, 0, state.projection, 0, 16);
        System.arraycopy(GlShaders.viewMatrix, 0, state.view, 0, 16);
        GLES20.glViewport(0, 0, width, height);
        // The origin is at the target's centre: a 200 by 100 target spans x from -100 to 100 and y
        // from -50 to 50.
        Matrix.orthoM(GlShaders.projectionMatrix, 0, -width / 2f, width / 2f, -height / 2f,
                height / 2f, -10000f, 10000f);
        Matrix.setIdentityM(GlShaders.viewMatrix, 0);
        return state;
    }

    public void bindTarget(FrameState state, RenderTarget target) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void end() {
        GLES20.glFlush();
    }

    public void restore(FrameState state) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, state.framebuffer[0]);
        // The saved viewport is replayed exactly, so drawing on the outer surface resumes with its
        // own size.
        GLES20.glViewport(state.viewport[0], state.viewport[1], state.viewport[2],
                state.viewport[3]);
        System.arraycopy(state.projection, 0, GlShaders.projectionMatrix, 0, 16);
        System.arraycopy(state.view, 0, GlShaders.viewMatrix, 0, 16);
    }
}
