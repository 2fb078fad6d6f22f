/*
 * Stores a float x, y and z plus a float buffer copy of them. Setters mark dirty but change only
 * the fields, so getBuffer reflects a change only after updateBuffer runs. Both constructors fill
 * the buffer from the starting values and start dirty.
 */
package com.b.a.render;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import com.scene3d.engine.data.values.Vector3;
import com.scene3d.engine.events.DirtyListener;
import com.b.a.util.EventCoords;

public class Vector3Property extends DirtyNotifier {
    private float x;
    private float y;
    private float z;
    private FloatBuffer buffer;

    public Vector3Property(float x, float y, float z, DirtyListener listener) {
        super(listener);
        this.x = x;
        this.y = y;
        this.z = z;
        this.buffer = createBuffer();
        markDirty();
    }

    public Vector3Property(DirtyListener listener) {
        super(listener);
        this.x = 0.0F;
        this.y = 0.0F;
        this.z = 0.0F;
        this.buffer = createBuffer();
        markDirty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.x).append(",");
        builder.append(this.y).append(",");
        builder.append(this.z);

        return builder.toString();
    }

    public void setZ(float z) {
        this.z = z;
        markDirty();
    }

    public FloatBuffer getBuffer() {
        return this.buffer;
    }

    public Vector3 toVector() {
        return new Vector3(this.x, this.y, this.z);
    }

    public float getX() {
        return this.x;
    }

    public FloatBuffer createBuffer() {
        return EventCoords.createFloatBuffer(this.x, this.y, this.z);
    }

    public float getY() {
        return this.y;
    }

    public void updateBuffer() {
        writeBuffer(this.buffer);
    }

    public float getZ() {
        return this.z;
    }

    /**
     * Puts x, y and z at indices 0 to 2 and leaves the position at 0, so the target needs room for
     * three floats and is ready to read from the start.
     */
    public void writeBuffer(FloatBuffer target) {
        ((Buffer) target).position(0);
        target.put(this.x);
        target.put(this.y);
        target.put(this.z);
        ((Buffer) target).position(0);
    }

    public void set(Vector3 vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
        markDirty();
    }

    public void setX(float x) {
        this.x = x;
        markDirty();
    }

    /**
     * The multi-component set methods change all three values and fire one markDirty, whereas
     * three single-axis setters would notify three times.
     */
    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        markDirty();
    }

    /**
     * Only the values are copied; the other property keeps its own listener, dirty flag and
     * buffer.
     */
    public void set(Vector3Property other) {
        this.x = other.getX();
        this.y = other.getY();
        this.z = other.getZ();
        markDirty();
    }

    public void setY(float y) {
        this.y = y;
        markDirty();
    }
}
