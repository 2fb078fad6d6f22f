/*
 * Wraps each added texture in a TextureSlot and keeps insertion order, so index i is the i-th
 * texture added.
 */
package com.b.a.a.a;

import com.app.engine.core.data.TextureSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * The textures an actor draws with, in unit order.
 */
public class TextureSet {
    private final List<TextureSlot> slots = new ArrayList<TextureSlot>();

    public void add(RenderTarget texture) {
        slots.add(new TextureSlot(texture));
    }

    public int size() {
        return slots.size();
    }

    public TextureSlot get(int i) {
        return slots.get(i);
    }

    /**
     * Only forgets the slots; the GL textures themselves are left as they are.
     */
    public void release() {
        slots.clear();
    }
}
