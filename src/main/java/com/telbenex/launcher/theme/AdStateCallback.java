/*
 * Receives how AdLoader's first-ad stage ended, once the loading view finishes.
 */
package com.telbenex.launcher.theme;

public interface AdStateCallback {

    void onAdShown();

    void onAdFailed();

    void onTimeout();
}
