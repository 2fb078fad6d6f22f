/*
 * Tracks one VAST video ad's playback: it pings the tracking URLs the ad data lists for each
 * event, reports events through EventReporter, and opens the click-through target. Progress
 * milestones fire once each per reset and in order, because a later quartile or completion first
 * fills in any earlier ones it skipped, and the first of them triggers show tracking. Companion
 * events go through trackEvent, which pings the companion's own URLs. Listener callbacks are
 * posted through ThreadUtils as small tasks that read the listener again when they run. reset
 * clears playback and milestone state so the same controller can track a new play.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.base.EventReporter;
import com.cmcm.picks.click.ClickHelper;
import com.cmcm.picks.internal.ContextHolder;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.util.ThreadUtils;
import com.cmcm.utils.DownloadHelper;
import com.cmcm.utils.Logger;
import com.cmcm.utils.UrlHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastController {

    /**
     * Set from the first playing state in onPlayStateChanged; only reset clears it.
     */
    private boolean active;
    /**
     * These milestone flags keep trackProgressEvent from firing the same milestone twice; reset
     * clears them.
     */
    private boolean createViewReached;
    private boolean firstQuartileReached;
    private boolean midpointReached;
    private boolean thirdQuartileReached;
    private int position;
    private boolean ended;
    private boolean mute;
    /**
     * Set only by onPlayStateChanged; once set, trackProgressEvent skips PLAY_COMPLETE.
     */
    private boolean completed;
    /**
     * Set by trackShow, so show tracking runs once per reset.
     */
    private boolean shown;
    private boolean fullScreenEnable;
    /**
     * Stays empty when the model has no ad info; reset keeps it.
     */
    private String adId = "";
    private boolean muted = true;
    private boolean skippable = true;
    private boolean ready = false;
    /**
     * Companion-path twin of createViewReached, set by trackEvent.
     */
    private boolean createViewDone;
    private boolean autoPlay;
    private boolean paused;

    /**
     * Companion ad whose tracking URLs trackEvent pings; while null, only the main model's URLs
     * are used.
     */
    private CompanionAd trackingEvents;
    AdListener listener;
    AdData model;
    AdInfo adInfo;
    /**
     * Cleared when the decoded VAST content is a VAST tag, which stops the reports sent by
     * trackShow, trackProgressEvent and trackEvent.
     */
    private boolean reportEnabled = true;
    
    
    public VastController(AdData cmcmVastData) {
        // A null model throws. A model without ad info leaves adId empty and reporting on.
        if (cmcmVastData != null) {
            model = cmcmVastData;
            adInfo = model.getAdInfo();
            if (adInfo != null) {
                adId = adInfo.getAdId();
                String vastString = VastUtils.decodeBase64(adInfo.getVastContent());
                boolean isVastTag = VastUtils.isVastTag(vastString);
                this.reportEnabled = !isVastTag;
            }
        } else {
            throw new IllegalStateException("the vast model is null, please check");
        }
    }

    public boolean isMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isFullScreenEnable() {
        return this.fullScreenEnable;
    }

    public void setFullScreenEnable(boolean fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean isSkippable() {
        return this.skippable;
    }

    public void setSkippable(boolean skip) {
        this.skippable = skip;
    }

    /**
     * Reads as inactive once ended, even while active is still set.
     */
    public boolean isActive() {
        return this.active && !this.ended;
    }

    public boolean isMute() {
        return this.mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Set while the user has paused the ad or left the full-screen player.
     */
    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Runs once per reset. At playtime 0 it also fires creative view (unless already reached),
     * START and IMPRESSION; the last two pass -1, so their URLs are pinged but reportEvent drops
     * them.
     */
    public void trackShow(int duration, int playtime) {
        if (!shown) {
            if (playtime == 0) {
                if (!createViewReached) {
                    trackProgressEvent(VastEvent.CREATE_VIEW, duration, playtime);
                }
                trackProgressEvent(VastEvent.START, -1, -1);
                trackProgressEvent(VastEvent.IMPRESSION, -1, -1);
            }
            // The "view" report and the SHOW event are sent whatever the playtime.
            if (this.reportEnabled) {
                EventReporter.report("view", adInfo, adId, "");
                reportEvent(VastEvent.SHOW, false, duration,playtime);
            }

            shown = true;
            if (listener != null) {
                ThreadUtils.post(new ShowTask(this));
            }
        }
    }

    /**
     * Fires one playback event: pings the model's URLs, sets its milestone flag and reports it. A
     * quartile or PLAY_COMPLETE first fires any earlier milestone not yet reached. For example,
     * PLAY_COMPLETE with duration 20000 fires THIRDQUARTILE at 15000, which fires MIDPOINT at
     * 10000, which fires FIRSTQUARTILE at 5000, which calls trackShow(20000, 0) first.
     */
    public void trackProgressEvent(VastEvent event, int duration, int playtime) {

        if (event == VastEvent.CREATE_VIEW && createViewReached) {
            return;
        }
        if (event == VastEvent.FIRSTQUARTILE) {
            if (!shown) {
                trackShow(duration, 0);
            }
            if (firstQuartileReached) {
                return;
            }
        }

        if (event == VastEvent.MIDPOINT) {
            if (!firstQuartileReached) {
                // The cast truncates, so a duration of 1001 gives 250.
                int quarterDurationPlayed = (int) (duration * 0.25F);
                trackProgressEvent(VastEvent.FIRSTQUARTILE, duration,
                        quarterDurationPlayed);
            }
            if (midpointReached) {
                return;
            }
        }

        if (event == VastEvent.THIRDQUARTILE) {
            if (!midpointReached) {
                int halfDurationPlayed = (int) (duration * 0.5F);
                trackProgressEvent(VastEvent.MIDPOINT, duration, halfDurationPlayed);
            }
            if (thirdQuartileReached) {
                return;
            }
        }

        if (event == VastEvent.PLAY_COMPLETE) {
            if (!thirdQuartileReached) {
                int threeQuarterDurationPlayed = (int) (duration * 0.75F);
                trackProgressEvent(VastEvent.THIRDQUARTILE, duration, threeQuarterDurationPlayed);
            }
            // completed is set only by onPlayStateChanged, not by this method.
            if (completed) {
                return;
            }
        }

        // Events with no guard above, such as PAUSE or MUTE, are pinged and reported on every
        // call.
        trackEvents(event);

        if (event == VastEvent.CREATE_VIEW) {
            createViewReached = true;
        }
        if (event == VastEvent.MIDPOINT) {
            midpointReached = true;
        }

        if (event == VastEvent.FIRSTQUARTILE) {
            firstQuartileReached = true;
        }

        if (event == VastEvent.THIRDQUARTILE) {
            thirdQuartileReached = true;
        }
        // CLICK_TRACKING also posts the listener's onClick.
        if (event == VastEvent.CLICK_TRACKING) {
            notifyCompanionClick();
        }
        if (reportEnabled) {
            reportEvent(event, false, duration, playtime);
        }
    }

    /**
     * Companion path: pings the companion ad's URLs for the event. CLICK_TRACKING also pings the
     * main model's URLs, and COMPANION_CLICK_TRACKING posts onClick. Creative view fires once per
     * reset through createViewDone, separately from trackProgressEvent's flag.
     */
    public void trackEvent(VastEvent event) {
        if (event == VastEvent.CREATE_VIEW && createViewDone) {
            return;
        }

        if (trackingEvents != null) {
            List<String> trackEventsList = trackingEvents.getTrackingEvents()
                    .get(event);
            if (trackEventsList != null && trackEventsList.size() > 0) {
                UrlTracker.trackUrls(trackEventsList);
            }

        }
        if (event == VastEvent.CLICK_TRACKING) {
            trackEvents(event);
        }

        if (event == VastEvent.COMPANION_CLICK_TRACKING) {
            notifyCompanionClick();
        }
        if (event == VastEvent.CREATE_VIEW) {
            createViewDone = true;
        }
        if (reportEnabled) {
            // Uses the stored position for both values, which is 0 until setPosition.
            reportEvent(event, true, position,  position);
        }
    }
    /**
     * Sends the duration, the playtime and an event code, and sends nothing for a negative
     * duration. Clicks go out as type vast_click with code "0". Everything else goes out as
     * vast_play, with creative view sent as 20 on the companion path and 0 otherwise; MIDPOINT,
     * for example, sends "6". This method itself does not check reportEnabled.
     */
    public void reportEvent(VastEvent event, boolean companion, int duration,  int playtime){
        if(duration < 0){
            return;
        }
        boolean isClick =  event == VastEvent.CLICK_TRACKING ;
        Map<String, String> mapReportInfo = new HashMap<String,String>();
        mapReportInfo.put("duration", String.valueOf(duration));
        mapReportInfo.put("playtime", String.valueOf(playtime));
        
        String eventReport = isClick ? "0": (event == VastEvent.CREATE_VIEW?(companion ? String.valueOf(VastEvent.COMPANION_CREATE_VIEW.code) : String.valueOf(VastEvent.CREATE_VIEW.code)) :String.valueOf(event.code));
        mapReportInfo.put("event", eventReport);
        String reportType =isClick ? "vast_click" : "vast_play";
        EventReporter.report(reportType, adInfo,adId,null,mapReportInfo);
    }
    /**
     * Needs no controller instance: pings the ERROR URLs of the given data, and null data does
     * nothing.
     */
    public static void trackErrors(AdData cmcmVastData) {
        if (cmcmVastData != null) {
            List<String> errorList = cmcmVastData.getTrackingEvents().get(VastEvent.ERROR);
            if (errorList != null && errorList.size() > 0) {
                UrlTracker.trackUrls(errorList);
            }
        }
    }

    /**
     * Does nothing once reset(false) has cleared the model.
     */
    private void trackEvents(VastEvent event) {
        if (model != null) {
            List<String> trackEventsList = model.getTrackingEvents().get(event);
            if (trackEventsList != null && trackEventsList.size() > 0) {
                UrlTracker.trackUrls(trackEventsList);
            }
        }
    }

    /**
     * Opens the model's click-through URL. Direct URLs go to UrlHandler. An .apk URL on an ad of
     * mt type 8 asks to confirm a download, whose callback hands the click to ClickHelper. Any
     * other URL opens through ClickHelper on API 21 and up, or through VastUtils below that.
     */
    public void handleClick(Context context) {
        String clickUrl = model.getClickThrough();
        ContextHolder clickContext = new ContextHolder(context);
        if (TextUtils.isEmpty(clickUrl)) {
            Logger.log("ADSDK", "vast:through url is empty");
        } else {
            Logger.log("ADSDK", "vast:click through url =" + clickUrl);
            if (ClickHelper.isDirectUrl(clickUrl)) {
                UrlHandler.open(clickUrl, clickContext);
            } else {
                // Missing ad info counts as type 0, so the download branch is skipped.
                int mtType = adInfo != null ? adInfo.getMtType() : 0;
                Logger.log("ADSDK", "vast:mt_type =" + mtType);
                boolean isNeedToDownload = false;
                // The suffix test sees the URL as given; only the open calls trim it.
                if (8 == mtType && clickUrl.endsWith(".apk")) {
                    isNeedToDownload = true;
                }
                if (isNeedToDownload) {
                    DownloadHelper.confirmDownload(clickContext, new ClickDownloadCallback(this,clickContext));
                    
                }else if (Build.VERSION.SDK_INT >= 21) {
                    ClickHelper.openUrl(clickContext, clickUrl.trim());
                } else {
                    VastUtils.openUrl(clickContext, clickUrl.trim());
                }
            }
        }
    }

    private void notifyCompanionClick() {
        if (listener != null) {
            ThreadUtils.post(new CompanionClickTask(this));
        }
    }

    /**
     * keepModel keeps the model and the mute state. Playback and milestone flags clear so tracking can
     * fire again. trackingEvents, listener, skippable and adId are kept.
     */
    public void reset(boolean keepModel) {
        if (!keepModel) {
            model = null;
            muted = true;
        }
        // paused is not cleared here either.
        position = 0;
        active = false;
        ended = false;
        mute = false;
        createViewReached = false;
        firstQuartileReached = false;
        midpointReached = false;
        thirdQuartileReached = false;
        completed = false;
        shown = false;
        ready = false;
        autoPlay = false;

        fullScreenEnable = false;
        createViewDone = false;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public CompanionAd getTrackingEvents() {
        return this.trackingEvents;
    }

    public void setTrackingEvents(CompanionAd trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public AdData getModel() {
        return this.model;
    }

    /**
     * Acts only while not yet active. The first call sets active to playing; if that call is
     * playing with played true, completion is tracked with playtime equal to duration,
     * onPlayComplete is posted and completed is set. Once active is set, later calls do nothing
     * until reset.
     */
    public void onPlayStateChanged(boolean playing, int duration, boolean played) {
        if (!active) {
            this.active = playing;
            if (active && played) {
                if (!completed) {
                    trackProgressEvent(VastEvent.PLAY_COMPLETE, duration,
                            duration);
                    if (listener != null) {
                        ThreadUtils.post(new PlayCompleteTask(this));

                    }
                    // Set after tracking, so the completed check in trackProgressEvent lets this
                    // first PLAY_COMPLETE through.
                    completed = true;
                }
            }
        }
    }
}
