/*
 * Drives the VAST players under Robolectric: the in-feed VastVideoView, the full-screen and
 * rewarded activities, the VastController they share, and the panorama DynamicImageView. Each
 * player test first takes a parsed ad from parsedAd, which also registers a 10 000 ms media entry
 * with ShadowMediaPlayer and sets the music volume. Playback advances in three steps: the
 * TextureView is handed a surface, the shadow player's prepared listener is fired, and the main
 * looper idles for simulated seconds. The tests then check the callbacks recorded in events, the
 * tracking requests the server received, and the intents that were started. Both activities
 * receive their controller through a static setController call made before the activity is built.
 */
package com.cmcm.picks.internal.vastvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.adsdk.R;
import com.cmcm.picks.AdSdkRig;
import com.cmcm.picks.internal.model.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VastPlayersTest {
    /**
     * Filled by listener as callbacks arrive; each test runs on a new instance, so the list starts
     * empty.
     */
    private final List<String> events = new ArrayList<String>();

    /** Parses the stand-in's inline ad and gives its video a 10 s duration on the device. */
    private AdData parsedAd(AdSdkRig rig) throws Exception {
        // A one-slot array lets the anonymous listener hand the parsed ad back to this method.
        final AdData[] ad = new AdData[1];
        VastParser parser = new VastParser();
        parser.setTracker(AdInfo.fromJson(new JSONObject("{\"ad_id\":\"v1\",\"pos_id\":\"vast\"}")));
        parser.parse(rig.server.getBaseUrl() + "/vast/inline.xml", new ParseListener() {
            @Override
            public void onSuccess(AdData data) {
                ad[0] = data;
            }

            // Errors are dropped, so a failed parse shows only as ad[0] staying null during the
            // wait below.
            @Override
            public void onError(AdData data, InternalAdError adError) {
            }
        });
        AdSdkRig.until(() -> ad[0] != null);
        // Gives the media URL a 10 000 ms duration, and the tests' timings rest on it. For
        // example, a 4 000 ms start leaves a countdown of 6, and 11 simulated seconds outlast the
        // whole clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                ad[0].getMediaUrl(RuntimeEnvironment.getApplication())),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 on the music stream, with no flags, so the stream is audible before the volume
        // button toggles it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        return ad[0];
    }

    /**
     * Records callback names only; tests search events with contains, so order and repeats go
     * unchecked.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onPlayComplete() {
            events.add("complete");
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }
    };

    /**
     * Must run after the player has set its listener on the view; otherwise
     * getSurfaceTextureListener() returns null and the call throws.
     */
    private static void surfaceReady(TextureView view) {
        // The device's part: the texture view gets its surface.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
    }

    @Test
    public void inFeedPlayerPlaysTracksAndHandlesItsControls() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            AdData ad = parsedAd(rig);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VastVideoView view = new VastVideoView(activity, ad, listener);
            activity.setContentView(view);
            // Runs the main-thread work queued by setContentView before onResume is called.
            ShadowLooper.idleMainLooper();
            view.onResume();
            surfaceReady(view.viewHolder.textureView);
            // The prepared callback has to be fired by hand; together with the surface above, it
            // lets playback of the 10 s clip begin.
            shadowOf(view.mediaPlayer).invokePreparedListener();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // These clicks come three simulated seconds in: the first mutes and the second
            // unmutes, and the wait below expects /track/mute and /track/unmute.
            view.findViewById(R.id.vast_img_volume).performClick();
            view.findViewById(R.id.vast_img_volume).performClick();
            // Eight more seconds bring the total to 11 s, past the 10 s duration, so all three
            // quartiles, complete and the complete callback are expected.
            ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
            AdSdkRig.until(() -> rig.received("/track/creativeView") && rig.received("/track/start")
                    && rig.received("/track/impression") && rig.received("/track/firstQuartile")
                    && rig.received("/track/midpoint") && rig.received("/track/thirdQuartile")
                    && rig.received("/track/complete") && rig.received("/track/mute")
                    && rig.received("/track/unmute"));
            // Passing events.toString() as the message shows what did arrive if the check fails.
            assertTrue(events.toString(), events.contains("show") && events.contains("complete"));

            // After completion, watch again puts the view back to STATE_PREPARED.
            view.findViewById(R.id.vast_watch_again).performClick();
            assertEquals(VastVideoView.STATE_PREPARED, view.playState);
            // Learn more starts an activity whose data is the click-through URL.
            view.findViewById(R.id.learn_more_full).performClick();
            Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(rig.server.getBaseUrl() + "/landing/vast-inline-1",
                    landing.getDataString());
            // The player is prepared again before the tap on the video itself. That tap is
            // expected to open FullScreenVideoActivity and send click and fullscreen tracking.
            shadowOf(view.mediaPlayer).invokePreparedListener();
            view.findViewById(R.id.vast_ad).performClick();
            Intent full = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(FullScreenVideoActivity.class.getName(),
                    full.getComponent().getClassName());
            AdSdkRig.until(() -> rig.received("/track/click") && rig.received("/track/fullscreen"));
            view.release();
        }
    }

    @Test
    public void ringingCallClosesTheSmallViewOffScreen() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            AdData ad = parsedAd(rig);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout root = new LinearLayout(activity);
            ListView list = new ListView(activity);
            list.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_list_item_1, new String[] {"row"}));
            FrameLayout corner = new FrameLayout(activity);
            VastVideoView view = new VastVideoView(activity, ad, listener);
            root.addView(list);
            root.addView(corner);
            root.addView(view);
            activity.setContentView(root);
            // One simulated second lets the list, the corner frame and the view lay out before any
            // scroll is reported.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The row predicate rejects every row and the corner frame is the host; the next
            // assert expects smallView to be showing.
            view.onListScroll(list, row -> false, corner);
            ShadowLooper.idleMainLooper();
            assertTrue(view.smallView.isShowing());

            // The shadow TelephonyManager's setCallState notifies registered call-state listeners,
            // and once the looper runs the small view is expected to close.
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_RINGING);
            ShadowLooper.idleMainLooper();
            assertFalse(view.smallView.isShowing());
        }
    }

    @Test
    public void controllerCopesWithAClearedListenerModelOrAdInfo() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            AdData ad = parsedAd(rig);
            // Exercises the controller with no view, passing the duration and position in
            // milliseconds to its tracking methods.
            VastController controller = new VastController(ad);
            controller.setListener(listener);
            // Shows with a 10 000 ms duration at position 0. The looper runs only after
            // clearListener, and events must then contain no show.
            controller.trackShow(10000, 0);
            controller.clearListener();
            ShadowLooper.idleMainLooper();
            assertFalse(events.contains("show"));

            // After reset(false), a progress event at 5 000 of 10 000 ms (the midpoint) is
            // expected to reach the server as event= followed by MIDPOINT's code.
            controller.reset(false);
            controller.trackProgressEvent(VastEvent.MIDPOINT, 10000, 5000);
            AdSdkRig.until(() -> rig.received("event=" + VastEvent.MIDPOINT.code));

            // With the AdInfo cleared, a click must still open the click-through URL, here from
            // the application context rather than an activity.
            ad.setAdInfo(null);
            new VastController(ad).handleClick(RuntimeEnvironment.getApplication());
            assertEquals(rig.server.getBaseUrl() + "/landing/vast-inline-1",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                            .getDataString());
        }
    }

    @Test
    public void fullScreenPlayerResumesCountsDownAndFinishes() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            VastController controller = new VastController(parsedAd(rig));
            // The start position is 4 000 of 10 000 ms, so after preparing, the player sits at
            // 4000 and the countdown reads 10 - 4 = 6. The midpoint at 5 000 ms and complete are
            // still ahead.
            controller.setPosition(4000);
            // A static hand-off that each test sets before buildActivity(...).setup().
            FullScreenVideoActivity.setController(controller);
            FullScreenVideoActivity activity = Robolectric.buildActivity(
                    FullScreenVideoActivity.class).setup().get();
            surfaceReady((TextureView) activity.findViewById(R.id.vast_ad));
            shadowOf(activity.mediaPlayer).invokePreparedListener();
            ShadowLooper.idleMainLooper();
            assertEquals(4000, activity.mediaPlayer.getCurrentPosition());
            assertEquals("6", activity.timeSecText.getText().toString());
            // Two simulated seconds must bring the seconds text below 6.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(Integer.parseInt(activity.timeSecText.getText().toString()) < 6);
            // Seven more seconds bring the total to 4 000 + 2 000 + 7 000 = 13 000 ms, well past
            // the clip's end, so the activity is expected to finish itself.
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertTrue(activity.isFinishing());
            AdSdkRig.until(() -> rig.received("/track/midpoint") && rig.received("/track/complete"));
        }
    }

    @Test
    public void fullScreenLearnMoreOpensTheLandingPage() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            FullScreenVideoActivity.setController(new VastController(parsedAd(rig)));
            FullScreenVideoActivity activity = Robolectric.buildActivity(
                    FullScreenVideoActivity.class).setup().get();
            surfaceReady((TextureView) activity.findViewById(R.id.vast_ad));
            shadowOf(activity.mediaPlayer).invokePreparedListener();
            // Learn more opens the landing page and finishes the activity; the reports expected
            // afterwards include a video CLICKED event and from_vast_view=2.
            activity.findViewById(R.id.learn_more).performClick();
            assertEquals(rig.server.getBaseUrl() + "/landing/vast-inline-1",
                    shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
            AdSdkRig.until(() -> rig.received("/track/click")
                    && rig.received("kind=video&event=CLICKED") && rig.received("from_vast_view=2"));
        }
    }

    @Test
    public void rewardedPlayerPlaysToTheEndAndReports() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            VastController controller = new VastController(parsedAd(rig));
            controller.setListener(listener);
            IncentiveVideoPlayActivity.setController(controller);
            IncentiveVideoPlayActivity activity = Robolectric.buildActivity(
                    IncentiveVideoPlayActivity.class).setup().get();
            // The rewarded activity's TextureView is found by position, as the first child of the
            // first child of the content frame, so a change to that layout breaks this lookup.
            android.view.ViewGroup content = activity.findViewById(android.R.id.content);
            surfaceReady((TextureView) ((android.view.ViewGroup) content.getChildAt(0))
                    .getChildAt(0));
            shadowOf(activity.mediaPlayer).invokePreparedListener();
            // Eleven simulated seconds outlast the 10 000 ms clip; the progress bar's maximum
            // equals that duration in milliseconds.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            assertTrue(activity.isFinishing());
            assertEquals(10000, activity.progressBar.getMax());
            AdSdkRig.until(() -> events.contains("complete") && rig.received("/track/start")
                    && rig.received("/track/thirdQuartile") && rig.received("/track/complete"));
        }
    }

    @Test
    public void panoramaPansOnDragAndTilt() throws Exception {
        // Needs no rig or ad: only the image view, an accelerometer and a 400x200 bitmap.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        DynamicImageView image = new DynamicImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // With the Choreographer paused, frame callbacks do not run when the looper idles, so the
        // scroll animation advances only through the explicit call below.
        ShadowChoreographer.setPaused(true);
        activity.setContentView(image);
        ShadowLooper.idleMainLooper();
        float[] values = new float[9];

        // A drag from (100,100) to (70,90) shifts the image by the same deltas: -30 on x and -10
        // on y in the image matrix.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 70, 90, 0));
        image.imageMatrix.getValues(values);
        assertEquals(-30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.01f);

        // A tilt with 3 on x and 9.8 on z; one frame of the scroll animator then moves x from -30
        // to -22, a step of +8.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {3f, 0f, 9.8f})
                .setTimestamp(1).build());
        // One animation frame, as the device would run it; the scroll goes on every frame, so
        // the looper is not run here.
        ImageGestureHandler gestures = ReflectionHelpers.getField(image, "gestures");
        // The gestures field is read by reflection, and its scrollAnimator is run once by hand.
        gestures.scrollAnimator.run();
        image.imageMatrix.getValues(values);
        assertEquals(-22f, values[Matrix.MTRANS_X], 0.01f);
    }
}
