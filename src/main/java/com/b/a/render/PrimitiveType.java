package com.b.a.render;

import android.opengl.GLES20;

/**
 * How vertices are joined when drawn.
 */
public enum PrimitiveType {
    TRIANGLES(GLES20.GL_TRIANGLES);

    private final int value;

    PrimitiveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
