/*
 * Captures an actor and a layer so that setLayer can run later, on whichever thread runs the task.
 */
package com.b.a.d.actor;

/**
 * Runs Actor.setLayer(int) on the GL thread.
 */
class LayerTask implements Runnable {
    final Actor actor;
    final int layer;

    LayerTask(Actor actor, int layer) {
        this.actor = actor;
        this.layer = layer;
    }

    @Override
    public void run() {
        actor.setLayer(layer);
    }
}
