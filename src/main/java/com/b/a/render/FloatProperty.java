package com.b.a.render;

import com.scene3d.engine.events.DirtyListener;

public class FloatProperty extends DirtyNotifier {
    private float value;

    /**
     * Goes through setValue, so a new property starts dirty and the listener is notified.
     */
    public FloatProperty(float paramFloat, DirtyListener paramIRenderer) {
        super(paramIRenderer);
        setValue(paramFloat);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float paramFloat) {
        this.value = paramFloat;
        markDirty();
    }
}
