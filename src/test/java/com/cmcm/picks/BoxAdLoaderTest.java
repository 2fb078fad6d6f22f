/*
 * Exercises BoxAdLoader against the local ad server. The cases are the normal fetch, show and
 * click path; preload without a view; an image that never arrives and is replaced after a timeout;
 * a bitmap that arrives after the timeout; a bitmap answered synchronously; and slots whose
 * responses end in error codes. The shared BoxAdListener records views, error codes and events in
 * three lists, which each test waits on through AdSdkRig.until. Several tests install their own
 * HttpImages subclass after opening the rig, to control when, or whether, a bitmap reaches the
 * loader.
 */
package com.cmcm.picks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.cmcm.adsdk.BitmapListener;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.picks.internal.ErrorCode;
import com.cmcm.picks.internal.overlay.GiftBoxTipsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxAdLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each onDataLoaded delivery is recorded: the view itself, or the string "none" when the
     * loader hands over null.
     */
    private final List<Object> views = new ArrayList<Object>();
    private final List<Integer> errors = new ArrayList<Integer>();
    private final List<String> events = new ArrayList<String>();

    private final BoxAdListener listener = new BoxAdListener() {
        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onTipsClick() {
            events.add("tipsClick");
        }

        @Override
        public void onImpression() {
            events.add("impression");
        }

        @Override
        public void onDataLoaded(GiftBoxTipsView boxAd) {
            views.add(boxAd == null ? "none" : boxAd);
        }

        @Override
        public void onLoadFailed(int errorCode) {
            errors.add(errorCode);
        }

        @Override
        public void onTipsImpression() {
            events.add("tipsImpression");
        }
    };

    /** A shown box shakes without end: frames run only as a test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void boxAdIsFetchedShownAndReported() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(true)) {
            // The view only arrives once the ad JSON and its image have both been requested, as
            // the two request checks below confirm.
            new BoxAdLoader(app, "box_slot", listener).setShowTips(true).load();
            AdSdkRig.until(() -> !views.isEmpty());
            GiftBoxTipsView box = (GiftBoxTipsView) views.get(0);
            assertTrue(rig.received("/ads/box_slot.json"));
            assertTrue(rig.received("/images/box.png"));

            FrameLayout root = new FrameLayout(app);
            Robolectric.buildActivity(android.app.Activity.class).setup().get()
                    .setContentView(root);
            root.addView(box);
            AdSdkRig.until(() -> events.contains("impression"));
            // shakeAnimator is private, so reflection reads it; it must be running while the box
            // is shown and stop when the box is clicked.
            ValueAnimator shake = ReflectionHelpers.getField(box, "shakeAnimator");
            assertTrue(shake.isRunning());
            box.performClick();
            assertFalse(shake.isRunning());
            assertEquals("click", events.get(events.size() - 1));
            // The click request is matched with its method and query, so both ad id box-1 and slot
            // box_slot must reach the URL.
            AdSdkRig.until(() -> rig.received("event=IMPRESSION")
                    && rig.received("GET /click?ad=box-1&pos=box_slot"));
            assertTrue(rig.received("event=DATA_LOADED"));
        }
    }

    @Test
    public void missingImageFallsBackToGiftAfterTimeout() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            // This downloader takes each request and never answers, so the loader gets its ad data
            // but no bitmap.
            CMAdManagerFactory.setImageDownloadListener(new AdSdkRig.HttpImages() {
                @Override
                public void getBitmap(String url, boolean useCache, BitmapListener never) {
                }
            });
            BoxAdLoader loader = new BoxAdLoader(app, "box_slot", listener);
            loader.load();
            // adData is set while views is still empty, which shows the data arrives before any
            // view would be delivered.
            AdSdkRig.until(() -> loader.adData != null);
            assertTrue(views.isEmpty());
            // Three seconds of simulated time must pass the loader's image timeout. After it,
            // timedOut is set and a GiftBoxTipsView is delivered even without a bitmap.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertTrue(loader.timedOut);
            assertTrue(views.get(0) instanceof GiftBoxTipsView);
        }
    }

    @Test
    public void preloadDeliversNoView() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(true)) {
            // preload must call onDataLoaded with null, recorded as "none", while the DATA_LOADED
            // report still reaches the server.
            new BoxAdLoader(app, "box_slot", listener).preload();
            AdSdkRig.until(() -> !views.isEmpty());
            assertEquals("none", views.get(0));
            assertTrue(rig.received("event=DATA_LOADED"));
        }
    }

    @Test
    public void loadAfterPreloadShowsTheBox() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(true)) {
            BoxAdLoader loader = new BoxAdLoader(app, "box_slot", listener);
            loader.preload();
            AdSdkRig.until(() -> !views.isEmpty());
            // A load on the same loader after preload must deliver a real GiftBoxTipsView as the
            // second entry.
            loader.load();
            AdSdkRig.until(() -> views.size() == 2);
            assertTrue(views.get(1) instanceof GiftBoxTipsView);
        }
    }

    @Test
    public void preloadAnsweredAtOnceFromACacheDoesNotFail() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            CMAdManagerFactory.setImageDownloadListener(new AdSdkRig.HttpImages() {
                @Override
                public void getBitmap(String url, boolean useCache, BitmapListener cache) {
                    // Answers inside getBitmap itself, before it returns, to mimic a cache hit.
                    cache.onSuccessed(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
                }
            });
            new BoxAdLoader(app, "box_slot", listener).preload();
            AdSdkRig.until(() -> !views.isEmpty());
            // Runs the main-thread tasks already due, so any error the loader posts would be
            // recorded before errors is checked.
            ShadowLooper.idleMainLooper();
            assertEquals("[]", errors.toString());
        }
    }

    @Test
    public void loadAfterATimeoutHandsOneView() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            // Holds the first image request's listener so the test can answer it late; every later
            // request goes through the real HTTP download.
            BitmapListener[] late = new BitmapListener[1];
            CMAdManagerFactory.setImageDownloadListener(new AdSdkRig.HttpImages() {
                @Override
                public void getBitmap(String url, boolean useCache, BitmapListener bitmaps) {
                    if (late[0] == null) {
                        late[0] = bitmaps;
                    } else {
                        super.getBitmap(url, useCache, bitmaps);
                    }
                }
            });
            BoxAdLoader loader = new BoxAdLoader(app, "box_slot", listener);
            loader.load();
            AdSdkRig.until(() -> late[0] != null);
            // The first load times out and delivers its view before the held bitmap is handed
            // over.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The late bitmap arrives after the timeout. views is then cleared, so only the second
            // load's deliveries are counted.
            late[0].onSuccessed(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            ShadowLooper.idleMainLooper();
            views.clear();

            loader.load();
            AdSdkRig.until(() -> !views.isEmpty());
            // Waiting past the timeout again must still leave one view, so the second load
            // delivers once, not once for its bitmap and again for its timeout.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(1, views.size());
        }
    }

    @Test
    public void errorPathsReportTheirCodes() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(true)) {
            String[] slots = {"empty_slot", "ended_slot", "badimage_slot"};
            int[] codes = {ErrorCode.NO_DATA, ErrorCode.NO_VALID_ITEM, ErrorCode.NO_IMAGE_LOADED};
            // Each round uses a new loader and cleared errors, and expects slots[i] to fail with
            // codes[i]; the slot name serves as the assertion message.
            for (int i = 0; i < slots.length; i++) {
                errors.clear();
                new BoxAdLoader(app, slots[i], listener).load();
                AdSdkRig.until(() -> !errors.isEmpty());
                assertEquals(slots[i], codes[i], (int) errors.get(0));
            }
            // The bad image came with data, so the gift image stands in at once.
            assertEquals(1, views.size());
        }
    }
}
