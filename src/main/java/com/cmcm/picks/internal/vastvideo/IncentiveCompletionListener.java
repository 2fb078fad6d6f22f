/*
 * When incentive playback ends, reports completion with the length that IncentivePreparedListener
 * recorded to the shared controller, logs it, and finishes the activity.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cmcm.utils.Logger;

class IncentiveCompletionListener implements OnCompletionListener {
    final IncentiveVideoPlayActivity activity;

    IncentiveCompletionListener(IncentiveVideoPlayActivity incentiveVideoPlayActivity) {
        this.activity = incentiveVideoPlayActivity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        IncentiveVideoPlayActivity.controller.onPlayStateChanged(true, this.activity.videoLength, true);
        Logger.debug("IncentiveVideoPlayActivity", "onCompletion");
        this.activity.finish();
    }
}
