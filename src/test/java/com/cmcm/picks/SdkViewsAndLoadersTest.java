/*
 * Covers four SDK pieces through their callbacks. The first is SplashSkipView's impression,
 * countdown and skip button. The second is NativeAdConfig parsing the JSON string nested in an
 * ad's config field, and its release report. The third is AdLoader's plain load, its notification
 * form opened through NotiActivity, and a load from an empty slot; the fourth is PageLoader
 * following a redirect chain in its WebView. Callbacks record into lists or one-element arrays
 * that the assertions read, and network effects are checked in the rig's request log.
 */
package com.cmcm.picks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.cmcm.picks.internal.PageLoader;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.overlay.SplashSkipView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkViewsAndLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Splash callbacks in the order they fire, shared by both splash views in the first test.
     */
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void splashShowsContentSkipAndCountdown() {
        SplashAdCallback callback = new SplashAdCallback() {
            @Override
            public void onImpression() {
                calls.add("impression");
            }

            @Override
            public void onSkip() {
                calls.add("skip");
            }

            @Override
            public void onAdClick() {
                calls.add("click");
            }

            @Override
            public void onCountdownFinish() {
                calls.add("finish");
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashSkipView splash = new SplashSkipView(activity, callback);
        // The show time set here must run out within the 3 s of simulated time moved below, or
        // onCountdownFinish would not fire.
        splash.setShowMills(3);
        // setContent returns true for a Bitmap; the last line of this test shows it returns false
        // for a String.
        assertTrue(splash.setContent(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        activity.setContentView(splash);
        ShadowLooper.idleMainLooper();
        ArrayList<View> skip = new ArrayList<View>();
        // Exactly one view carrying the text SKIP must sit inside the view with id 32767.
        splash.findViewById(32767).findViewsWithText(skip, "SKIP", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, skip.size());
        // The impression must fire on attach and the first looper run, before any time is moved.
        assertEquals("[impression]", calls.toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[impression, finish]", calls.toString());

        // A second splash keeps its default show time and is skipped by a click on the same id
        // before its countdown ends.
        SplashSkipView second = new SplashSkipView(activity, callback);
        second.setContent(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        activity.setContentView(second);
        ShadowLooper.idleMainLooper();
        second.findViewById(32767).performClick();
        assertEquals("skip", calls.get(calls.size() - 1));
        assertFalse(splash.setContent("not an image"));
    }

    /**
     * Builds an AdInfo from inline JSON text for the config cases below.
     */
    private static AdInfo ad(String json) throws Exception {
        return AdInfo.fromJson(new JSONObject(json));
    }

    @Test
    public void nativeConfigParsesAndReleaseReportsTheView() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            // The config field is itself JSON text, so its quotes are escaped twice, once for Java
            // and once for the outer JSON. It holds scene type 2, exclude_pkgs "a;b" split on ';'
            // into [a, b], two time ranges separated by ';', and a start time st.
            NativeAdConfig config = new NativeAdConfig(ad("{\"ad_id\":\"n1\",\"config\":"
                    + "\"{\\\"scene_type\\\":2,\\\"exclude_pkgs\\\":\\\"a;b\\\","
                    + "\\\"time_range\\\":\\\"201001010000-;-209901010000\\\","
                    + "\\\"st\\\":\\\"201001010000\\\"}\"}"), "native_slot", true);
            assertTrue(config.isValid());
            assertEquals(2, config.getSceneType());
            assertEquals("[a, b]", config.getExcludePkgs().toString());
            assertEquals(2, config.getTimeRanges().size());
            final int[] consumed = new int[1];
            // The listener counts calls. release must call it exactly once, mark the config
            // consumed, and send a view report for ad n1 in native_slot.
            config.setListener(c -> consumed[0]++);
            config.release();
            assertTrue(config.isConsumed());
            assertEquals(1, consumed[0]);
            AdSdkRig.until(() -> rig.received("type=view&ad=n1&pos=native_slot"));

            // Three configs must be invalid: one with expire 1000000000, one with scene type 5,
            // and one whose st is "x" rather than a digit stamp.
            assertFalse(new NativeAdConfig(ad("{\"expire\":1000000000,\"config\":\"{}\"}"),
                    "p", false).isValid());
            assertFalse(new NativeAdConfig(ad("{\"config\":\"{\\\"scene_type\\\":5}\"}"),
                    "p", false).isValid());
            assertFalse(new NativeAdConfig(ad("{\"config\":\"{\\\"st\\\":\\\"x\\\"}\"}"),
                    "p", false).isValid());
        }
    }

    @Test
    public void loaderReportsAndShowsTheAdAsConfigured() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            final List<String> events = new ArrayList<String>();
            // Each event is recorded as action/status/message; onIntentResult always declines by
            // returning false.
            AdEventListener listener = new AdEventListener() {
                @Override
                public void onAdEvent(int action, int status, String message) {
                    events.add(action + "/" + status + "/" + message);
                }

                @Override
                public boolean onIntentResult(int requestCode, int resultCode, Intent data,
                        NativeAdConfig adConfig) {
                    return false;
                }
            };
            AdLoader loader = new AdLoader(app, "native_slot", listener);
            loader.load();
            AdSdkRig.until(() -> !events.isEmpty());
            // A plain load from native_slot must give action 1, status 1, and the ad id native-1
            // as its message.
            assertEquals("1/1/native-1", events.get(0));

            // With a NotiConfig the same loader must post a notification and report a second
            // event.
            loader.loadWithConfig(new NotiConfig());
            AdSdkRig.until(() -> events.size() == 2);
            NotificationManager nm = (NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("A new theme every day",
                    shown.extras.getString(Notification.EXTRA_TITLE));
            // The notification's PendingIntent is unwrapped to the Intent it would start, which
            // must target NotiActivity.
            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(NotiActivity.class.getName(), open.getComponent().getClassName());
            NotiActivity activity = Robolectric.buildActivity(NotiActivity.class, open).setup()
                    .get();
            // A click in NotiActivity must send the ad's click request and finish the activity.
            activity.onClick(null);
            AdSdkRig.until(() -> rig.received("/click?ad=native-1&pos=native_slot"));
            assertTrue(activity.isFinishing());

            // The same loader is reused with a new placement; the empty slot must report action 1
            // with status 2.
            loader.setPlacementId("empty_slot");
            loader.load();
            AdSdkRig.until(() -> events.size() == 3);
            assertTrue(events.get(2).startsWith("1/2/"));
        }
    }

    @Test
    public void pageLoaderFollowsRedirectsToTheTarget() {
        // Declares WebView support on the shadow package manager before PageLoader creates its
        // WebView.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        PageLoader loader = new PageLoader(app);
        final String[] landed = new String[1];
        loader.setCallback(url -> landed[0] = url);
        // The address is only a URL string here, because the test drives the client's callbacks by
        // hand rather than loading anything.
        loader.loadPage("http://127.0.0.1:1/click", "1", "ad", "tag");
        WebView web = ReflectionHelpers.getField(loader, "webView");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The device's part: the WebView follows the chain and calls its client.
        client.onPageStarted(web, "http://127.0.0.1:1/click", null);
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1:1/hop");
        client.onPageStarted(web, "http://127.0.0.1:1/hop", null);
        client.onPageFinished(web, "http://127.0.0.1:1/hop");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        client.onPageStarted(web, "market://details?id=com.example.app", null);
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.app", landed[0]);
    }
}
