package com.b.a;

/**
 * Told when the surface changes size after the first time, with its new edges.
 */
public interface ScreenListener {
    void onScreenChanged(int left, int top, int right, int bottom);
}
