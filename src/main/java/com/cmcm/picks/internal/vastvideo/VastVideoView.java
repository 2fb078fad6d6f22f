/*
 * Self-contained VAST video ad view that inflates its own layout, owns a VastMediaPlayer and a
 * VastController, and drives playback from host lifecycle and list-scroll calls. The constructor
 * posts initialize(), which builds the controller, main-looper handler, view, player and
 * phone/home-key listeners in that order. Playback begins through startPlayback only once the
 * texture is ready and the view is shown, unless onResume has lifted that requirement. The
 * listener and task classes share state through package-private fields such as playState,
 * position, duration and completed. release() tears down the player, listeners and controller,
 * after which several entry points return early on the null controller or data.
 */
package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.InternalAdError;
import com.cmcm.adsdk.R;
import com.cmcm.adsdk.ReportFactory;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;
import com.cmcm.utils.NetworkUtils;
import com.cmcm.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VastVideoView extends AspectRatioRelativeLayout implements View.OnClickListener {
  
    /**
     * startPlayback does nothing until this is true and surfaceTexture is non-null.
     */
    boolean textureReady = false;
    boolean started = false;
    int duration = 0;

    /**
     * Playback position in milliseconds, written by the ticker, the prepared and completion
     * listeners and the pause and refresh paths; volatile so each reader sees the latest write.
     */
    volatile int position = 0;

    boolean muted;
    boolean completed = false;
    boolean inView = true;
    boolean replaying = false;
    /**
     * When true, startPlayback runs only while the root view is shown; onResume clears it.
     */
    private boolean requireVisible = true;
    /**
     * Decides what a tap on the video does in onClick: a click-through when true, opening the
     * full-screen activity when false.
     */
    private boolean fullScreenClickable = false;
    /**
     * Holds one of the STATE_ constants; startPlayback will not prepare again while PLAYING or
     * PREPARED, and pausePlayback does nothing while PAUSED or STOPPED.
     */
    public int playState = STATE_STOPPED;

    private View rootView = null;
    AdListener adListener;
    VastViewHolder viewHolder;
    AdData adData;
    VastMediaPlayer mediaPlayer;
    SmallVideoView smallView = null;
    Context context;
    private HomeKeyListener screenEventListener = null;
    private TelephonyManager telephonyManager;
    private CallStateListener phoneListener;
    /**
     * Ensures the CREATE_VIEW event is tracked at most once for this view.
     */
    private boolean createViewSent;
    Handler handler;

    VastController adPresenter;
    SurfaceTexture surfaceTexture;
    /**
     * Weak cache of the extracted first frame, so memory pressure can reclaim the bitmap; it is
     * re-extracted when cleared.
     */
    private WeakReference firstFrameRef;

    private boolean released = false;

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PREPARED = 6;

    /**
     * Initialization is posted rather than run inline, so adPresenter, handler and mediaPlayer
     * stay null until InitTask runs.
     */
    public VastVideoView(Context context, AdData adData, AdListener l) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.adListener = l;
        ThreadUtils.post(new InitTask(this));
    }

    /**
     * Returns the cached frame, or extracts one from the local copy of the media URL and caches
     * it; returns null once adData is gone.
     */
    final Bitmap getFirstFrameOfTheVideo() {
        Bitmap bm = null;
        if (adData == null) {
            return null;
        }
        String url = UrlUtils.toLocalPath(adData.getMediaUrl(context));
        if (firstFrameRef != null) {
            bm = (Bitmap) firstFrameRef.get();
            if (bm == null) {
                bm = VastUtils.extractFrame(url);
                firstFrameRef = new WeakReference(bm);
            }
        } else {
            bm = VastUtils.extractFrame(url);
            firstFrameRef = new WeakReference(bm);
        }
        return bm;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private View getView() {
        if (rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.cm_vast_ad_layout, null);
            viewHolder = new VastViewHolder(this);
            rootView.findViewById(R.id.rl_wifi_tag).setVisibility(View.VISIBLE);

            viewHolder.descriptionView = (TextView) rootView.findViewById(R.id.vast_time_sec);
            viewHolder.textureView = (VastTextureView) rootView.findViewById(R.id.vast_ad);
            viewHolder.closeButton = (ImageView) rootView.findViewById(R.id.vast_img_volume);
            viewHolder.closeButton.setVisibility(View.VISIBLE);
            viewHolder.closeButton.setOnClickListener(this);
            viewHolder.textureView.setSurfaceTextureListener(new TextureListener(this));
            viewHolder.textureView.setOnClickListener(this);

            viewHolder.rootView = (RelativeLayout) rootView.findViewById(R.id.vast_rootView);
            viewHolder.endCardView = (RelativeLayout) rootView.findViewById(R.id.cover_top);
            viewHolder.bottomBar = (LinearLayout) rootView.findViewById(R.id.vast_watch_again);
            viewHolder.bottomBar.setOnClickListener(this);
            viewHolder.ctaBar = (LinearLayout) rootView.findViewById(R.id.vast_install);
            viewHolder.ctaBar.setOnClickListener(this);
            viewHolder.titleView = (TextView) rootView.findViewById(R.id.vast_detail);

            viewHolder.iconView = (ImageView) rootView.findViewById(R.id.iv_cover_image);
            viewHolder.timeView = (TextView) rootView.findViewById(R.id.learn_more_full);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setOnClickListener(this);
        }
        // On Wi-Fi the Wi-Fi tag and divider are hidden and the seconds label is shown; off Wi-Fi
        // the reverse.
        if (NetworkUtils.isWifiConnected(context)) {
            rootView.findViewById(R.id.vast_wifi_tag).setVisibility(View.GONE);
            rootView.findViewById(R.id.wifi_time_divider_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.vast_time_sec_tag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.vast_wifi_tag).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.wifi_time_divider_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vast_time_sec_tag).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Moves to the finished state: tells the controller playback ended at the full duration, stops
     * the player and posts EndStatusTask for the remaining end-state work.
     */
    final void setEndStatus(boolean isActive) {
        adPresenter.onPlayStateChanged(true, duration, isActive);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playState = STATE_STOPPED;
        ThreadUtils.post(new EndStatusTask(this));
    }

    /**
     * True only when the controller exists, is not active and isMute() is false; an active
     * controller instead jumps straight to the end state. The first true result also tracks
     * CREATE_VIEW.
     */
    private boolean canDisplay() {
        boolean displayed = false;
        if (adPresenter != null && adData != null) {
            if (adPresenter.isActive()) {
                setEndStatus(false);
            } else if (!adPresenter.isMute()) {
                if (!createViewSent) {
                    adPresenter.trackProgressEvent(VastEvent.CREATE_VIEW, duration, 0);
                    createViewSent = true;
                }
                displayed = true;
            }
        }
        return displayed;
    }

    private boolean isViewShown() {
        return rootView != null ? rootView.isShown() : false;
    }

    private void initPlayer() {
        this.mediaPlayer = new VastMediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setInitialVolume();
    }

    /**
     * Restores the saved position, then either shows the end state when the controller is active
     * or attaches the inflated layout and reports GET_VIEW.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showView() {
        position = adPresenter.getPosition();
        if (adPresenter.isActive()) {
            setEndStatus(true);
        } else {
            View view = getView();
            if (view != null) {
                addView(view);
                reportEvent(Const.Event.GET_VIEW, 0, null);
            }
        }
    }

    /**
     * Posts ReplayTask, flags the run as a replay so PreparedListener2 skips SHOW_SUCCESS, tells
     * the controller playback restarted, then starts again from 0.
     */
    private void replay() {
        ThreadUtils.post(new ReplayTask(this));
        replaying = true;
        adPresenter.onPlayStateChanged(false, duration, true);
        this.position = 0;
        startPlayback(0);
    }

    private void onVideoClicked() {
        reportEvent(Const.Event.CLICKED, 0, null);
        if (adPresenter != null) {
            adPresenter.handleClick(context);
            adPresenter.trackProgressEvent(VastEvent.CLICK_TRACKING, duration, position);
        }
    }

    /**
     * The position is saved into the controller before pausing, so the full-screen activity gets
     * the same controller with the current position. This pause is not a user pause, so no PAUSE
     * event is tracked.
     */
    private void openFullScreen() {
        adPresenter.setPosition(this.mediaPlayer.getCurrentPosition());
        pausePlayback(false);
        if (context != null) {
            Intent intent = new Intent(context, FullScreenVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FullScreenVideoActivity.setController(adPresenter);
            context.startActivity(intent);
        }
        adPresenter.trackProgressEvent(VastEvent.FULL_SCREEN, duration, position);
    }

    /**
     * Registers for call-state changes and home-key events; unregisterListeners undoes both, so
     * the two methods must stay paired.
     */
    private void registerListeners() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        phoneListener = new CallStateListener(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        ObserverRegistry.register(context);
        screenEventListener = new HomeKeyListener(this);
        ObserverRegistry.register(screenEventListener);
    }

    private void setInitialVolume() {
        if (adPresenter.isMuted()) {
            setVolume(0f, false);
        } else {
            setVolume(VastUtils.getCurrentVolume(context), false);
        }
    }

    /**
     * Order matters: showView reads the controller, and setInitialVolume inside initPlayer uses
     * both the controller and the new mediaPlayer. An existing controller is kept, and a listener
     * is attached only when one was passed.
     */
    final void initialize() {
        if (context == null || adData == null) {
            onInitFailed();
        } else {
            if (adPresenter == null) {
                adPresenter = new VastController(adData);
            }
            if (this.adListener != null) {
                adPresenter.setListener(this.adListener);
            }
            handler = new Handler(Looper.getMainLooper());
            showView();
            initPlayer();
            registerListeners();
        }
    }

    private void unregisterListeners() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        phoneListener = null;
        ObserverRegistry.unregister(screenEventListener);
        ObserverRegistry.unregister(context);
    }

    /**
     * Failure is reported through NotifyFailureTask only when a listener exists to receive it.
     */
    private void onInitFailed() {
        if (adListener != null) {
            ThreadUtils.post(new NotifyFailureTask(this));
        }
    }

    /**
     * Both values are divided by 1000, which cancels out, so the result is position over duration,
     * e.g. 3750 of 15000 gives 0.25.
     */
    private float calcRatio(int voulume, int maxVolume) {
        return (voulume * 1f / 1000) / (maxVolume * 1f / 1000);
    }

    /**
     * Volume 0 means muted. The value is scaled by the stream maximum, e.g. 7 of a maximum 15
     * gives about 0.47 on each channel. Mute and unmute are tracked only for user clicks, and
     * mediaPlayer must already exist.
     */
    void setVolume(float volume, boolean isByClick) {
        muted = volume == 0f;
        adPresenter.setMuted(muted);
        if (viewHolder != null && viewHolder.closeButton != null) {
            ThreadUtils.post(new VolumeUpdateTask(this));
        }
        if (isByClick) {
            adPresenter.trackProgressEvent(muted ? VastEvent.MUTE : VastEvent.UNMUTE, duration, position);
        }
        float maxVolume = VastUtils.getMaxVolume(context);
        this.mediaPlayer.setVolume(volume / maxVolume, volume / maxVolume);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void startPlayback(final int position) {
        if (adPresenter == null || adData == null) {
            return;
        }

        if (adPresenter.isActive()) {
            setEndStatus(false);
            return;
        }

        started = true;
        if (!requireVisible || isViewShown()) {
            if (textureReady && surfaceTexture != null) {
                try {
                    // Prevents preparing a second time while a run is already playing or prepared.
                    if (viewHolder == null || playState == STATE_PLAYING
                            || playState == STATE_PREPARED) {
                        return;
                    }
                    // reset() puts the player back in the idle state so a new data source can be
                    // set, as on replay.
                    mediaPlayer.reset();
                    mediaPlayer.setSurfaceTexture(surfaceTexture);
                    mediaPlayer.setDataSource(UrlUtils.toLocalPath(adData.getMediaUrl(context)));
                    mediaPlayer.prepare();
                    playState = STATE_PREPARED;
                    mediaPlayer.setWakeMode(this.context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                    mediaPlayer.setOnPreparedListener(new PreparedListener2(this, position));
                    mediaPlayer.setOnErrorListener(new ErrorListener(this));
                    // Cleared before the completion listener is installed, so the next completion
                    // runs its handler once.
                    completed = false;
                    mediaPlayer.setOnCompletionListener(new CompletionListener2(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    reportEvent(Const.Event.SHOW_FAIL, 0, InternalAdError.EXCEPTION_ERROR.withException(e));
                    VastController.trackErrors(adData);
                    playState = STATE_STOPPED;
                }
            }
        }
    }

    /**
     * Reacts to list scrolling. In view, it clears small-view state, restores the readiness flags
     * and resumes playback. Once out of view with no small view showing, it may create a
     * SmallVideoView and then pauses.
     */
    private void updateLayout(ViewGroup group) {
        this.position = adPresenter.getPosition();
        adPresenter.setReady(false);
        if (inView) {
            if (smallView != null && smallView.isShowing()) {
                smallView.setSmallViewClicked(false);
            }
            if (adPresenter.isAutoPlay() && smallView != null) {
                adPresenter.setSkippable(false);
                smallView.changeState(1, false);
            }
            if (adPresenter.isSkippable()) {
                adPresenter.setReady(true);
            }
            if (adPresenter.isPaused()) {
                adPresenter.setReady(false);
                adPresenter.setPaused(false);
            }
            startPlayback(this.position);
        } else if (smallView == null || !smallView.isShowing()) {
            // Setting autoplay here stops later scrolls from building another small view while
            // autoplay stays on.
            if (adPresenter != null && !adPresenter.isAutoPlay() && group != null) {
                smallView = new SmallVideoView(this.context, group, adPresenter);
                adPresenter.setSkippable(true);
                smallView.changeState(2, false);
                adPresenter.setAutoPlay(true);
                // Forcing PLAYING lets the pausePlayback call below really pause instead of
                // returning early.
                playState = STATE_PLAYING;
            }
            // With autoplay on, the pause is not treated as a user pause, so no PAUSE event is
            // tracked.
            if (adPresenter.isAutoPlay()) {
                pausePlayback(false);
            } else {
                pausePlayback(true);
            }

        }
    }

    /**
     * Sends a video report through the ad manager's factory with the cache flags and the ad id.
     * Without a controller model, the key stays empty and no extra map is sent.
     */
    void reportEvent(Const.Event eventId, long timeConsume, InternalAdError error) {
        ReportFactory fac = CMAdManager.createFactory();
        if (fac != null) {
            String adKey = "";
            Map map = null;
            if (adPresenter != null && adPresenter.getModel() != null) {
                map = new HashMap();
                map.put("xml_cached", adPresenter.getModel().isXmlCached() + "");
                map.put("video_cached", adPresenter.getModel().isVideoCached() + "");
                map.put("from_vast_view", "1");
                AdInfo info = adData.getAdInfo();
                if (info != null) {
                    adKey = info.getAdId();
                }
            }
            fac.doVideoReport(eventId, adKey, "vav", timeConsume, error, map);
        }
    }

    /**
     * Maps the ratio to a quartile event, e.g. 8000 of 15000 ms is about 0.53 and tracks MIDPOINT;
     * below 0.25 nothing is tracked. It is called on every tick, so each tick inside a band passes
     * that band's event to the controller again.
     */
    void reportQuartile(int position) {
        float ratio = calcRatio(position, this.duration);
        if (ratio >= 0.25f && ratio < 0.5f) {
            adPresenter.trackProgressEvent(VastEvent.FIRSTQUARTILE, this.duration, position);
        } else if (ratio >= 0.5f && ratio < 0.75) {
            adPresenter.trackProgressEvent(VastEvent.MIDPOINT, this.duration, position);
        } else if (ratio >= 0.75f && ratio <= 1f) {
            adPresenter.trackProgressEvent(VastEvent.THIRDQUARTILE, this.duration, position);
        }
    }

    /**
     * started is cleared even when already paused or stopped. Otherwise the live position is
     * stored in the controller, where refresh and onResume read it to restart.
     */
    private void pausePlayback(boolean isByClick) {
        started = false;
        if (playState == STATE_PAUSED || playState == STATE_STOPPED) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            position = mediaPlayer.getCurrentPosition();
        }
        adPresenter.setPosition(position);
        if (!adPresenter.isMute() && isByClick) {
            adPresenter.trackProgressEvent(VastEvent.PAUSE, this.duration, position);
        }
        playState = STATE_PAUSED;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The volume button toggles mute only while playing; the change counts as a user click
        // unless the device volume is 0.
        if (id == R.id.vast_img_volume) {
            if (mediaPlayer.isPlaying()) {
                boolean notify = VastUtils.getCurrentVolume(context) != 0f;
                setVolume(adPresenter.isMuted() ? VastUtils.getCurrentVolume(context) : 0, notify);
            }

        } else if (id == R.id.vast_install || id == R.id.learn_more_full) {
            onVideoClicked();
        } else if (id == R.id.vast_watch_again) {
            // The controller is reset before replay so its state starts over for the new run.
            adPresenter.reset(true);
            replay();

        } else if (id == R.id.vast_ad) {
            if (fullScreenClickable) {
                onVideoClicked();
            } else {
                openFullScreen();
            }
        }
    }

    /*
     * Treats a click on this view as a click on the ad.
     */
    @Override
    public boolean performClick() {
        onVideoClicked();
        return super.performClick();
    }

    public void onPause() {
        if (adPresenter == null || adData == null) {
            return;
        }

        pausePlayback(true);
    }

    public void release() {
        // Afterwards mediaPlayer, adPresenter, adData and handler are null; the null player and
        // handler also stop ProgressTicker2 from reposting.
        playState = STATE_STOPPED;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterListeners();
        if (smallView != null) {
            smallView.release();
        }
        if (adPresenter != null) {
            adPresenter.clearListener();
            adPresenter = null;
        }
        adData = null;
        handler = null;
        surfaceTexture = null;
    }

    /**
     * Once displayable, the visibility requirement is dropped, so playback restarts from the
     * controller's saved position even before the view is shown.
     */
    public void onResume() {
        if (canDisplay()) {
            requireVisible = false;
            startPlayback(this.adPresenter.getPosition());
        }
    }

    public void hideLearnMore() {
        if (viewHolder != null && viewHolder.timeView != null) {
            ThreadUtils.post(new HideLearnMoreTask(this));
        }
    }

    /**
     * Missing arguments are treated as an init failure. inView becomes true as soon as keyHandler
     * accepts a visible row, e.g. rows 3 to 7 with a match at 5 stop there, and false when no row
     * matches. An empty range leaves it unchanged.
     */
    public void onListScroll(ListView view, KeyHandler keyHandler, ViewGroup group) {
        if (view == null || keyHandler == null || group == null) {
            onInitFailed();
            return;
        }

        if (!view.isShown() || !canDisplay()) {
            return;
        }

        int first = view.getFirstVisiblePosition();
        int last = view.getLastVisiblePosition();

        for (int i = first; i <= last; i++) {
            if (keyHandler.handleKey(i)) {
                inView = true;
                break;
            } else {
                inView = false;
            }
        }

        updateLayout(group);

    }
    
    public void setFullScreenClickable(boolean clickable) {
        fullScreenClickable = clickable;
    }

    /**
     * Resyncs with the controller's position; out of view it does nothing. In view it shows the
     * end state when the controller is active. Otherwise it reapplies the volume past 250 ms,
     * turns a pending pause into a not-ready state and restarts playback.
     */
    public void refresh() {
        if (adPresenter == null || adData == null) {
            return;
        }

        this.position = adPresenter.getPosition();
        if (inView) {
            if (adPresenter.isActive()) {
                setEndStatus(true);
            } else {
                if (position > 250) {
                    if (adPresenter.isMuted()) {
                        setVolume(0f, false);
                    } else {
                        setVolume(VastUtils.getCurrentVolume(context), false);
                    }
                }

                if (adPresenter.isPaused()) {
                    adPresenter.setReady(false);
                    adPresenter.setPaused(false);
                } else {
                    adPresenter.setReady(true);
                }
                startPlayback(this.position);
            }
        }
    }

}
