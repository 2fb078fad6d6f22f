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
    private static String serverUrl;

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

    /**
     * The base URL of the ad server, which serves ad lists and takes reports and clicks.
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static ReportFactory createFactory() {
        return serverUrl == null ? null : new ReportFactory();
    }
}
