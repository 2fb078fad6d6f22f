package com.b.a;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Work for the GL thread, run at the start of the next frame; posting asks for that frame.
 */
public class TaskQueue {
    private final Engine engine;
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();

    TaskQueue(Engine engine) {
        this.engine = engine;
    }

    public void post(Runnable task) {
        pending.add(task);
        if (engine.getRenderer() != null) {
            engine.getRenderer().requestRender();
        }
    }

    /**
     * Runs what was posted before this call; what those tasks post waits for the next frame.
     */
    public void runPending() {
        for (int n = pending.size(); n > 0; n--) {
            Runnable task = pending.poll();
            if (task == null) {
                break;
            }
            task.run();
        }
    }
}
