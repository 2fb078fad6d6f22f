package com.app.engine.scene.target;

/**
 * What drawing into a target changes: the viewport, the framebuffer and the camera matrices.
 */
public class FrameState {
    public final int[] viewport = new int[4];
    public final int[] framebuffer = new int[1];
    public final float[] projection = new float[16];
    public final float[] view = new float[16];
}
