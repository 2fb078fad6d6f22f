/*
 * Runs two end-to-end scenarios against the local ad server that AdSdkRig starts. The first loads
 * a box ad through BoxAdLoader and places its view in an activity. The second parses a VAST ad
 * from a wrapper URL and plays it in VastVideoView until the server sees the completion tracker.
 * Both scenarios open their rig with try-with-resources, so the server, the SDK's static server
 * URL and its image downloader are reset afterwards. Progress comes from AdSdkRig.until, which
 * moves the main looper in small steps while it polls either a listener result or the server's
 * request log.
 */
package com.cmcm.picks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.overlay.GiftBoxTipsView;
import com.cmcm.picks.internal.vastvideo.AdData;
import com.cmcm.picks.internal.vastvideo.ParseListener;
import com.cmcm.picks.internal.vastvideo.VastParser;
import com.cmcm.picks.internal.vastvideo.VastVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ad SDK example: starts the stand-in ad server, loads the box ad of slot "box_slot" into a
 * view and prints what came back; then plays the VAST ad behind a wrapper in VastVideoView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSdkExample {
    @Test
    public void loadBoxAd() throws Exception {
        // The shown box shakes without end: frames run only as the example moves the clock.
        ShadowChoreographer.setPaused(true);
        // Passing true installs HttpImages, so the box image is fetched over HTTP.
        try (AdSdkRig rig = new AdSdkRig(true)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            activity.setContentView(root);
            // Holds either the delivered box view or a failure message, so the wait below ends on
            // whichever callback fires first.
            final List<Object> result = new ArrayList<Object>();
            BoxAdLoader loader = new BoxAdLoader(activity, "box_slot", new BoxAdListener() {
                @Override
                public void onDataLoaded(GiftBoxTipsView box) {
                    // Attaching the box to the activity's root puts it on screen before the
                    // example waits for its IMPRESSION report.
                    root.addView(box);
                    result.add(box);
                }

                @Override
                public void onLoadFailed(int errorCode) {
                    result.add("failed with " + errorCode);
                }

                @Override
                public void onImpression() {
                    System.out.println("impression");
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onTipsClick() {
                }

                @Override
                public void onTipsImpression() {
                }
            });
            loader.setShowTips(true).load();
            AdSdkRig.until(() -> !result.isEmpty());
            // The impression is confirmed in the server's request log, because the listener
            // callback only prints.
            AdSdkRig.until(() -> rig.received("event=IMPRESSION"));
            // result.get(0) is either the view or the failure text, and adData is read straight
            // from the loader's field once loading has ended.
            System.out.println("box ad: " + result.get(0) + ", ad " + loader.adData.getAdId()
                    + ", tip \"" + loader.adData.getTipsContent() + "\"");
        }
    }

    @Test
    public void playVastAd() throws Exception {
        // Passing false installs no image downloader for this run.
        try (AdSdkRig rig = new AdSdkRig(false)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A one-element array lets the anonymous listener store the parsed ad where the test
            // can read it later.
            final AdData[] ad = new AdData[1];
            VastParser parser = new VastParser();
            // The parser gets its tracker, an AdInfo with ad id v1 and position vast, before
            // parsing starts.
            parser.setTracker(AdInfo.fromJson(new JSONObject("{\"ad_id\":\"v1\",\"pos_id\":\"vast\"}")));
            // The wrapper's URL is built from the server's base URL, and onSuccess receives the
            // resolved AdData.
            parser.parse(rig.server.getBaseUrl() + "/vast/wrapper.xml", new ParseListener() {
                @Override
                public void onSuccess(AdData data) {
                    ad[0] = data;
                }

                @Override
                public void onError(AdData data, InternalAdError error) {
                    System.out.println("VAST failed: " + error);
                }
            });
            AdSdkRig.until(() -> ad[0] != null);
            // The device's part: the video's length, and the surface of its texture view.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad[0].getMediaUrl(activity)),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
            VastVideoView video = new VastVideoView(activity, ad[0], null);
            activity.setContentView(video);
            // Runs the tasks that the view posted while it was being attached, before onResume.
            ShadowLooper.idleMainLooper();
            video.onResume();
            TextureView texture = video.findViewById(com.cmcm.adsdk.R.id.vast_ad);
            // Calling the listener by hand gives the view a 640x360 surface; after the looper
            // runs, the view's private mediaPlayer field is read.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                    640, 360);
            ShadowLooper.idleMainLooper();
            MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
            // Calls the OnPreparedListener the view registered, as if preparation had just
            // finished.
            shadowOf(player).invokePreparedListener();
            // Moving 11 s of simulated time passes the 10 s media length, so playback can reach
            // its end and the complete tracker can be requested.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            AdSdkRig.until(() -> rig.received("/track/complete"));
            System.out.println("VAST ad \"" + ad[0].getTitle() + "\" played to the end");
            // Releases the view's player while the rig's server is still open.
            video.release();
        }
    }
}
