package com.b.a.render;

import com.scene3d.engine.data.values.Vector3;

/**
 * Every field is public and read directly; cutoff, exponent and intensity start at 0.
 */
public class Lighting {
    public Vector3 ambient;
    public float cutoff;
    public Vector3 diffuse;
    public float exponent;
    public float intensity;
    public Vector3 direction;

    public Lighting() {
        this.ambient = new Vector3(0.0F, 0.0F, 0.0F);
        this.diffuse = new Vector3(0.0F, 0.0F, 0.0F);
        // Default direction is the unit vector pointing along +y.
        this.direction = new Vector3(0.0F, 1.0F, 0.0F);
    }
}
