/*
 * Holds one companion creative's size, image URLs and tracking URLs, tied to the AdData it belongs
 * to.
 */
package com.cmcm.picks.internal.vastvideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A companion banner of a VAST ad: its size, images and tracking URLs.
 */
public class CompanionAd {
    /**
     * The owning ad, fixed at construction.
     */
    final AdData ad;
    private int width;
    private int height;
    private List<String> staticResources;
    /**
     * Created once and never replaced, so callers add tracking lists into this map directly.
     */
    private final Map<VastEvent, List<String>> trackingEvents =
            new HashMap<VastEvent, List<String>>();

    public CompanionAd(AdData ad) {
        this.ad = ad;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getStaticResources() {
        return staticResources;
    }

    public void setStaticResources(List<String> staticResources) {
        this.staticResources = staticResources;
    }

    public Map<VastEvent, List<String>> getTrackingEvents() {
        return trackingEvents;
    }
}
