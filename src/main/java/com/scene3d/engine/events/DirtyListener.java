package com.scene3d.engine.events;

/**
 * Told when a render value changes.
 */
public interface DirtyListener {
    void onDirty();
}
