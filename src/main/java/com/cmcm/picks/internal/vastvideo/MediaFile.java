/*
 * Holds the parsed attributes of one media file as plain values set one by one. Only width, id and
 * url can be read back.
 */
package com.cmcm.picks.internal.vastvideo;

/**
 * One MediaFile of a VAST ad's Linear creative.
 */
public class MediaFile {
    /**
     * The owning ad, fixed at construction and package-visible so other classes here can reach it.
     */
    final AdData ad;
    private int bitrate;
    private int width;
    private int height;
    private boolean scalable;
    private boolean maintainAspectRatio;
    private String delivery;
    private String id;
    private String type;
    private String url;

    public MediaFile(AdData ad) {
        this.ad = ad;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * getUrl returns this value unchanged; it stays null until set.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
