/*
 * Requests a placement's ad list and delivers the outcome to the callback on the main thread. Call
 * init first, then optionally setConfig, then load or startLoad. Each of those starts a new
 * ImageRequest with this object as its listener. onSuccess picks the first ad that NativeAdConfig
 * accepts, and with notify set, that ad also becomes a notification limited by the config's
 * interval and removed after its display duration.
 */
package com.cmcm.picks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.adsdk.utils.PerferenceUtil;
import com.cmcm.picks.internal.DataListener;
import com.cmcm.picks.internal.DataResponse;
import com.cmcm.picks.internal.ImageRequest;
import com.cmcm.picks.internal.model.AdInfo;

/**
 * Loads the native ad of a placement: the first listed ad whose config is valid. With a NotiConfig
 * it is then shown as a notification that opens the config's target activity.
 */
class AdLoaderCore implements DataListener {
	/**
	 * Extra keys under which the ad's fields are put into the notification's intent for the target
	 * activity.
	 */
	static final String EXTRA_PLACEMENT = "placement_id";
	static final String EXTRA_AD_ID = "ad_id";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_DESCRIPTION = "description";
	static final String EXTRA_CLICK_URL = "click_url";
	/**
	 * One fixed id for all notifications, so a new notification replaces the previous one and
	 * cancel removes whichever is showing.
	 */
	private static final int NOTIFICATION_ID = 0x4e4f5449;

	private Context context;
	private String placementId;
	private AdEventCallback callback;
	private NotiConfig config;
	private boolean notify;
	/**
	 * Every callback and notification step is posted here, so the callback runs on the main thread
	 * whatever thread the request answers on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Must be called before load or startLoad; request and the posted callbacks use the placement
	 * id and the callback set here.
	 */
	void init(Context context, String placementId, AdEventCallback callback) {
		this.context = context.getApplicationContext();
		this.placementId = placementId;
		this.callback = callback;
	}

	void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	void setConfig(NotiConfig config) {
		this.config = config;
	}

	void load() {
		// A plain load never shows a notification, even when a config is set.
		notify = false;
		request();
	}

	/**
	 * Loads, then shows the ad as the config says.
	 */
	void startLoad() {
		// Without a config, startLoad behaves like load.
		notify = config != null;
		request();
	}

	private void request() {
		// Each call makes a new request; earlier requests are not cancelled and can still answer
		// later.
		ImageRequest request = new ImageRequest(placementId);
		request.setListener(this);
		request.load();
	}

	@Override
	public void onSuccess(DataResponse response) {
		for (Object item : response.getItems()) {
			// Each item is cast to AdInfo, so any other item type throws ClassCastException.
			final AdInfo ad = (AdInfo) item;
			if (new NativeAdConfig(ad, placementId, false).isValid()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onAdEvent(AdEventListener.ACTION_START, AdLoader.STATUS_SUCCESS,
								ad.getAdId());
						// notify is read when the runnable runs on the main thread, not when the
						// response arrived.
						if (notify) {
							showNotification(ad);
						}
					}
				});
				// Only the first valid ad is used; returning here also skips the failure below.
				return;
			}
		}
		// An empty list, or one with no valid ad, ends as a failure with this message.
		fail("no valid ad");
	}

	@Override
	public void onError(DataResponse response) {
		// The message carries the response's error code, for example "error 3".
		fail("error " + response.getErrorCode());
	}

	private void fail(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Failures use the same ACTION_START as success and differ only in the status.
				callback.onAdEvent(AdEventListener.ACTION_START, AdLoader.STATUS_FAILURE, message);
			}
		});
	}

	/**
	 * Shown only when notifications are on and the interval since the last one has passed; it is
	 * taken away after the display duration.
	 */
	private void showNotification(AdInfo ad) {
		// The last-shown time is kept per placement, so each placement has its own interval.
		String lastKey = "noti_last_" + placementId;
		long now = System.currentTimeMillis();
		if (!config.isNotiEnabled()
				|| now - PerferenceUtil.getLong(lastKey, 0) < config.getInterval() * 60000L) {
			return;
		}
		// The time is stored before the notification is built, so it counts as shown even if a
		// later step throws.
		PerferenceUtil.putLong(lastKey, now);
		Intent intent = new Intent(context, config.getTargetActivity());
		// The activity is started from the application context, not from an Activity, so it needs
		// its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_PLACEMENT, placementId);
		intent.putExtra(EXTRA_AD_ID, ad.getAdId());
		intent.putExtra(EXTRA_TITLE, ad.getTitle());
		intent.putExtra(EXTRA_DESCRIPTION, ad.getDescription());
		intent.putExtra(EXTRA_CLICK_URL, ad.getClickUrl());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(ad.getTitle())
				.setContentText(ad.getDescription())
				.setAutoCancel(true)
				.setPriority(config.isNotiHeadsUp() ? Notification.PRIORITY_HIGH
						: config.getPriority())
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		if (config.isSoundEnabled()) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		final NotificationManager nm = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, builder.build());
		// postDelayed takes milliseconds, so the display duration is read as milliseconds.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nm.cancel(NOTIFICATION_ID);
			}
		}, config.getDisplayDuration());
	}
}
