/*
 * Runs the handler's cleanup later: it calls hideContent on the handler's activity, then empties
 * the handler's layout.
 */
package com.telbenex.launcher.theme;

class DelayedCleanupRunnable implements Runnable {
    final ActivityDismissHandler host;

    DelayedCleanupRunnable(ActivityDismissHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.hideContent();
        host.layout.removeAllViews();
    }
}
