/*
 * Reads and writes single vertices by index instead of appending them, and does not change count.
 */
package com.app.engine.core.data;

import com.scene3d.engine.data.values.Vector3;

/**
 * Vertex positions, x y z each.
 */
public class Positions extends FloatArray {
    public Positions(int vertices) {
        super(vertices, 3);
    }

    /**
     * Vertex i starts at float i*3, so vertex 2 reads floats 6, 7 and 8.
     */
    public Vector3 get(int i) {
        return new Vector3(buffer.get(i * 3), buffer.get(i * 3 + 1), buffer.get(i * 3 + 2));
    }

    public void set(int i, Vector3 v) {
        buffer.put(i * 3, v.x).put(i * 3 + 1, v.y).put(i * 3 + 2, v.z);
    }

    public void setX(int i, float x) {
        buffer.put(i * 3, x);
    }

    public void setY(int i, float y) {
        buffer.put(i * 3 + 1, y);
    }
}
