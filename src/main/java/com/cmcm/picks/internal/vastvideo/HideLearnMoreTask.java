/*
 * Hides the owner's timeView; hideLearnMore posts it through ThreadUtils instead of touching the
 * view directly.
 */
package com.cmcm.picks.internal.vastvideo;

import android.view.View;

class HideLearnMoreTask implements Runnable {

    final VastVideoView owner;

    HideLearnMoreTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.viewHolder.timeView.setVisibility(View.GONE);
    }
}
