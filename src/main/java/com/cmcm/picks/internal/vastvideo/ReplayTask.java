/*
 * Runnable that hides the end card and bottom bar and shows the close button again.
 */
package com.cmcm.picks.internal.vastvideo;

import android.view.View;

/**
 * Takes the end card away again for a replay.
 */
class ReplayTask implements Runnable {
    final VastVideoView owner;

    ReplayTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skips all three changes when the owner has no view holder yet.
        if (owner.viewHolder != null) {
            owner.viewHolder.endCardView.setVisibility(View.GONE);
            owner.viewHolder.bottomBar.setVisibility(View.GONE);
            owner.viewHolder.closeButton.setVisibility(View.VISIBLE);
        }
    }
}
