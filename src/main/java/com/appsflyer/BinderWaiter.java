/*
 * Turns the asynchronous service-connection callback into a blocking call. onServiceConnected puts
 * the binder into a one-slot queue, and takeBinder waits on that queue, so a worker thread can
 * bind a service and then wait for its binder.
 */
package com.appsflyer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderWaiter implements ServiceConnection {
    /**
     * Capacity 1: a second connection blocks in put until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    boolean consumed = false;

    BinderWaiter() {
    }

    // Blocks until the service is connected; may only be called once
    public final IBinder takeBinder() throws InterruptedException {
        if (!this.consumed) {
            this.consumed = true;
            return this.binderQueue.take();
        }
        throw new IllegalStateException();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
