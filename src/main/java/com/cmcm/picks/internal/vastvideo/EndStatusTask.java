package com.cmcm.picks.internal.vastvideo;

import android.view.View;

/**
 * Shows the end card with "watch again" in place of the video.
 */
class EndStatusTask implements Runnable {
    final VastVideoView owner;

    EndStatusTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.viewHolder != null) {
            owner.viewHolder.endCardView.setVisibility(View.VISIBLE);
            owner.viewHolder.bottomBar.setVisibility(View.VISIBLE);
            owner.viewHolder.closeButton.setVisibility(View.GONE);
        }
    }
}
