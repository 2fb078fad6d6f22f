/*
 * A quaternion with public components, built from a vector, from an axis and angle, or from raw
 * values. The static operations return new instances and leave their arguments unchanged.
 */
package com.game.engine.particles.core;

/**
 * A rotation (or, with w 0, a point) in quaternion form.
 */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static Quaternion fromVector(float x, float y, float z) {
        return new Quaternion(x, y, z, 0);
    }

    /**
     * The rotation by angle radians about the unit axis (ax, ay, az).
     */
    public static Quaternion fromAxisAngle(float ax, float ay, float az, float angle) {
        // Uses the half angle, so for example angle π about (0, 0, 1) gives (0, 0, 1, 0).
        float s = (float) Math.sin(angle / 2);
        return new Quaternion(ax * s, ay * s, az * s, (float) Math.cos(angle / 2));
    }

    public static Quaternion multiply(Quaternion a, Quaternion b) {
        // Hamilton product with a applied after b; order matters, and rotating a point p by q is q
        // * p * conjugate(q).
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    public static Quaternion conjugate(Quaternion q) {
        // Negates only the vector part; for a unit quaternion this is the inverse rotation.
        return new Quaternion(-q.x, -q.y, -q.z, q.w);
    }
}
