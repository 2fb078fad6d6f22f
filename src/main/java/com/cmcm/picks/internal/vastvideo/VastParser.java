/*
 * Turns a VAST input, either an XML document or a URL serving one, into an AdData and reports the
 * outcome to a ParseListener. URLs go through loadUrl and ParseCallback, whose response returns
 * via XmlAdTask to parseXmlAd. Wrapper documents loop through that path until an inline ad, an
 * error or the nesting limit. parseVastXml routes each start tag by section flags kept on the
 * AdData, which handleEndTag clears. Every outcome goes through dispatchResult, which reports
 * analytics and posts a ResultNotifier. setTracker must come before parse, since both reports call
 * tracker.getPosId().
 */
package com.cmcm.picks.internal.vastvideo;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.InternalAdError;
import com.cmcm.base.EventReporter;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.util.ThreadUtils;
import com.cmcm.utils.Logger;
import com.cmcm.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VastParser {
    private AdInfo tracker;
    /**
     * Error shared between steps. parseVastXml stores a caught exception here, and dispatchResult
     * overwrites it with every outcome, null on success.
     */
    private InternalAdError lastError;

    public void reportParseStart() {
        EventReporter.report("vast_parse_start", this.tracker, this.tracker.getPosId(), null);
    }

    public void setTracker(AdInfo tracker) {
        this.tracker = tracker;
    }

    /**
     * The start event is reported synchronously, before the task is handed to
     * ThreadUtils.runInBackground.
     */
    public void parse(String xml, ParseListener callback) {
        reportParseStart();
        ThreadUtils.runInBackground(new AdParseTask(this, xml, callback));
    }

    public void reportParseEnd(boolean success) {
        Map<String, String> infoc = new HashMap<>();
        if (success) {
            infoc.put("vps", "1");
        } else {
            infoc.put("vps", "2");
        }
        EventReporter.report("vast_parse_end", this.tracker, this.tracker.getPosId(), null, infoc);
    }

    void parseAd(String xml, ParseListener callback) {
        // Each top-level parse starts a fresh AdData carrying the tracker and the raw input
        // string; later wrapper documents reuse this object.
        AdData ad = new AdData();
        ad.setAdInfo(tracker);
        ad.setXml(xml);
        // Anything VastUtils.isVastTag rejects is treated as a URL to fetch.
        boolean isXmlData = VastUtils.isVastTag(xml);
        Logger.log("VastAd", "vast:xml to parse, and is xml data:" + isXmlData);
        try {
            if (isXmlData) {
                parseXmlAd(ad, xml, callback);
            } else {
                loadUrl(ad, xml, callback);
            }
        } catch (Exception e) {
            Logger.log("VastAd", "vast:xml parse failed :" + e.getMessage());
            dispatchResult(ad, InternalAdError.EXCEPTION_ERROR.withException(e), callback);
        }
    }

    @android.support.annotation.Nullable
    final void parseXmlAd(AdData ad, String xml, ParseListener callback) {
        // Empty input, including an empty downloaded body, ends with XML_NO_AD_DATA_ERROR.
        if (TextUtils.isEmpty(xml)) {
            dispatchResult(ad, InternalAdError.XML_NO_AD_DATA_ERROR, callback);
        } else if (ad.getWrapperCount() > 5) {
            dispatchResult(ad, InternalAdError.WRAPPER_LIMIT_ERROR, callback);
        } else {
            AdData wrapped = parseVastXml(ad, xml);
            if (wrapped != null) {
                String vastTag = wrapped.getVastTagUri();
                // An inline document, or a wrapper without a tag URI, is final.
                if (!wrapped.isWrapper() || TextUtils.isEmpty(vastTag)) {
                    // A final ad succeeds only if getMediaUrl finds a URL for the current context.
                    String mediaUrl = wrapped.getMediaUrl(CMAdManager.getContext());
                    if (TextUtils.isEmpty(mediaUrl)) {
                        dispatchResult(wrapped, InternalAdError.NO_MEDIA_URL_ERROR, callback);
                        return;
                    } else {
                        dispatchResult(wrapped, (InternalAdError) null, callback);
                        return;
                    }
                }
                // A wrapper points to the next VAST document, which is loaded and parsed in turn
                loadUrl(wrapped, vastTag, callback);
                return;
            }
            // A null result means parsing failed, and lastError then holds the caught exception.
            // dispatchResult falls back to UNKNOWN_ERROR if lastError is null.
            dispatchResult(ad, this.lastError, callback);
        }
    }

    /**
     * Walks the pull-parser events over the string and fills the given AdData in place. Returns
     * that AdData, or null when an exception is caught or a tag handler returns false. Handlers
     * that call nextText consume their element's end tag, so handleEndTag only sees end tags of
     * elements not read that way.
     */
    private AdData parseVastXml(AdData data, String xml) {
        InputStream stream = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            AdData ad = data;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        if (ad == null) {
                            ad = new AdData();
                        }
                        // The flag is reset per document so a wrapper flag from an earlier
                        // document in the chain does not carry over. Other fields, such as
                        // tracking lists, keep accumulating.
                        ad.setWrapper(false);
                        break;
                    case XmlPullParser.START_TAG:
                        if (ad != null && !parseElement(ad, parser)) {
                            // Once a handler rejects, the rest of the document is still read but
                            // ignored, and null is returned.
                            ad = null;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (ad != null && parser != null) {
                            handleEndTag(ad, parser);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return ad;
        } catch (Exception e) {
            Logger.log("VastAd", "vast:xml parse failed :" + e.toString());
            Log.e("stacktrace_tag", "stackerror:", e);
            // Overflowing numeric attributes, such as a width of 99999999999, also land here,
            // since Integer.parseInt throws. The stored error is what parseXmlAd reports.
            this.lastError = InternalAdError.EXCEPTION_ERROR.withException(e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }
        }
    }

    /**
     * Inside an Icon, the first end tag seen clears only the Icon flag. For
     * <Icon><StaticResource>u</StaticResource></Icon>, nextText consumes </StaticResource>, so
     * </Icon> is the tag that clears it.
     */
    private void handleEndTag(AdData ad, XmlPullParser parser) {
        String name = parser.getName();
        if (ad.isInLinear() && ad.isInIcon()) {
            ad.setIcon(false);
        } else if ("Linear".equals(name)) {
            ad.setLinear(false);
        } else if ("CompanionAds".equals(name)) {
            ad.setCompanionAds(false);
        } else if ("NonLinearAds".equals(name)) {
            ad.setNonLinearAds(false);
        }
    }

    /**
     * Returns false only for null inputs. Otherwise the tag is routed by the open section,
     * checking Linear before CompanionAds before NonLinearAds.
     */
    private boolean parseElement(AdData ad, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (ad == null || parser == null) {
            return false;
        }
        String name = parser.getName();
        if (ad.isInLinear()) {
            return parseLinearTag(ad, parser, name);
        }
        if (ad.isInCompanionAds()) {
            return parseCompanionTag(ad, parser, name);
        }
        if (ad.isInNonLinearAds()) {
            // Children of NonLinearAds are skipped entirely.
            return true;
        }
        if ("Wrapper".equals(name)) {
            ad.setWrapper(true);
            // This is the count parseXmlAd compares against its nesting limit.
            ad.setWrapperCount(ad.getWrapperCount() + 1);
        } else if ("VASTAdTagURI".equals(name)) {
            ad.setVastTagUri(parser.nextText());
        } else if ("Ad".equals(name)) {
            ad.setId(parser.getAttributeValue(null, "id"));
        } else if ("AdTitle".equals(name)) {
            ad.setTitle(parser.nextText());
        } else if ("Description".equals(name)) {
            ad.setDescription(parser.nextText());
        } else if ("Button".equals(name)) {
            // Only a Button whose name attribute is orion supplies the button text; other buttons
            // are ignored.
            if ("orion".equals(parser.getAttributeValue(null, "name"))) {
                ad.setButtonText(parser.nextText());
            }
        } else if ("Error".equals(name)) {
            // Error and Impression URLs go into the ad-level tracking map, keyed by the VastEvent
            // for the tag name.
            addTracking(ad, VastEvent.fromTag(name), parser.nextText());
        } else if ("Impression".equals(name)) {
            addTracking(ad, VastEvent.fromTag(name), parser.nextText());
        } else if ("Linear".equals(name)) {
            ad.setLinear(true);
        } else if ("CompanionAds".equals(name)) {
            ad.setCompanionAds(true);
        } else if ("NonLinearAds".equals(name)) {
            ad.setNonLinearAds(true);
        }
        return true;
    }

    /**
     * Companion children attach to index 0 of the companion list, which is the companion read most
     * recently, because each new Companion is inserted at the front. For example, two Companion
     * elements yield [second, first].
     */
    private boolean parseCompanionTag(AdData ad, XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        List<CompanionAd> companions;
        String trackerUrl = null;
        if ("Companion".equals(name)) {
            List<CompanionAd> companions2 = ad.getCompanions();
            if (companions2 == null) {
                companions = new ArrayList<>();
            } else {
                companions = companions2;
            }
            CompanionAd companionAd2 = parseCompanion(parser);
            if (companionAd2 != null) {
                companions.add(0, companionAd2);
            }
            ad.setCompanions(companions);
        } else if ("StaticResource".equals(name)) {
            List<CompanionAd> companions3 = ad.getCompanions();
            // StaticResource URLs are also prepended, so the last one read comes first. Empty text
            // is dropped, and a StaticResource before any Companion is ignored.
            if (companions3 != null && companions3.size() > 0) {
                List<String> resources = companions3.get(0).getStaticResources();
                if (resources == null) {
                    resources = new ArrayList<>();
                }
                String url = parser.nextText();
                if (!TextUtils.isEmpty(url)) {
                    resources.add(0, url);
                    companions3.get(0).setStaticResources(resources);
                }
            }
        } else if ("Tracking".equals(name) || "CompanionClickTracking".equals(name)) {
            // The event key is the "event" attribute for Tracking, the tag name for click tracking
            if ("Tracking".equals(name)) {
                trackerUrl = parser.getAttributeValue(null, "event");
            }
            if ("CompanionClickTracking".equals(name)) {
                trackerUrl = name;
            }
            // Called before the list checks so that the element's text and end tag are consumed
            // even when no companion exists to receive the URL.
            String trackerUrl2 = parser.nextText();
            VastEvent event2 = VastEvent.fromTag(trackerUrl);
            List<CompanionAd> companions4 = ad.getCompanions();
            if (companions4 != null && companions4.size() > 0) {
                Map<VastEvent, List<String>> trackingEvents = companions4.get(0).getTrackingEvents();
                // URLs for the same event append in document order.
                List<String> events = trackingEvents.get(event2);
                if (events == null) {
                    events = new ArrayList<>();
                    trackingEvents.put(event2, events);
                }
                events.add(trackerUrl2);
            }
        }
        return true;
    }

    /**
     * Width and height are set only when they are all digits, so "300px" is left unset. The new
     * CompanionAd carries a fresh AdData, not the ad being parsed.
     */
    private CompanionAd parseCompanion(XmlPullParser parser) {
        CompanionAd companion = new CompanionAd(new AdData());
        String width = parser.getAttributeValue(null, "width");
        String height = parser.getAttributeValue(null, "height");
        if (!TextUtils.isEmpty(width) && width.matches("[0-9]+")) {
            companion.setWidth(Integer.parseInt(width));
        }
        if (!TextUtils.isEmpty(height) && height.matches("[0-9]+")) {
            companion.setHeight(Integer.parseInt(height));
        }
        return companion;
    }

    /**
     * While inside an Icon, only its StaticResource is read and every other tag, Tracking
     * included, is skipped. Outside an Icon, Tracking, ClickThrough, ClickTracking and MediaFile
     * fill the ad.
     */
    private boolean parseLinearTag(AdData ad, XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        if ("Icon".equals(name)) {
            ad.setIcon(true);
        } else if (ad.isInIcon()) {
            if ("StaticResource".equals(name)) {
                ad.setStaticResource(parser.nextText());
            }
        } else if ("Tracking".equals(name)) {
            return parseTrackingEvent(ad, parser);
        } else {
            if ("ClickThrough".equals(name)) {
                ad.setClickThrough(parser.nextText());
            } else if ("ClickTracking".equals(name)) {
                addTracking(ad, VastEvent.fromTag(name), parser.nextText());
            } else if ("MediaFile".equals(name)) {
                List<MediaFile> mediaFiles = ad.getMediaFiles();
                if (mediaFiles == null) {
                    mediaFiles = new ArrayList<>();
                }
                MediaFile mediaFile = parseMediaFile(parser);
                // A MediaFile whose URL is not mp4 or 3gp yields null and is left out, but the
                // list is still stored, possibly empty.
                if (mediaFile != null) {
                    mediaFiles.add(mediaFile);
                }
                ad.setMediaFiles(mediaFiles);
            }
        }
        return true;
    }

    /**
     * Every attribute is read before nextText, since attributes are only available while the
     * parser sits on the start tag.
     */
    private MediaFile parseMediaFile(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean isScalable = true;
        MediaFile mediaFile = null;
        String delivery = parser.getAttributeValue(null, "delivery");
        parser.getAttributeValue(null, "type");
        String bitrateStr = parser.getAttributeValue(null, "bitrate");
        String widthStr = parser.getAttributeValue(null, "width");
        String heightStr = parser.getAttributeValue(null, "height");
        String id = parser.getAttributeValue(null, "id");
        String scalable = parser.getAttributeValue(null, "scalable");
        String maintainAspectRatio = parser.getAttributeValue(null, "maintainAspectRatio");
        String url = parser.nextText();
        if (!TextUtils.isEmpty(url)) {
            // The format is the text after the last dot. "clip.mp4" gives "mp4", while
            // "clip.mp4?x=1" gives "mp4?x=1" and is rejected. A URL without a dot is taken whole.
            String format = url.substring(url.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(format)) {
                String trimmedFormat = format.trim();
                if ("mp4".equals(trimmedFormat) || "3gp".equals(trimmedFormat)) {
                    mediaFile = new MediaFile(new AdData());
                    if (!TextUtils.isEmpty(bitrateStr) && bitrateStr.matches("[0-9]+")) {
                        mediaFile.setBitrate(Integer.parseInt(bitrateStr));
                    }
                    if (!TextUtils.isEmpty(widthStr) && widthStr.matches("[0-9]+")) {
                        mediaFile.setWidth(Integer.parseInt(widthStr));
                    }
                    if (!TextUtils.isEmpty(heightStr) && heightStr.matches("[0-9]+")) {
                        mediaFile.setHeight(Integer.parseInt(heightStr));
                    }
                    // Both flags are true only for the exact string true; a missing attribute
                    // gives false.
                    mediaFile.setScalable("true".equals(scalable));
                    mediaFile.setMaintainAspectRatio("true".equals(maintainAspectRatio) ? isScalable : false);
                    mediaFile.setDelivery(delivery);
                    mediaFile.setId(id);
                    mediaFile.setType(format);
                    mediaFile.setUrl(url);
                }
            }
        }
        return mediaFile;
    }

    /**
     * Returns false only for a null ad. The URL is filed under the VastEvent for the element's
     * event attribute.
     */
    private boolean parseTrackingEvent(AdData ad, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (ad == null) {
            return false;
        }
        String event = parser.getAttributeValue(null, "event");
        String url = parser.nextText();
        addTracking(ad, VastEvent.fromTag(event), url);
        return true;
    }

    /**
     * Groups URLs per event in the ad's own tracking map, creating the list on first use;
     * duplicates are kept.
     */
    private void addTracking(AdData ad, VastEvent event, String trackingUrl) {
        List<String> events = ad.getTrackingEvents().get(event);
        if (events == null) {
            events = new ArrayList<>();
            ad.getTrackingEvents().put(event, events);
        }
        events.add(trackingUrl);
    }

    /**
     * Success needs both a null error and a non-null ad. Anything else reports failure with a null
     * ad and the error, or UNKNOWN_ERROR when none is given. lastError is overwritten in both
     * cases.
     */
    void dispatchResult(AdData ad, InternalAdError error, ParseListener callback) {
        this.lastError = error;
        if (error == null && ad != null) {
            reportParseEnd(true);
            postResult(ad, true, callback, null);
            return;
        }
        reportParseEnd(false);
        postResult(null, false, callback, this.lastError == null ? InternalAdError.UNKNOWN_ERROR : this.lastError);
    }

    private void loadUrl(AdData ad, String vastTag, ParseListener callback) {
        NetworkUtils.request(vastTag, new ParseCallback(this, ad, callback));
    }

    void parseXmlAsync(AdData ad, String xml, ParseListener callback) {
        ThreadUtils.runInBackground(new XmlAdTask(this, ad, xml, callback));
    }

    /**
     * With a null callback nothing is posted, though dispatchResult has already sent the end
     * report.
     */
    private void postResult(AdData ad, boolean success, ParseListener callback, InternalAdError error) {
        if (callback != null) {
            ThreadUtils.post(new ResultNotifier(this, success, callback, ad, error));
        }
    }
}
