/*
 * Single-method callback that receives an int and returns a boolean result.
 */
package com.cmcm.picks.internal.vastvideo;

public interface KeyHandler {
    boolean handleKey(int position);
}
