package com.scene3d.engine.data.values;

/**
 * A vertex's texture coordinate.
 */
public class TextureCoord {
    public float u;
    public float v;
}
