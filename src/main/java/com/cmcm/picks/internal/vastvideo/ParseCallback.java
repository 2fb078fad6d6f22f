/*
 * Network listener for a VAST URL request. A failed request ends the parse with the given error. A
 * response body is read as a string and queued for another pass through parseXmlAd.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.utils.NetworkUtils;
import com.cmcm.utils.RequestListener;

import java.io.InputStream;
import java.util.HashMap;

final class ParseCallback implements RequestListener {
    final VastParser parser;
    final AdData ad;
    final ParseListener callback;

    ParseCallback(VastParser parser, AdData ad, ParseListener callback) {
        this.parser = parser;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, InternalAdError e) {
        parser.dispatchResult(ad, e, callback);
    }

    @Override
    public void onSuccess(int statusCode, HashMap headers, InputStream data, String encoding, int length) {
        String xmlData = NetworkUtils.readString(data, encoding);
        // The same AdData is passed on, so the wrapper count used for the nesting limit keeps
        // growing across documents.
        parser.parseXmlAsync(ad, xmlData, callback);
    }
}
