/*
 * Holds one entry of the server's ad list, filled once by fromJson. Afterwards, only title and
 * description can be replaced. Expiry is stored in milliseconds so isExpired can compare it
 * directly with the clock.
 */
package com.cmcm.picks.internal.model;

import org.json.JSONObject;

/**
 * One ad as the ad server lists it.
 */
public class AdInfo {
    private String adId;
    private String posId;
    private String clickId;
    private int adType;
    private int mtType;
    private String boxImageUrl;
    private String splashImageUrl;
    private String timeConfig;
    private String tipsContent;
    private String configJson;
    private String vastContent;
    private String clickUrl;
    private String title;
    private String description;
    /**
     * Milliseconds since the epoch; 0 means no expiry.
     */
    private long expireTime;

    /**
     * Reads one entry of the server's ad list.
     */
    public static AdInfo fromJson(JSONObject json) {
        AdInfo info = new AdInfo();
        // A missing key gives null rather than an empty string, so presence can be tested against
        // null.
        info.adId = json.optString("ad_id", null);
        info.posId = json.optString("pos_id", null);
        info.clickId = json.optString("click_id", null);
        // Missing or non-numeric values give 0.
        info.adType = json.optInt("ad_type");
        info.mtType = json.optInt("mt_type");
        info.boxImageUrl = json.optString("box_image", null);
        info.splashImageUrl = json.optString("splash_image", null);
        info.timeConfig = json.optString("time_config", null);
        info.tipsContent = json.optString("tips", null);
        info.configJson = json.optString("config", null);
        info.vastContent = json.optString("vast", null);
        info.clickUrl = json.optString("click_url", null);
        info.title = json.optString("title", null);
        info.description = json.optString("desc", null);
        // The server sends seconds, so an expire of 100 becomes 100000 ms. A missing value stays
        // 0.
        info.expireTime = json.optLong("expire", 0) * 1000;
        return info;
    }

    public String getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public String getClickId() {
        return clickId;
    }

    public int getAdType() {
        return adType;
    }

    public int getMtType() {
        return mtType;
    }

    public String getBoxImageUrl() {
        return boxImageUrl;
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public String getTimeConfig() {
        return timeConfig;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getVastContent() {
        return vastContent;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lets a caller replace the parsed title after the fact.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * An ad without an expiry time does not expire.
     */
    public boolean isExpired() {
        // With expireTime 0 the ad never expires. Otherwise it counts as expired only once the
        // clock is strictly past that time.
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }
}
