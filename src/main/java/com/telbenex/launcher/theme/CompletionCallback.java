/*
 * A callback with one method, called once a LoadingView animation has ended.
 */
package com.telbenex.launcher.theme;

public interface CompletionCallback {
    void onFinished();
}
