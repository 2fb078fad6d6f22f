/*
 * Once per playback run, handles the end of playback: it pins the owner's position to the full
 * duration and switches the view to its end state.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;

class CompletionListener2 implements MediaPlayer.OnCompletionListener {

    final VastVideoView owner;

    CompletionListener2(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!this.owner.completed) {
            this.owner.position = this.owner.duration;
            this.owner.setEndStatus(true);
            this.owner.completed = true;
        }
    }
}
