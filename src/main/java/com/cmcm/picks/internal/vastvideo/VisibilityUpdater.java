/*
 * Posted task that shows or hides the video view together with its parent container and switches
 * the controls to match.
 */
package com.cmcm.picks.internal.vastvideo;

import android.view.View;

class VisibilityUpdater implements Runnable {

    final SmallVideoView videoView;
    final int visibility;
    final boolean notify;
    
    VisibilityUpdater(final SmallVideoView videoView, int visibility, boolean notify) {
        this.videoView = videoView;
        this.visibility = visibility;
        this.notify = notify;
    }
    
    @Override
    public void run() {
        // Only the value 2 means show; any other value, such as 0 or 1, sets both views to GONE.
        if (visibility == 2) {
            videoView.setVisibility(View.VISIBLE);
            if (videoView.parentView != null) {
                videoView.parentView.setVisibility(View.VISIBLE);
            }
            videoView.showControls();

        } else {
            videoView.setVisibility(View.GONE);
            if (videoView.parentView != null) {
                videoView.parentView.setVisibility(View.GONE);
            }
            // notify matters only on this hide path; showing ignores it.
            videoView.hideControls(notify);
        }
    }
}
