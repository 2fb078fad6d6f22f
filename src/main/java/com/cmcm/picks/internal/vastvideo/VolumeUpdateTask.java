package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.R;

/**
 * Shows on the volume button whether the ad is muted.
 */
class VolumeUpdateTask implements Runnable {
    final VastVideoView owner;

    VolumeUpdateTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewHolder.closeButton.setImageResource(owner.muted ? R.drawable.vast_volume_off
                : R.drawable.vast_volume_on);
    }
}
