package com.game.engine.particles.core;

/**
 * A part of a world; the world sets itself here when the part is added.
 */
public class Body {
    protected World world;
}
