/*
 * A mutable record that a VAST parser fills as it walks an ad and its wrappers. Position flags
 * mark which part of the document is being read, and the content fields hold what is found there.
 * Tracking URLs build up in one list per event, alongside the media files, companions and icon
 * image. getMediaUrl picks the file that suits the current screen, and isVideoCached checks that
 * file against the URL cache.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Context;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A VAST ad as VastParser reads it, across its wrapper chain, with the ad it came from.
 */
public class AdData {
    private AdInfo adInfo;
    /**
     * The raw VAST document, which isXmlCached tests.
     */
    private String xml;
    /**
     * Only stored here; nothing in this class changes it.
     */
    private int wrapperCount;
    private boolean wrapper;
    private String vastTagUri;
    /**
     * These flags are only stored. Their setters drop the In prefix, so setLinear sets inLinear.
     */
    private boolean inLinear;
    private boolean inIcon;
    private boolean inCompanionAds;
    private boolean inNonLinearAds;
    private String id;
    private String title;
    private String description;
    private String buttonText;
    private String staticResource;
    private String clickThrough;
    /**
     * Created once, with no setter, so callers add lists into the returned map instead of
     * replacing it.
     */
    private final Map<VastEvent, List<String>> trackingEvents =
            new HashMap<VastEvent, List<String>>();
    private List<CompanionAd> companions;
    private List<MediaFile> mediaFiles;
    private boolean shown;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public int getWrapperCount() {
        return wrapperCount;
    }

    public void setWrapperCount(int wrapperCount) {
        this.wrapperCount = wrapperCount;
    }

    public boolean isWrapper() {
        return wrapper;
    }

    public void setWrapper(boolean wrapper) {
        this.wrapper = wrapper;
    }

    public String getVastTagUri() {
        return vastTagUri;
    }

    public void setVastTagUri(String vastTagUri) {
        // Strips whitespace that surrounds the URI in the XML text; null stays null.
        this.vastTagUri = vastTagUri == null ? null : vastTagUri.trim();
    }

    public boolean isInLinear() {
        return inLinear;
    }

    public void setLinear(boolean inLinear) {
        this.inLinear = inLinear;
    }

    public boolean isInIcon() {
        return inIcon;
    }

    public void setIcon(boolean inIcon) {
        this.inIcon = inIcon;
    }

    public boolean isInCompanionAds() {
        return inCompanionAds;
    }

    public void setCompanionAds(boolean inCompanionAds) {
        this.inCompanionAds = inCompanionAds;
    }

    public boolean isInNonLinearAds() {
        return inNonLinearAds;
    }

    public void setNonLinearAds(boolean inNonLinearAds) {
        this.inNonLinearAds = inNonLinearAds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * The image of the Linear creative's Icon.
     */
    public String getStaticResource() {
        return staticResource;
    }

    public void setStaticResource(String staticResource) {
        this.staticResource = staticResource;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        // Trimmed in the same way as the VAST tag URI.
        this.clickThrough = clickThrough == null ? null : clickThrough.trim();
    }

    /**
     * The tracking URLs by event, gathered over the whole wrapper chain.
     */
    public Map<VastEvent, List<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public List<CompanionAd> getCompanions() {
        return companions;
    }

    public void setCompanions(List<CompanionAd> companions) {
        this.companions = companions;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * True when the VAST document came with the ad rather than from a URL.
     */
    public boolean isXmlCached() {
        // Passes the stored document, which may still be null, to VastUtils.isVastTag.
        return VastUtils.isVastTag(xml);
    }

    public boolean isVideoCached() {
        // Uses the app-wide context from CMAdManager, so no Context has to be passed in.
        String url = getMediaUrl(CMAdManager.getContext());
        // A null URL counts as not cached without asking UrlUtils.
        return url != null && UrlUtils.isCached(url);
    }

    /**
     * The URL of the media file whose width is nearest the screen's; null without media files.
     */
    public String getMediaUrl(Context context) {
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return null;
        }
        // Width in pixels for the current orientation.
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        MediaFile best = mediaFiles.get(0);
        for (MediaFile file : mediaFiles) {
            // The strict comparison keeps the earlier file on a tie. Example: screen 1080 with
            // widths 720, 1280 and 1920 gives distances 360, 200 and 840, so 1280 wins. Widths 880
            // and 1280 tie at 200, and whichever is listed first stays.
            if (Math.abs(file.getWidth() - screen) < Math.abs(best.getWidth() - screen)) {
                best = file;
            }
        }
        // If the chosen file has no URL the result is null, even when other files do have URLs.
        return best.getUrl() == null ? null : best.getUrl().trim();
    }
}
