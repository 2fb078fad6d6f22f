/*
 * Creates, once and on first use, a main-thread Handler and a Handler on a started background
 * HandlerThread, then posts runnables to one or the other.
 */
package com.telbenex.launcher.cmbase.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on the main thread (thread 0) or on one background worker (any other thread).
 */
public class LauncherUtils {
    public static final int THREAD_MAIN = 0;

    private static Handler mainHandler;
    private static Handler workerHandler;

    /**
     * Synchronized together with the null check, so concurrent first calls start only one worker
     * thread.
     */
    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            HandlerThread worker = new HandlerThread("launcher-worker");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
    }

    public static void post(int thread, Runnable runnable) {
        // Calling init() here lets post() work even when init() was never called first.
        init();
        (thread == THREAD_MAIN ? mainHandler : workerHandler).post(runnable);
    }
}
