package com.cmcm.utils;

import com.cmcm.adsdk.InternalAdError;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The result of NetworkUtils.request; the body stream is open only during onSuccess.
 */
public interface RequestListener {
    void onFailure(int statusCode, InternalAdError error);

    void onSuccess(int statusCode, HashMap headers, InputStream body, String encoding, int length);
}
