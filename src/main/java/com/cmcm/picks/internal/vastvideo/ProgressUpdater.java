/*
 * Drives a repeating 100 ms tick on the view's handler that reports an estimated play position,
 * adding 100 to the cached value each tick rather than asking the player.
 */
package com.cmcm.picks.internal.vastvideo;

import android.view.View;

class ProgressUpdater implements Runnable {
    
    final PreparedListener preparedListener;
    
    ProgressUpdater(final PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop for good.
        if (preparedListener.videoView.mediaPlayer == null || preparedListener.videoView.playbackState.isPaused()
                || preparedListener.videoView.getVisibility() == View.GONE) {
            return;
        }
        // Updating the UI with the current play progress
        preparedListener.videoView.updateProgress(preparedListener.videoView.currentPosition);

        if (preparedListener.videoView.handler != null) {
            // Schedule handler to fire again on 100ms
            preparedListener.videoView.handler.postDelayed(ProgressUpdater.this, 100L);
        }
        // Incremented after posting, so the next tick reports it, e.g. starting at 2000 the ticks
        // report 2000, 2100, 2200.
        preparedListener.videoView.currentPosition += 100;
    }
}
