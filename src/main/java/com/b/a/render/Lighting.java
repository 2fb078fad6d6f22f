package com.b.a.render;

import com.scene3d.engine.data.values.Vector3;

/**
 * The camera: eye, look-at center and up vector, the height of the view and the near and far
 * planes. Every field is public and read directly; viewHeight, near and far start at 0.
 */
public class Lighting {
    public Vector3 eye;
    public float viewHeight;
    public Vector3 center;
    public float near;
    public float far;
    public Vector3 up;

    public Lighting() {
        this.eye = new Vector3(0.0F, 0.0F, 0.0F);
        this.center = new Vector3(0.0F, 0.0F, 0.0F);
        // The default up vector is the unit vector pointing along +y.
        this.up = new Vector3(0.0F, 1.0F, 0.0F);
    }
}
