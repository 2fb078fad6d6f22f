/*
 * Once the player is prepared, resumes at the controller's saved position, starts playback,
 * records the duration and starts the once-a-second ProgressTicker.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class FullScreenPreparedListener implements OnPreparedListener {
    final FullScreenVideoActivity activity;

    FullScreenPreparedListener(FullScreenVideoActivity fullScreenVideoActivity) {
        this.activity = fullScreenVideoActivity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.mediaPlayer.seekTo(FullScreenVideoActivity.controller.getPosition());
        this.activity.mediaPlayer.start();
        // Set before the ticker is posted because the ticker computes the remaining seconds from
        // it.
        this.activity.duration = this.activity.mediaPlayer.getDuration();
        this.activity.handler.post(new ProgressTicker(this));
    }
}
