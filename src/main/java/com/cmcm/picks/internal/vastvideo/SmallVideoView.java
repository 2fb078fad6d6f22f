/*
 * A mini player built in code: a TextureView for video, a progress bar along the bottom and a
 * close button. showControls asks for playback, and play only starts once a surface exists.
 * hideControls saves the player's position to the controller and releases the player. State
 * changes are posted to the main-thread handler instead of being applied directly, and each player
 * is fed its media URL through UrlUtils so a cached copy plays when there is one.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;

/**
 * The floating mini player that goes on with an ad scrolled out of view, from the position its
 * controller holds. State 2 shows and plays it, state 1 hides it and saves the position.
 */
public class SmallVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener {
    final ViewGroup parentView;
    final VastController playbackState;
    /**
     * Bound to the main looper, so the posted attach and state updates run on the UI thread
     * whatever thread calls in.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    VastMediaPlayer mediaPlayer;
    int duration;
    int currentPosition;
    private ProgressBar progressBar;
    private SurfaceTexture surface;
    /**
     * Remembers that playback was asked for before the surface existed, so
     * onSurfaceTextureAvailable can start it then.
     */
    private boolean playWanted;
    private boolean clicked;

    public SmallVideoView(Context context, ViewGroup parent, VastController controller) {
        super(context);
        parentView = parent;
        playbackState = controller;
        // The attach step is posted instead of run here, so it happens after the constructor
        // returns.
        handler.post(new ViewAttacher(this));
    }

    void setup() {
        TextureView texture = new TextureView(getContext());
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ImageView close = new ImageView(getContext());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(this);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    void showControls() {
        playWanted = true;
        play();
    }

    private void play() {
        // Returns without playing while there is no surface, while a player already exists, or
        // when the controller has no model, so repeated calls never create a second player.
        if (surface == null || mediaPlayer != null || playbackState.getModel() == null) {
            return;
        }
        try {
            mediaPlayer = new VastMediaPlayer();
            mediaPlayer.setSurfaceTexture(surface);
            mediaPlayer.setDataSource(UrlUtils.toDataSource(
                    playbackState.getModel().getMediaUrl(getContext())));
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reports the error against the model and clears the field, so a later play can try
            // again.
            VastController.trackErrors(playbackState.getModel());
            mediaPlayer = null;
        }
    }

    /**
     * Stops playing and hands the position back to the controller; notify marks it paused.
     */
    void hideControls(boolean notify) {
        playWanted = false;
        if (mediaPlayer != null) {
            // The position is read before release, because the player cannot be queried after it.
            playbackState.setPosition(mediaPlayer.getCurrentPosition());
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (notify) {
            playbackState.setPaused(true);
        }
    }

    boolean isShowing() {
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    void setSmallViewClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Each change is posted, so changes run on the main thread in the order they were requested.
     */
    void changeState(int state, boolean notify) {
        handler.post(new VisibilityUpdater(this, state, notify));
    }

    void updateState(int state, boolean notify) {
        changeState(state, notify);
    }

    /**
     * The maximum is set to the duration, so the bar shows position against the whole video.
     */
    void updateProgress(int position) {
        progressBar.setMax(duration);
        progressBar.setProgress(position);
    }

    /**
     * The user closed the mini player.
     */
    void onCloseButtonClick(int state, boolean notify) {
        changeState(state, notify);
    }

    void release() {
        // Saves the position without marking the controller paused, then detaches the view if it
        // has a parent.
        hideControls(false);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing marks the view as clicked and the ad as skippable, then requests state 1 with
        // notify set.
        setSmallViewClicked(true);
        playbackState.setSkippable(true);
        onCloseButtonClick(1, true);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        // A surface that arrives after showControls starts the deferred playback here.
        if (playWanted) {
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surface = null;
        // Returning true lets the TextureView release the SurfaceTexture. With the field cleared,
        // play waits for a new surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
