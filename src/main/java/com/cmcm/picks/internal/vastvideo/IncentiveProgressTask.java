/*
 * Polls the incentive player's position every 200 ms: it copies the position into the activity,
 * advances the progress bar, refreshes the activity's display, reports the position and reposts
 * itself on the bar.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.utils.Logger;

class IncentiveProgressTask implements Runnable {
    final IncentiveVideoPlayActivity activity;

    IncentiveProgressTask(IncentiveVideoPlayActivity incentiveVideoPlayActivity) {
        this.activity = incentiveVideoPlayActivity;
    }

    public void run() {
        Logger.debug("IncentiveVideoPlayActivity", "run");
        // When either the player or the bar has been set to null, the task returns without
        // reposting, which ends the loop.
        if (this.activity.mediaPlayer != null && this.activity.progressBar != null) {
            this.activity.position = this.activity.mediaPlayer.getCurrentPosition();
            Logger.debug("IncentiveVideoPlayActivity", "mPosition:" + this.activity.position);
            this.activity.progressBar.setProgress(this.activity.position);
            this.activity.updateProgress();
            IncentiveVideoPlayActivity.reportProgress(this.activity, this.activity.position);
            this.activity.progressBar.postDelayed(this.activity.progressTask, 200);
        }
    }
}
