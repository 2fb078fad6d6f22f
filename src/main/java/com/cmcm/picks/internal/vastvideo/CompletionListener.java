/*
 * Handles the end of media playback unless the shared playback state is paused, marking playback
 * finished at the cached full duration and pushing state 1 to the view.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    
    final SmallVideoView videoView;
    
    CompletionListener(final SmallVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!videoView.playbackState.isPaused()) {
            videoView.playbackState.onPlayStateChanged(true, videoView.duration, true);
            videoView.playbackState.setEnded(true);
            videoView.updateState(1, false);
            
        }
    }

}
