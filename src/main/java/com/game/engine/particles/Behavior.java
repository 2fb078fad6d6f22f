package com.game.engine.particles;

/**
 * Something a world does to its particles on each step.
 */
public interface Behavior {
    void update();
}
