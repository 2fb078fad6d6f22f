/*
 * Holds fog settings (start, offset, scale, density and limit). Each setter stores one value and
 * calls markDirty, so the listener, or anyone checking isDirty, learns that the fog needs
 * reapplying.
 */
package com.b.a.render;

import com.scene3d.engine.events.DirtyListener;

public class FogParams extends DirtyNotifier {
    private float density;
    private float limit;
    private float offset;
    private float scale;
    private float start;

    public FogParams(float start, float offset, float scale, float density, float limit, DirtyListener listener) {
        // Unlike the setters, neither constructor calls markDirty, so a new instance reports
        // isDirty false and its listener has not been called.
        super(listener);
        this.start = start;
        this.offset = offset;
        this.scale = scale;
        this.density = density;
        this.limit = limit;
    }

    public FogParams(DirtyListener listener) {
        super(listener);

        this.density = 1.0F;
        this.limit = 100.0F;
        this.offset = 0.0F;
        this.scale = 1.0F;
        this.start = 0.0F;
    }

    /**
     * No comparison is made, so setting the current value again still marks dirty and notifies the
     * listener.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        markDirty();
    }

    public float getDensity() {
        return this.density;
    }

    public float getScale() {
        return this.scale;
    }

    public void setDensity(float density) {
        this.density = density;
        markDirty();
    }

    public float getLimit() {
        return this.limit;
    }

    public float getStart() {
        return this.start;
    }

    public void setLimit(float limit) {
        this.limit = limit;
        markDirty();
    }

    public float getOffset() {
        return this.offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
        markDirty();
    }

    public void setStart(float start) {
        this.start = start;
        markDirty();
    }
}
