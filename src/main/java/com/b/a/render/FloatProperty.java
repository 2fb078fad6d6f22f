/*
 * Holds one float that marks itself dirty on every set, including in the constructor, so a new
 * instance starts dirty and has already notified its listener.
 */
package com.b.a.render;

import com.scene3d.engine.events.DirtyListener;

public class FloatProperty extends DirtyNotifier {
    private float value;

    public FloatProperty(float value, DirtyListener listener) {
        super(listener);
        setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
        markDirty();
    }
}
