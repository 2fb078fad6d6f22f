package com.app.engine.scene.resource;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * GL resource work asked for from any thread, done at the start of the next frame.
 */
public class ResourceManager {
    private static final ConcurrentLinkedQueue<Runnable> PENDING =
            new ConcurrentLinkedQueue<Runnable>();

    public static void post(Runnable work) {
        PENDING.add(work);
    }

    public static void flushPending() {
        Runnable work;
        while ((work = PENDING.poll()) != null) {
            work.run();
        }
    }
}
