/*
 * Reacts to system broadcasts for the full-screen player: a volume change is forwarded to the
 * activity, while screen-off or a home-key dialog dismissal closes it.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Intent;

class FullScreenReceiver implements ScreenEventListener {
    final FullScreenVideoActivity activity;

    FullScreenReceiver(FullScreenVideoActivity fullScreenVideoActivity) {
        this.activity = fullScreenVideoActivity;
    }

    @Override
    public void onVolumeChanged(Intent intent) {
        // True only when the volume has dropped to 0 while the activity is not already muted.
        boolean muteByVolume = !this.activity.muted && VastUtils.getCurrentVolume(this.activity) == 0.0f;
        this.activity.setVolume(VastUtils.getCurrentVolume(this.activity), muteByVolume);
    }

    @Override
    public void onScreenOn(Intent intent) {
    }

    @Override
    public void onScreenOff(Intent intent) {
        this.activity.finish();
    }

    @Override
    public void onCloseSystemDialogs(Intent intent) {
        String stringExtra = intent.getStringExtra("reason");
        // Other reason values, or a missing extra, leave the activity open.
        if (stringExtra != null && "homekey".equals(stringExtra)) {
            this.activity.finish();
        }
    }
}
