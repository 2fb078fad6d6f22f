package com.b.a.a.a;

/**
 * A GL texture, with the framebuffer that draws into it when it is a render target.
 */
public class RenderTarget {
    public int id;
    public int framebuffer;
    public int width;
    public int height;
    public final boolean depth;

    public RenderTarget(int id, boolean depth) {
        this.id = id;
        this.depth = depth;
    }
}
