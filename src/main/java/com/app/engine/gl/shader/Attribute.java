/*
 * Adds the aColor attribute location to the textured program, looked up only after super.compile()
 * has linked it.
 */
package com.app.engine.gl.shader;

import android.opengl.GLES20;

/**
 * A program with a colour attribute as well.
 */
public class Attribute extends Texture {
    public int colorLocation;

    public Attribute(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    @Override
    public void compile() {
        super.compile();
        colorLocation = GLES20.glGetAttribLocation(id, "aColor");
    }
}
