package com.app.engine.core.data;

import com.b.a.a.a.RenderTarget;

/**
 * One texture of an actor.
 */
public class TextureSlot {
    public final RenderTarget texture;

    public TextureSlot(RenderTarget texture) {
        this.texture = texture;
    }
}
