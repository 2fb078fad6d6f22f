/*
 * Starts an ACTION_VIEW activity for a URL and reports whether it could be started.
 */
package com.telbenex.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL from any context, a service's included.
 */
public class LaunchHelper {
    public static boolean launch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as a service or the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
