/*
 * Lists the playback and companion events tracked for a VAST ad, each with the numeric code that
 * VastController.reportEvent sends as the event value. fromTag maps VAST tracking tag names to
 * these events.
 */
package com.cmcm.picks.internal.vastvideo;

import android.text.TextUtils;

public enum VastEvent {

    CREATE_VIEW(0), SHOW(1), PLAY_COMPLETE(2), PUSH_BACK(3), PAUSE(4), FIRSTQUARTILE(5), MIDPOINT(
            6), THIRDQUARTILE(7), MUTE(8), UNMUTE(9), ERROR(10), RESUME(11),
    FULL_SCREEN(12), EXIT_FULL_SCREEN(13), IMPRESSION(14), START(15), CLOSE(16),
    CLICK_TRACKING(17), COMPANION_CREATE_VIEW(20),
    COMPANION_CLICK_TRACKING(21);

    /**
     * Sent as the report's event value, except that CLICK_TRACKING is sent as "0" and companion
     * creative view as COMPANION_CREATE_VIEW's code.
     */
    final int code;

    VastEvent(int code) {
        this.code = code;
    }

    /**
     * Matching is exact and case-sensitive, and a null, empty or unknown name gives null;
     * "complete" gives PLAY_COMPLETE, but "Complete" gives null. SHOW, PUSH_BACK and
     * COMPANION_CREATE_VIEW have no tag.
     */
    public static VastEvent fromTag(String tagName) {
        VastEvent event = null;
        if (!TextUtils.isEmpty(tagName)) {
            if ("creativeView".equals(tagName)) {
                event = VastEvent.CREATE_VIEW;
            } else if ("start".equals(tagName)) {
                event = VastEvent.START;
            } else if ("firstQuartile".equals(tagName)) {
                event = VastEvent.FIRSTQUARTILE;
            } else if ("midpoint".equals(tagName)) {
                event = VastEvent.MIDPOINT;
            } else if ("thirdQuartile".equals(tagName)) {
                event = VastEvent.THIRDQUARTILE;
            } else if ("complete".equals(tagName)) {
                event = VastEvent.PLAY_COMPLETE;
            } else if ("close".equals(tagName)) {
                event = VastEvent.CLOSE;
            } else if ("pause".equals(tagName)) {
                event = VastEvent.PAUSE;
            } else if ("resume".equals(tagName)) {
                event = VastEvent.RESUME;
            } else if ("mute".equals(tagName)) {
                event = VastEvent.MUTE;
            }

            else if ("unmute".equals(tagName)) {
                event = VastEvent.UNMUTE;
            } else if ("fullscreen".equals(tagName)) {
                event = VastEvent.FULL_SCREEN;
            } else if ("exitFullscreen".equals(tagName)) {
                event = VastEvent.EXIT_FULL_SCREEN;
            }

            else if ("ClickTracking".equals(tagName)) {
                event = VastEvent.CLICK_TRACKING;
            } else if ("Error".equals(tagName)) {
                event = VastEvent.ERROR;
            } else if ("Impression".equals(tagName)) {
                event = VastEvent.IMPRESSION;
            } else if ("CompanionClickTracking"
                    .equals(tagName)) {
                event = VastEvent.COMPANION_CLICK_TRACKING;
            }
        }
        return event;
    }
}
