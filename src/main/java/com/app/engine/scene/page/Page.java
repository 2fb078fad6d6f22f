/*
 * Gives an actor empty handlers for touch and gesture callbacks, so a subclass overrides only the
 * ones it needs.
 */
package com.app.engine.scene.page;

import android.view.MotionEvent;

import com.b.a.d.actor.Actor;

/**
 * What an actor does with the touches it gets; each callback does nothing unless overridden.
 */
public class Page {
    /**
     * The actor this handler belongs to, set by the constructor.
     */
    public Actor actor;

    public Page(Actor actor) {
        this.actor = actor;
    }

    public void onDown(MotionEvent e) {
    }

    public void onUp(MotionEvent e) {
    }

    public void onCancel(MotionEvent e) {
    }

    /**
     * Gets the previous event as well as the current one, so a subclass can work out the movement
     * between them.
     */
    public void onMove(MotionEvent last, MotionEvent e) {
    }

    public void onPointerDown(MotionEvent e) {
    }

    public void onPointerUp(MotionEvent e) {
    }

    public void onLongPress(MotionEvent e) {
    }

    public void onLongPressUp(MotionEvent e) {
    }

    public void onShowPress(MotionEvent e) {
    }

    public void onSingleTapUp(MotionEvent e) {
    }

    public void onSingleTapConfirmed(MotionEvent e) {
    }

    public void onDoubleTap(MotionEvent e) {
    }

    public void onDoubleTapEvent(MotionEvent e) {
    }

    public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    }

    public void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
    }
}
