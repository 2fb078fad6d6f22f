/*
 * Contract for an object that can be flagged as changed, queried for that flag and reset.
 */
package com.scene3d.engine.events;

public interface Dirtyable {
    boolean isDirty();

    void markDirty();

    void clearDirty();
}
