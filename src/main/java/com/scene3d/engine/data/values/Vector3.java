/*
 * A mutable 3D vector whose operations change it in place, plus a static dot product and a length.
 */
package com.scene3d.engine.data.values;

/**
 * A mutable 3-vector.
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void add(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void addVector(Vector3 v) {
        add(v);
    }

    /**
     * Euclidean length; e.g. (3, 4, 0) gives 5.
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize() {
        float len = length();
        // A zero vector is left unchanged instead of becoming NaN from dividing by 0.
        if (len != 0) {
            x /= len;
            y /= len;
            z /= len;
        }
    }

    /**
     * e.g. (1, 0, 0) and (0, 1, 0) give 0; (1, 2, 3) and (4, 5, 6) give 32.
     */
    public static float dot(Vector3 a, Vector3 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    /**
     * Rotates this vector in place by degrees.x about x, then degrees.y about y, then degrees.z
     * about z.
     */
    public void rotate(Vector3 degrees) {
        // Each stage computes both new coordinates into temporaries from the old values; writing y
        // before computing nz would feed the rotated y into nz.
        double a = Math.toRadians(degrees.x);
        float ny = (float) (y * Math.cos(a) - z * Math.sin(a));
        float nz = (float) (y * Math.sin(a) + z * Math.cos(a));
        y = ny;
        z = nz;
        a = Math.toRadians(degrees.y);
        // e.g. (0, 0, 1) turned 90 degrees about y becomes (1, 0, 0), up to float rounding.
        float nx = (float) (x * Math.cos(a) + z * Math.sin(a));
        nz = (float) (-x * Math.sin(a) + z * Math.cos(a));
        x = nx;
        z = nz;
        a = Math.toRadians(degrees.z);
        // e.g. (1, 0, 0) turned 90 degrees about z becomes (0, 1, 0), up to float rounding.
        nx = (float) (x * Math.cos(a) - y * Math.sin(a));
        ny = (float) (x * Math.sin(a) + y * Math.cos(a));
        x = nx;
        y = ny;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
