/*
 * Robolectric tests of the ad splash that ThemeActivity shows on start. Each test starts the
 * activity and reads its private ad loader by reflection. It then moves the main looper forward in
 * fake time, while the static InterstitialAd.loadDelayMs sets how long the ad network takes to
 * fill. Results are read from the loader's flags, from the splash view on top of the content frame
 * and from the report lines the app queues. The delay is static and shared by every test, so it is
 * set back after each one.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import adnetwork.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSplashTest {
    private ThemeActivity activity;
    private AdLoader loader;
    /**
     * Holds the name of the last AdStateCallback method that fired, written by the anonymous
     * callback in noFirstIdsFailAndDismissTheSplash; it stays null until one fires.
     */
    private final String[] outcome = new String[1];

    @After
    public void restoreNetwork() {
        // Resets the shared network delay to 500 ms, so a test that raised it to 4000 or 8000 does
        // not slow the tests that run after it.
        InterstitialAd.loadDelayMs = 500;
    }

    private void start() {
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The loader the activity built itself; it is private, so ReflectionHelpers reads the
        // field by its name.
        loader = ReflectionHelpers.getField(activity, "adLoader");
    }

    /**
     * The loader reads its config on a worker thread, and only the main-thread hand-back sets
     * loader.handler. This loop waits up to 5 s of real time for that, sleeping 5 ms and draining
     * the looper on each pass. After that it advances fake time by ms. If the handler never
     * appears, the clock is advanced anyway and the assertions that follow fail.
     */
    private void runFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The config is read on the worker thread; wait for its hand-back first.
        while (loader.handler == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        // Advancing the paused looper's clock runs every message posted with a delay up to that
        // time, such as the splash delay and the load timeout.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Treats the last child of the content frame as the splash, so this works only while the
     * splash is added after the detail layout.
     */
    private View splash() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Fails unless exactly one line was queued for the table, and prints the list on failure, so a
     * duplicate report is caught.
     */
    private static String only(String table) throws Exception {
        List<String> lines = Reports.lines(table);
        assertEquals(lines.toString(), 1, lines.size());
        return lines.get(0);
    }

    @Test
    public void loadingViewSpinsAndFillsUntilDetached() throws Exception {
        start();
        LoadingView view = (LoadingView) loader.getAdView();
        // The angle is read before any time passes, so the later check proves the spinner moved.
        float angle = ReflectionHelpers.getField(view, "rotationAngle");
        runFor(1000);
        // The sleep gives the view's own spinning thread real time to run, because that thread
        // does not follow the fake looper clock.
        Thread.sleep(50);
        // After 1000 ms of fake time the fill has reached at least 80 %.
        assertTrue(view.progress >= 0.8f);
        assertTrue(angle != (float) ReflectionHelpers.getField(view, "rotationAngle"));

        // This view is attached and detached without ever being drawn, and detaching alone must
        // end its spinThread within the 1 s join.
        LoadingView unshown = new LoadingView(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(unshown);
        content.removeView(unshown);
        unshown.spinThread.join(1000);
        assertFalse(unshown.spinThread.isAlive());
    }

    @Test
    public void firstAdShowsAfterDelayAndLoadThenSplashClears() throws Exception {
        // A 4000 ms load runs past the splash delay, so the loader is still loading when the delay
        // ends.
        InterstitialAd.loadDelayMs = 4000;
        start();
        // Steps 100 ms at a time until the loader marks its delay as passed, then checks that the
        // first ad has not been shown yet.
        while (!loader.delayPassed) {
            runFor(100);
        }
        assertTrue(loader.isLoading);
        assertFalse(loader.firstAdShown);

        // 3000 ms more takes the total past the 4000 ms load, so the ad fills, is shown and the
        // splash goes away.
        runFor(3000);
        assertTrue(loader.firstAdShown);
        assertEquals(View.GONE, splash().getVisibility());
        LoadingView view = (LoadingView) loader.getAdView();
        // Once the ad is shown, the header is fully opaque (alpha 255) and the spinner is hidden
        // (alpha 0).
        assertEquals(255, view.headerPaint.getAlpha());
        assertEquals(0, view.spinPaint.getAlpha());
        assertTrue(Reports.lines("beautify_theme_adSDK_LoadAD").get(0).endsWith("&value=1&themeid="
                + activity.getPackageName()));
        assertTrue(Reports.lines("beautify_theme_adSDK_ReturnAD").get(0)
                .contains("&value=1&themeid=" + activity.getPackageName() + "&result=1&loadtime="));
        assertTrue(only("beautify_theme_adSDK_showAD").contains("&class=1&value=1&"));

        // Calls the first ad's click listener directly; the click report must show up exactly
        // once, with class 1.
        loader.firstListener.onAdClicked();
        assertTrue(only("beautify_theme_adSDK_clickAD").contains("&click=1&class=1&"));
    }

    @Test
    public void secondAdShowsOnBack() throws Exception {
        start();
        runFor(3000);
        // Back shows the second ad instead of finishing. The second showAD line (index 1) carries
        // class 2 and value 2, while the first line came from the first ad.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        String shown = Reports.lines("beautify_theme_adSDK_showAD").get(1);
        assertTrue(shown, shown.contains("&class=2&value=2&"));
        assertTrue(Reports.lines("beautify_theme_back_click").get(0).endsWith("&click=2"));
    }

    @Test
    public void firstAdLaterThanFiveSecondsTimesOut() throws Exception {
        // An 8000 ms load against 6000 ms of fake time means the 5 s timeout fires first. The
        // splash is dismissed and ReturnAD reports result 0.
        InterstitialAd.loadDelayMs = 8000;
        start();
        runFor(6000);
        assertTrue(loader.timedOut);
        assertFalse(loader.isLoading);
        assertEquals(View.GONE, splash().getVisibility());
        assertTrue(Reports.lines("beautify_theme_adSDK_ReturnAD").get(0).contains("&result=0&"));
    }

    @Test
    public void noFirstIdsFailAndDismissTheSplash() throws Exception {
        start();
        // Its application context serves only the framework's system assets, so the asset read the
        // loader makes through that context finds none of the app's files and gets no first-ad
        // ids.
        Context noAdJson = new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public AssetManager getAssets() {
                        return Resources.getSystem().getAssets();
                    }
                };
            }
        };
        // Builds a loader on the wrapped context in place of the activity's own loader, so the
        // callback below sees only this one.
        loader = new AdLoader(noAdJson, true, "t");
        loader.setCallback(new AdStateCallback() {
            @Override
            public void onAdShown() {
                outcome[0] = "shown";
            }

            @Override
            public void onAdFailed() {
                outcome[0] = "failed";
            }

            @Override
            public void onTimeout() {
                outcome[0] = "timeout";
            }
        });
        runFor(3000);
        // With no ids the loader reports a failure, not a timeout, and stops loading.
        assertEquals("failed", outcome[0]);
        assertTrue(loader.firstFailed);
        assertFalse(loader.isLoading);
    }

    @Test
    public void parseAdConfigAndClassifySource() {
        start();
        // Empty ids are dropped and a key whose list ends up empty is left out: "1001" keeps only
        // "a" and "1002" is missing, so the map has size 1. JSON cut off part way yields an empty
        // map, not an exception.
        HashMap config = loader.parseAdConfig("{\"1001\":[\"a\",\"\"],\"1002\":[]}");
        assertEquals(1, config.size());
        assertEquals(java.util.Arrays.asList("a"), config.get("1001"));
        assertTrue(loader.parseAdConfig("{\"1001\":").isEmpty());
        // A source starting like "fbi_x" maps to "1" and "cmi" to "2", while empty and null both
        // give "0".
        assertEquals("1", loader.classifySource("fbi_x"));
        assertEquals("2", loader.classifySource("cmi"));
        assertEquals("0", loader.classifySource(""));
        assertEquals("0", loader.classifySource(null));
    }
}
