package com.app.engine.scene.actor.ui;

/**
 * Marks an actor that can be picked without a page of its own.
 */
public interface Widget {
}
