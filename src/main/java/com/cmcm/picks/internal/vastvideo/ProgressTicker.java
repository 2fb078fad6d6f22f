/*
 * Once a second, while the full-screen player exists and the controller is not paused, reads the
 * playback position, passes it to the activity's quartile reporting and shows the remaining whole
 * seconds.
 */
package com.cmcm.picks.internal.vastvideo;

class ProgressTicker implements Runnable {
    final FullScreenPreparedListener listener;

    ProgressTicker(FullScreenPreparedListener activity) {
        this.listener = activity;
    }

    public void run() {
        if (this.listener.activity.mediaPlayer != null && !FullScreenVideoActivity.controller.isPaused()) {
            this.listener.activity.currentPosition = this.listener.activity.mediaPlayer.getCurrentPosition();
            this.listener.activity.reportQuartile(this.listener.activity.currentPosition);
            // Setting handler to null stops the ticker after this run; a paused controller stops
            // it as well, since nothing is reposted.
            if (this.listener.activity.handler != null) {
                if (this.listener.activity.timeSecText != null) {
                    // Integer division truncates: duration 30500 ms at position 12000 ms shows 18.
                    this.listener.activity.timeSecText.setText(String.valueOf((this.listener.activity.duration - this.listener.activity.currentPosition) / 1000));
                }
                this.listener.activity.handler.postDelayed(this, 1000);
            }
            this.listener.activity.currentPosition += 1000;
        }
    }
}
