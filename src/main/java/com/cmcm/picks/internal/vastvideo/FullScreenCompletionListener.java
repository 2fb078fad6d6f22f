/*
 * When full-screen playback reaches its end, reports the finished state and the activity's
 * duration to the shared controller, then closes the activity.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class FullScreenCompletionListener implements OnCompletionListener {
    final FullScreenVideoActivity activity;

    FullScreenCompletionListener(FullScreenVideoActivity fullScreenVideoActivity) {
        this.activity = fullScreenVideoActivity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        FullScreenVideoActivity.controller.onPlayStateChanged(true, this.activity.duration, true);
        this.activity.finish();
    }
}
