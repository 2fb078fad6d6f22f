package com.cmcm.picks.internal.vastvideo;

import android.content.Intent;

/**
 * The system events a VAST player reacts to, fanned out by ObserverRegistry.
 */
interface ScreenEventListener {
    void onVolumeChanged(Intent intent);

    void onScreenOn(Intent intent);

    void onScreenOff(Intent intent);

    /**
     * The intent's "reason" extra is "homekey" when the home key closed the dialogs.
     */
    void onCloseSystemDialogs(Intent intent);
}
