/*
 * Opens a URL with a view intent and reports whether any app took it.
 */
package com.cmcm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL with whatever app takes it.
 */
public class UrlHandler {
    public static boolean open(String url, Context context) {
        // Trims the URL first, so surrounding whitespace does not end up in the parsed URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ADSDK", "no app opens " + url);
            return false;
        }
    }
}
