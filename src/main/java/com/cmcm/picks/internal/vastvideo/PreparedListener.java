/*
 * Starts playback once the player is prepared, seeking first to the position saved in the playback
 * state, then caches duration and current position on the view and starts the progress loop.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    
    final SmallVideoView videoView;
    
    PreparedListener(final SmallVideoView videoView) {
        this.videoView = videoView;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.mediaPlayer.seekTo(videoView.playbackState.getPosition());
        videoView.mediaPlayer.start();
        videoView.duration = videoView.mediaPlayer.getDuration();
        videoView.currentPosition = videoView.mediaPlayer.getCurrentPosition();
        
        // ProgressUpdater reaches the view through this listener, so it reads the same cached
        // position set just above.
        videoView.handler.post(new ProgressUpdater(this));
    }

}
