package com.cmcm.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class EnvUtils {
    /**
     * True on a device without a WebView implementation.
     */
    public static boolean isWebViewUnsupported(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
