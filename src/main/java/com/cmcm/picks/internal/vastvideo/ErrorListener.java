/*
 * Reports a MediaPlayer error as a show failure. The report carries the player's current position,
 * or 0 when the player is gone, and the error code in its message.
 */
package com.cmcm.picks.internal.vastvideo;

import android.media.MediaPlayer;

import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.InternalAdError;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final VastVideoView owner;

    ErrorListener(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.owner.reportEvent(Const.Event.SHOW_FAIL, this.owner.mediaPlayer != null ? this.owner.mediaPlayer
                .getCurrentPosition() : 0,
                InternalAdError.UNKNOWN_ERROR.withMessage("MediaPlayer error:" + what));
        // Returning false makes MediaPlayer go on to call its completion listener after the error.
        return false;
    }
}
