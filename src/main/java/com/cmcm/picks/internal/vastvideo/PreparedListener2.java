/*
 * Starts playback once the media player is prepared. It records the duration and seeks to the
 * stored position, or to the end when the controller is active. It then applies the muted or
 * device volume, reports the first show, tracks resume and show events, and starts the
 * once-per-second ProgressTicker2 loop on the owner's handler.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;

import com.cmcm.adsdk.Const;

class PreparedListener2 implements MediaPlayer.OnPreparedListener {

    /**
     * Start offset passed in by startPlayback; playback starts only when it is below the media
     * duration.
     */
    final int seekPosition;
    final VastVideoView owner;

    PreparedListener2(VastVideoView owner, int seekPosition) {
        this.owner = owner;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.owner.duration = mp.getDuration();
        if (this.owner.adPresenter.isActive()) {
            mp.seekTo(this.owner.duration);
        } else {
            mp.seekTo(this.owner.position);
        }

        if (seekPosition < this.owner.duration) {
            this.owner.setVolume(this.owner.adPresenter.isMuted() ? 0f : VastUtils
                    .getCurrentVolume(this.owner.context), false);
            mp.start();
            this.owner.playState = VastVideoView.STATE_PLAYING;

            // SHOW_SUCCESS is reported only for a fresh start at position 0, never for a replay.
            if (this.owner.position == 0 && !this.owner.replaying) {
                this.owner.reportEvent(Const.Event.SHOW_SUCCESS, (long) (this.owner.position), null);
            }
            if (!this.owner.adPresenter.isMute()) {
                // A saved position above 250 ms counts as resuming an earlier run rather than a
                // first start.
                if (this.owner.position > 250 && this.owner.adPresenter.isReady()) {
                    this.owner.adPresenter.trackProgressEvent(VastEvent.RESUME, this.owner.duration,
                            this.owner.position);
                }
                this.owner.adPresenter.trackShow(this.owner.duration, this.owner.position);
                this.owner.adData.setShown(true);
            }

            this.owner.handler.post(new ProgressTicker2(this));
        }
    }
}
