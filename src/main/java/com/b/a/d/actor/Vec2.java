package com.b.a.d.actor;

/**
 * A 2-D vector for hit tests.
 */
public class Vec2 {
    public float x;
    public float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The z of the cross product: which side of a the vector b lies on.
     */
    public static float cross(Vec2 a, Vec2 b) {
        return a.x * b.y - a.y * b.x;
    }
}
