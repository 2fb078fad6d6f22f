/*
 * Packs per-vertex floats into a native-order direct buffer, stride floats per vertex, written by
 * absolute index so the buffer's position stays at zero for GL. append fills vertices in order,
 * and count tracks how many have been filled.
 */
package com.app.engine.core.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A direct float buffer of a fixed number of vertices, filled in order, for GL to read.
 */
public abstract class FloatArray {
    final int stride;
    FloatBuffer buffer;
    int count;

    FloatArray(int vertices, int stride) {
        this.stride = stride;
        // Four bytes a float: 100 vertices at stride 3 take 1200 bytes.
        buffer = ByteBuffer.allocateDirect(vertices * stride * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    public void append(float... values) {
        buffer.put(count * stride, values);
        count++;
    }

    public int size() {
        return count;
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public void copyFrom(FloatArray other) {
        for (int i = 0; i < other.buffer.capacity(); i++) {
            buffer.put(i, other.buffer.get(i));
        }
        count = other.count;
    }

    public void release() {
        buffer = null;
        count = 0;
    }
}
