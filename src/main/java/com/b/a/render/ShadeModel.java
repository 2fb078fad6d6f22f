/*
 * Pairs each shading mode with its OpenGL ES constant, which getValue returns for passing to
 * glShadeModel.
 */
package com.b.a.render;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel {
    SMOOTH(GL10.GL_SMOOTH),
    FLAT(GL10.GL_FLAT);

    private final int value;

    ShadeModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
