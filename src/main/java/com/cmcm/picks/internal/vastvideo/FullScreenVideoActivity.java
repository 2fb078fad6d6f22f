/*
 * Plays a VAST video ad full screen on a texture view, driven by a static VastController that must
 * be set through setController before the activity starts. onCreate takes the ad model from that
 * controller, creates the media player, registers a receiver and applies the device volume.
 * Playback begins only once onResume has asked for it and the surface texture exists, whichever
 * comes second. Mute, quartile, pause and click events go to the controller's tracking, clicks are
 * also reported through the report factory, and onDestroy releases the player and clears the
 * static controller.
 */
package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.Const.Event;
import com.cmcm.adsdk.InternalAdError;
import com.cmcm.adsdk.R;
import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;
import com.cmcm.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FullScreenVideoActivity extends Activity implements SurfaceTextureListener, OnClickListener {

	/**
	 * Shared with the caller through setController; onDestroy sets it back to null, so each launch
	 * needs a fresh setController call or onCreate finishes at once.
	 */
	static VastController controller = null;

	private AdData adItem;

	Handler handler;

	private SurfaceTexture surfaceTexture;
	/**
	 * Together with playRequested, this lets startPlayer run fully only when both the surface and
	 * a play request are present.
	 */
	private boolean surfaceReady = false;
	private boolean playRequested = false;

	/**
	 * Divisor in toProgressFraction; with zero the fraction is infinite or NaN, so reportQuartile
	 * matches no band.
	 */
	int duration;

	int currentPosition;

	VastMediaPlayer mediaPlayer;

	boolean muted = false;
	
	/**
	 * Read from the "VastSmallView" intent extra; when true, leaving the screen does not mark the
	 * controller paused.
	 */
	private boolean smallView = false;

	private ImageView volumeImage;
	
	private FullScreenReceiver receiver = null;

	/**
	 * In full mode the controller is marked paused before the activity closes.
	 */
	@Override
	public void onBackPressed() {
		if(!smallView){
			controller.setPaused(true);
		}
		super.onBackPressed();
	}

	/**
	 * Shows exactly one of the two learn-more buttons for the current orientation and picks the
	 * network tags.
	 */
	private void initViews() {
		findViewById(R.id.root_view).setOnClickListener(this);
		findViewById(R.id.rl_wifi_tag).setVisibility(View.VISIBLE);
		findViewById(R.id.learn_more).setOnClickListener(this);
		findViewById(R.id.learn_more_full).setOnClickListener(this);
		boolean isLandscape = VastUtils.isLandscape(FullScreenVideoActivity.this);
		findViewById(R.id.learn_more).setVisibility(
				isLandscape ? View.GONE : View.VISIBLE);
		findViewById(R.id.learn_more_full).setVisibility(
				isLandscape ? View.VISIBLE : View.GONE);

		final VastTextureView v = (VastTextureView) findViewById(R.id.vast_ad);
		v.setSurfaceTextureListener(this);
		v.setOnClickListener(this);

		volumeImage = (ImageView) findViewById(R.id.vast_img_volume);
		volumeImage.setVisibility(View.VISIBLE);
		volumeImage.setOnClickListener(this);
		timeSecText = (TextView) findViewById(R.id.vast_time_sec);
		coverImage = (ImageView) findViewById(R.id.iv_cover_image);
		// On a mobile network the seconds tag is shown in place of the wifi tag and its divider.
		if (NetworkUtils.isMobileNetwork(FullScreenVideoActivity.this)) {
			findViewById(R.id.vast_wifi_tag).setVisibility(View.GONE);
			findViewById(R.id.wifi_time_divider_line).setVisibility(View.GONE);
			findViewById(R.id.vast_time_sec_tag).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.vast_wifi_tag).setVisibility(View.VISIBLE);
			findViewById(R.id.wifi_time_divider_line).setVisibility(View.VISIBLE);
			findViewById(R.id.vast_time_sec_tag).setVisibility(View.GONE);

		}
	}
	
	TextView timeSecText;

	private ImageView coverImage;

	/**
	 * Applies the current device volume without sending a mute or unmute tracking event.
	 */
	private void restoreVolume() {
		setVolume(VastUtils.getCurrentVolume(FullScreenVideoActivity.this), false);
	}

	/**
	 * Takes volume in device volume steps; it uses mediaPlayer, so it only works after onCreate
	 * has created it.
	 */
	final void setVolume(float volume, boolean notify) {
		muted = volume == 0f;

		controller.setMuted(muted);

		if (volumeImage != null)
			volumeImage.setImageResource(muted ? R.drawable.vast_volume_off
					: R.drawable.vast_volume_on);

		// Captured so the mute or unmute event carries the playback position.
		currentPosition = mediaPlayer.getCurrentPosition();
		if (notify) {
			controller.trackProgressEvent(
					(muted ? VastEvent.MUTE : VastEvent.UNMUTE), duration,
					currentPosition);
		}

		// Scales to the player's 0 to 1 range, for example device volume 5 with a maximum of 15
		// gives about 0.33 per channel.
		float vol = volume / VastUtils.getMaxVolume(FullScreenVideoActivity.this);
		mediaPlayer.setVolume(vol, vol);
	}

	/**
	 * Sends at most one event per call, for example 11000 ms of a 20000 ms video is 0.55 and
	 * reports MIDPOINT, while anything under 0.25 reports nothing.
	 */
	void reportQuartile(int currentPosition) {
		float p = toProgressFraction(currentPosition);

		if (p >= 0.25f && p < 0.5f) {
			controller.trackProgressEvent(VastEvent.FIRSTQUARTILE, duration,
					currentPosition);
		} else if (p >= 0.5f && p < 0.75f) {
			controller.trackProgressEvent(VastEvent.MIDPOINT, duration,
					currentPosition);
		} else if (p >= 0.75 && p <= 1.0f) {
			controller.trackProgressEvent(VastEvent.THIRDQUARTILE, duration,
					currentPosition);
		}
	}

	/**
	 * The click id stays empty when there is no ad item or ad info, and the report is skipped when
	 * no factory is returned.
	 */
	private void reportEvent(Event event, long timeInMi, InternalAdError error) {
		ReportFactory factory = CMAdManager.createFactory();
		if (factory != null) {
			Map<String, String> extra = new HashMap<String, String>();
			extra.put("from_vast_view", "2");
			String clickId = "";
			if (adItem != null) {
				AdInfo info = adItem.getAdInfo();
				if (info != null)
					clickId = info.getClickId();
			}
			factory.doVideoReport(event, clickId, "vav", timeInMi, error, extra);
		}
	}

	public static void setController(VastController controller) {
		FullScreenVideoActivity.controller = controller;
	}

	/**
	 * The two divisions by 1000 cancel out, so the result is just prog divided by duration.
	 */
	private float toProgressFraction(int prog) {
		return prog * 1.0f / 1000 / (duration * 1.0f / 1000);
	}	
	/**
	 * Unmutes the controller after closing; the null check matters because onDestroy clears the
	 * static controller.
	 */
	@Override
	public void finish() {
		super.finish();
		if(controller != null)
			controller.setMute(false);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.vast_img_volume) {
			// No tracking event is sent while the device volume is zero.
			final boolean notify = VastUtils.getCurrentVolume(FullScreenVideoActivity.this) != 0;
			// Toggles: a muted controller gets the device volume back, otherwise the volume drops
			// to zero.
			final float volume = controller.isMuted() ? VastUtils
					.getCurrentVolume(FullScreenVideoActivity.this) : 0;
			setVolume(volume, notify);
		} else if (id == R.id.learn_more || id == R.id.learn_more_full) {
			reportEvent(Event.CLICKED, 0, null);
			controller.handleClick(FullScreenVideoActivity.this);
			controller.trackProgressEvent(VastEvent.CLICK_TRACKING, duration,
					currentPosition);
			finish();
		} else if (id == R.id.root_view) {
			if (!smallView) {
				controller.setPaused(true);
			}
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isLandscape = VastUtils.isLandscape(FullScreenVideoActivity.this);
		findViewById(R.id.learn_more).setVisibility(
				isLandscape ? View.GONE : View.VISIBLE);
		findViewById(R.id.learn_more_full).setVisibility(
				isLandscape ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_activity_new_screen_video);
		// Without a controller or a model there is nothing to play, so the activity closes right
		// away.
		if (controller == null) {
			finish();
		}else{
			adItem = controller.getModel();
			if(adItem == null){
				finish();
			}else{
				smallView = getIntent().getBooleanExtra("VastSmallView",
						false);
				handler = new Handler();
				mediaPlayer = new VastMediaPlayer();
				receiver = new FullScreenReceiver(FullScreenVideoActivity.this);
				// Unregistered again in onDestroy.
				ObserverRegistry.register(receiver);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				initViews();
				restoreVolume();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		ObserverRegistry.unregister(receiver);
		handler = null;
		adItem = null;
		// Clears the shared static reference so a later launch cannot reuse this controller.
		controller = null;
		surfaceTexture = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			// The player is paused only while the controller is not active.
			if (!controller.isActive()) {
				pausePlayer();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPlayer();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (controller != null) {
			// If the controller is already active this screen closes; otherwise the controller is
			// muted until finish unmutes it.
			if (controller.isActive()) {
				finish();
			} else {
				controller.setMute(true);
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// A null player means onCreate closed early or the activity was destroyed, so the surface
		// is ignored.
		if (mediaPlayer == null) {
			return;
		}

		this.surfaceTexture = surface;
		surfaceReady = true;

		// Starts playback here when onResume already asked for it before the surface existed.
		if (playRequested) {
			startPlayer();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the texture.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Records the request first so onSurfaceTextureAvailable can retry it once the surface
	 * arrives.
	 */
	protected void startPlayer() {
		playRequested = true;
		if (surfaceTexture == null || controller == null || !surfaceReady) {
			return;
		}
		try {
			// Reset lets every onResume prepare the player again from scratch on the same surface.
			mediaPlayer.reset();
			mediaPlayer.setSurfaceTexture(surfaceTexture);
			
			mediaPlayer.setDataSource(UrlUtils.toDataSource(adItem.getMediaUrl(this)));
			// prepare blocks until the source is ready, and the listeners are attached after it
			// returns.
			mediaPlayer.prepare();
			mediaPlayer.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(new FullScreenPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new FullScreenCompletionListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			VastController.trackErrors(adItem);
		}
	}

	/**
	 * Saves the position in the controller, and sends PAUSE only when the controller is not
	 * already paused.
	 */
	protected void pausePlayer() {
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
			controller.setPosition(currentPosition);

			if (!controller.isPaused()) {
				controller.trackProgressEvent(VastEvent.PAUSE, duration,
						currentPosition);
			}
			mediaPlayer.pause();
		}
	}

}
