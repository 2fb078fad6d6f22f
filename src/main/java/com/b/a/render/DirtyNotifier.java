/*
 * Base for observable render values: a subclass changes a field and calls markDirty, which raises
 * the flag and then notifies the listener if one was given. The flag stays raised until clearDirty
 * is called, and clearDirty does not notify anyone.
 */
package com.b.a.render;

import com.scene3d.engine.events.DirtyListener;
import com.scene3d.engine.events.Dirtyable;

public abstract class DirtyNotifier implements Dirtyable {
    protected boolean dirty;
    protected DirtyListener listener;

    public DirtyNotifier(DirtyListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearDirty() {
        this.dirty = false;
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    // flags the value as changed and tells the listener about it
    @Override
    public void markDirty() {
        this.dirty = true;
        if (this.listener != null) {
            this.listener.onDirty();
        }
    }
}
