/*
 * Runnable that delivers one parse result to a ParseListener; VastParser.postResult builds it and
 * hands it to ThreadUtils.post.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;

final class ResultNotifier implements Runnable {
    final VastParser vastParser;
    final boolean success;
    final ParseListener callback;
    final AdData ad;
    final InternalAdError error;


    ResultNotifier(VastParser parser, boolean success, ParseListener callback, AdData ad, InternalAdError error) {
        this.vastParser = parser;
        this.success = success;
        this.callback = callback;
        this.ad = ad;
        this.error = error;
    }

    @Override
    public void run() {
        // The success flag alone picks the branch. On failure the listener gets the ad as posted,
        // which dispatchResult always sends as null.
        if (this.success) {
            this.callback.onSuccess(this.ad);
        } else {
            this.callback.onError(this.ad, this.error);
        }
    }
}
