/*
 * Runnable that tells the owning player's ad listener the ad failed, and does nothing when no
 * listener is set.
 */
package com.cmcm.picks.internal.vastvideo;

class NotifyFailureTask implements Runnable {
    final VastVideoView owner;

    NotifyFailureTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.adListener != null) {
            owner.adListener.onFailed();
        }
    }
}
