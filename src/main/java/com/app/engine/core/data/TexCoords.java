/*
 * Two floats per vertex; setCoord overwrites vertex i's pair at floats i*2 and i*2+1.
 */
package com.app.engine.core.data;

/**
 * Texture coordinates, u v each.
 */
public class TexCoords extends FloatArray {
    public TexCoords(int vertices) {
        super(vertices, 2);
    }

    public void setCoord(int i, float u, float v) {
        buffer.put(i * 2, u).put(i * 2 + 1, v);
    }
}
