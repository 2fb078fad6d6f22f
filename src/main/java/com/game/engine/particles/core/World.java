/*
 * Holds a box of given width, height and depth, the particles in it and the behaviours that act on
 * them. Each update() stores the step's dt, runs each behaviour once in the order added, then adds
 * dt to every particle's age. Behaviours get this world through the world field set when they are
 * added, and can read getDeltaTime() while they run.
 */
package com.game.engine.particles.core;

import com.game.engine.particles.Behavior;

import java.util.ArrayList;
import java.util.List;

/**
 * A box of particles and the behaviours that move them, stepped by update().
 */
public class World {
    private final float width;
    private final float height;
    private final float depth;
    private final ArrayList<Particle> particles = new ArrayList<Particle>();
    private final List<Behavior> behaviors = new ArrayList<Behavior>();
    private float deltaTime;

    public World(float width, float height, float depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public void addParticle(Particle particle) {
        particles.add(particle);
    }

    /**
     * Sets the behaviour's world field before adding it, so the behaviour has this world from its
     * first update onward.
     */
    public <B extends Body & Behavior> void addBehavior(B behavior) {
        behavior.world = this;
        behaviors.add(behavior);
    }

    /**
     * Runs every behaviour on the particles, then ages them by dt seconds.
     */
    public void update(float dt) {
        // Stored first so behaviours that call getDeltaTime() during this step see dt, not the
        // previous step's value.
        deltaTime = dt;
        for (Behavior behavior : behaviors) {
            behavior.update();
        }
        // Ageing comes after all behaviours, so during a step they see the old age; e.g. with dt
        // 0.016 a particle at age 1.0 reads 1.0 inside behaviours and holds 1.016 afterwards.
        for (Particle particle : particles) {
            particle.age += dt;
        }
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getDepth() {
        return depth;
    }

    /**
     * Returns the live list, so changes made through it change the world's particles.
     */
    public ArrayList<Particle> getParticles() {
        return particles;
    }

    public float getDeltaTime() {
        return deltaTime;
    }
}
