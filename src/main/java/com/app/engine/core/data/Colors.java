package com.app.engine.core.data;

/**
 * Vertex colours, r g b a each from 0 to 1.
 */
public class Colors extends FloatArray {
    public Colors(int vertices) {
        super(vertices, 4);
    }
}
