package com.b.a.d.actor;

/**
 * Runs Actor.uploadTexCoords() on the GL thread.
 */
class UniformTask implements Runnable {
    final Actor actor;

    UniformTask(Actor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.uploadTexCoords();
    }
}
