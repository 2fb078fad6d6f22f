/*
 * Keeps one shared broadcast receiver and one static listener list for the whole process. A
 * context registration attaches the receiver once, and listener registration adds or removes
 * targets. For every matching broadcast, onReceive calls the method that fits the action on each
 * listener in list order. The receiver and the listeners are registered separately, so listeners
 * only hear events while a context registration is in place.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One receiver for volume, screen and system-dialog broadcasts, registered on a context, that
 * hands each broadcast to every registered listener.
 */
class ObserverRegistry {
    static final String VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * A copy-on-write list lets listeners be added or removed, even from inside a callback, while
     * onReceive is iterating, without a ConcurrentModificationException.
     */
    private static final List<ScreenEventListener> LISTENERS =
            new CopyOnWriteArrayList<ScreenEventListener>();
    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Listeners get no call for an action that matches none of the four branches.
            for (ScreenEventListener l : LISTENERS) {
                if (VOLUME_CHANGED.equals(action)) {
                    l.onVolumeChanged(intent);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    l.onScreenOn(intent);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    l.onScreenOff(intent);
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    l.onCloseSystemDialogs(intent);
                }
            }
        }
    };
    private static Context registeredOn;

    /**
     * Registers only once: later calls are ignored until unregister runs. The application context
     * is stored so the receiver is not tied to the lifetime of the caller's context.
     */
    static synchronized void register(Context context) {
        if (registeredOn == null && context != null) {
            registeredOn = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(VOLUME_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registeredOn.registerReceiver(RECEIVER, filter);
        }
    }

    /**
     * The argument is not used; the receiver comes off the stored application context, and a
     * second call does nothing.
     */
    static synchronized void unregister(Context context) {
        if (registeredOn != null) {
            registeredOn.unregisterReceiver(RECEIVER);
            registeredOn = null;
        }
    }

    /**
     * There is no duplicate check, so a listener added twice gets two calls for each broadcast.
     */
    static void register(ScreenEventListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    static void unregister(ScreenEventListener listener) {
        LISTENERS.remove(listener);
    }
}
