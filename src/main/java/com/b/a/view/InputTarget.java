package com.b.a.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes the gestures GestureHandler finds, with the lifting of a finger and the end of a long
 * press besides the platform's gestures.
 */
public abstract class InputTarget implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
    public abstract boolean onUp(MotionEvent e);

    public abstract void onLongPressUp(MotionEvent e);
}
