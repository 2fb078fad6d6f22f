/*
 * Three int state codes, from 0 to 2: idle, running and finished.
 */
package com.telbenex.launcher.theme.base;

/**
 * State values
 */
public interface ThemeState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

}
