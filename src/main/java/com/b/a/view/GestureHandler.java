/*
 * Forwards the platform detector's gestures one-to-one to an InputTarget and adds two of its own,
 * onLongPressUp and onUp, from the raw touches. The detector calls its listener from inside
 * onTouchEvent, so every gesture callback for a touch reaches the target before that touch's onUp.
 * The longPressed flag links the detector's onLongPress callback to the later ACTION_UP that ends
 * the press. reset() clears that flag and the detector's pending gesture state together.
 */
package com.b.a.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.b.a.Engine;

/**
 * Finds gestures in the touches it is fed, on the platform's detector, and adds what that one
 * leaves out: every lifted or cancelled finger (onUp) and the end of a long press
 * (onLongPressUp). Timed gestures, such as the long press, are found on the main thread.
 */
public class GestureHandler {
    private final InputTarget target;
    private final GestureDetector detector;
    private boolean longPressed;

    /**
     * The engine argument is not read. The target must be set before the detector exists, because
     * the listener forwards to it.
     */
    public GestureHandler(Engine engine, Context context, final InputTarget target) {
        this.target = target;
        GestureDetector.SimpleOnGestureListener listener =
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return target.onDown(e);
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                        target.onShowPress(e);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return target.onSingleTapUp(e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        return target.onScroll(e1, e2, dx, dy);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The flag stays set until the next ACTION_UP or ACTION_CANCEL, or until
                        // reset(), so onLongPressUp fires once per long press.
                        longPressed = true;
                        target.onLongPress(e);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        return target.onFling(e1, e2, vx, vy);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return target.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return target.onDoubleTap(e);
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return target.onDoubleTapEvent(e);
                    }
                };
        // With a main-looper Handler, the detector's delayed messages (show press, long press, tap
        // confirmed) run on the main thread, whatever thread feeds onTouchEvent.
        detector = new GestureDetector(context, listener, new Handler(Looper.getMainLooper()));
    }

    public boolean onTouchEvent(MotionEvent e) {
        // The detector runs first, so its callbacks for this event, such as onSingleTapUp, come
        // before onLongPressUp and onUp.
        boolean handled = detector.onTouchEvent(e);
        // Only ACTION_UP and ACTION_CANCEL are matched; ACTION_POINTER_UP, when a second finger
        // lifts while another stays down, does not call onUp.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (longPressed) {
                longPressed = false;
                // This goes before onUp, so the target sees the end of the long press first. The
                // flag is cleared before the call, so it is already clear if the target calls
                // reset() from here.
                target.onLongPressUp(e);
            }
            target.onUp(e);
        } else if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            longPressed = false;
            target.onUp(e);
        }
        // The result is the detector's result only; the return values of onUp and onLongPressUp
        // are ignored.
        return handled;
    }

    /**
     * Forgets the gesture under way.
     */
    public void reset() {
        longPressed = false;
        // A synthetic cancel with downTime and eventTime 0, at (0,0), with meta state 0. The
        // detector treats it like a real cancel and drops its pending timed messages, so no long
        // press or tap confirmation arrives later.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // The event goes straight to the detector, not through onTouchEvent, so the target gets no
        // onUp from a reset.
        detector.onTouchEvent(cancel);
        // The event came from the pool through obtain, so it is recycled here and must not be used
        // after this line.
        cancel.recycle();
    }
}
