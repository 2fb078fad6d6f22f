package com.game.engine.particles.core;

/**
 * A point that lives for a while in a world.
 */
public class Particle {
    private float x;
    private float y;
    private float z;
    private final float lifetime;
    float age;

    /**
     * @param lifetime seconds
     */
    public Particle(float x, float y, float z, float lifetime) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.lifetime = lifetime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    /**
     * How far through its life the particle is at the end of a step of dt seconds, 0 to 1.
     */
    public float getProgress(float dt) {
        return lifetime <= 0 ? 1f : Math.min(1f, (age + dt) / lifetime);
    }
}
