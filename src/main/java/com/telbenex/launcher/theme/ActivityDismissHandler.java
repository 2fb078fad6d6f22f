/*
 * Hides the activity's content and empties the layout. A timeout or failure does this at once.
 * When the ad is shown, DelayedCleanupRunnable does the same cleanup 300 ms later.
 */
package com.telbenex.launcher.theme;

import android.widget.FrameLayout;

class ActivityDismissHandler implements AdStateCallback {
    final ThemeActivity activity;
    final FrameLayout layout;

    ActivityDismissHandler(ThemeActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onTimeout() {
        activity.hideContent();
        layout.removeAllViews();
    }

    @Override
    public void onAdShown() {
        layout.postDelayed(new DelayedCleanupRunnable(this), 300);
    }

    @Override
    public void onAdFailed() {
        this.activity.hideContent();
        layout.removeAllViews();
    }
}
