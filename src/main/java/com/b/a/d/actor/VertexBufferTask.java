package com.b.a.d.actor;

/**
 * Runs Actor.uploadVertexBuffer() on the GL thread.
 */
class VertexBufferTask implements Runnable {
    final Actor actor;

    VertexBufferTask(Actor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.uploadVertexBuffer();
    }
}
