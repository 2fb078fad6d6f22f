/*
 * Reads the app's own version name and its distribution channel, and uses the given product name
 * as the channel when none is found.
 */
package com.cm.net;

import android.content.Context;

import com.telbenex.launcher.cmbase.utils.ChannelUtils;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;

/**
 * Version and channel of the app that reports under the given product name.
 */
class ProductInfo {
    private final String product;

    ProductInfo(String product) {
        this.product = product;
    }

    String getVersionName() {
        Context context = ThemeBaseActivity.getAppContext();
        try {
            // This is the running app's own package, looked up through the app context from
            // ThemeBaseActivity.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            // Any failure, including a missing package, gives an empty version name.
            return "";
        }
    }

    String getChannelId() {
        String channel = ChannelUtils.getChannel(ThemeBaseActivity.getAppContext());
        // A null channel falls back to the product name passed to the constructor.
        return channel == null ? product : channel;
    }
}
