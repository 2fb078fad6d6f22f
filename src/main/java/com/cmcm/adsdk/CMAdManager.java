package com.cmcm.adsdk;

import android.content.Context;

/**
 * Entry point of the ad SDK: the host application hands in its context and ids once, and the SDK
 * reads them back later.
 */
public class CMAdManager {
    private static Context context;
    private static String appId;
    private static String channelId;

    public static void applicationInit(Context ctx, String mid, String channel) {
        context = ctx.getApplicationContext();
        appId = mid;
        channelId = channel;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }
}
