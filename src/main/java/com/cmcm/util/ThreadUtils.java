package com.cmcm.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's two threads: the main thread, and one background worker that runs its tasks in turn.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
