/*
 * After the player is prepared, sizes the progress bar to the video duration, seeks to the
 * position saved by the controller, starts playback and posts the activity's progress task onto
 * the bar's queue.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.cmcm.utils.Logger;

class IncentivePreparedListener implements OnPreparedListener {
    final IncentiveVideoPlayActivity activity;

    IncentivePreparedListener(IncentiveVideoPlayActivity incentiveVideoPlayActivity) {
        this.activity = incentiveVideoPlayActivity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.videoLength = this.activity.mediaPlayer.getDuration();
        Logger.debug("IncentiveVideoPlayActivity", "mVideoLength:" + this.activity.videoLength);
        // Max is set before the progress task first runs, since that task feeds positions in
        // milliseconds on the same scale.
        this.activity.progressBar.setMax(this.activity.videoLength);
        this.activity.mediaPlayer.seekTo(IncentiveVideoPlayActivity.controller.getPosition());
        Logger.debug("IncentiveVideoPlayActivity", "seekTo:" + IncentiveVideoPlayActivity.controller.getPosition());
        this.activity.mediaPlayer.start();
        this.activity.progressBar.post(this.activity.progressTask);
    }
}
