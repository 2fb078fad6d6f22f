/*
 * Once-per-second progress loop. Each run copies the player's position into the owner, reports its
 * quartile, shows the remaining whole seconds and reposts itself. It stops rescheduling once
 * playState leaves STATE_PLAYING, the player is gone, or the controller reports active.
 */
package com.cmcm.picks.internal.vastvideo;

class ProgressTicker2 implements Runnable {

    final PreparedListener2 tickerOwner;

    ProgressTicker2(PreparedListener2 tickerOwner) {
        this.tickerOwner = tickerOwner;
    }

    @Override
    public void run() {
        if (this.tickerOwner.owner.playState != VastVideoView.STATE_PLAYING
                || (this.tickerOwner.owner.mediaPlayer == null) || (this.tickerOwner.owner.adPresenter.isActive())) {
            return;
        } else {
            this.tickerOwner.owner.position = this.tickerOwner.owner.mediaPlayer.getCurrentPosition();
            this.tickerOwner.owner.reportQuartile(this.tickerOwner.owner.position);
            // A null handler means release() ran, so the loop ends without reposting.
            if (this.tickerOwner.owner.handler != null) {
                // Remaining time uses integer division, e.g. duration 15000 and position 3500 show
                // 11.
                this.tickerOwner.owner.viewHolder.descriptionView.setText(String.valueOf((this.tickerOwner.owner.duration - this.tickerOwner.owner.position) / 1000));
                this.tickerOwner.owner.handler.postDelayed(this, 1000);
            }
            this.tickerOwner.owner.position += 1000;
        }
    }
}
