package com.b.a.d.actor;

/**
 * Runs Actor.uploadIndices() on the GL thread.
 */
class IndexBufferTask implements Runnable {
    final Actor actor;

    IndexBufferTask(Actor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.uploadIndices();
    }
}
