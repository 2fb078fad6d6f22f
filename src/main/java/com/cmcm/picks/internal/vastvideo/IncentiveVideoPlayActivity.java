/*
 * Plays a VAST ad's video handed over through a static controller. If the controller is not set
 * before the activity starts, the activity finishes at once. Playback is set up only when the
 * TextureView's surface is ready. At that point a VastMediaPlayer is prepared from the ad's chosen
 * media URL, and the prepared and completion listeners take over. The global image downloader
 * fetches companion and icon images into weak references, which updateProgress shows.
 * reportProgress turns a playback position into quartile tracking calls.
 */
package com.cmcm.picks.internal.vastvideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.ImageDownloadListener;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The rewarded player: plays the ad's video to its end from the controller's position, with a
 * progress bar, the seconds left and the companion image or icon, then reports completion and
 * closes.
 */
public class IncentiveVideoPlayActivity extends Activity implements
        TextureView.SurfaceTextureListener {
    /**
     * Static so it can be set before the activity exists. All instances share it, and a later
     * setController replaces it.
     */
    static VastController controller;

    /**
     * Both values are milliseconds, as updateProgress divides by 1000 to show seconds.
     */
    int videoLength;
    int position;
    VastMediaPlayer mediaPlayer;
    ProgressBar progressBar;
    final Runnable progressTask = new IncentiveProgressTask(this);
    /**
     * Weak references let these bitmaps be reclaimed; updateProgress then falls back or leaves the
     * image as it is.
     */
    WeakReference<Bitmap> coverRef;
    WeakReference<Bitmap> imageRef;
    private TextView timeText;
    private ImageView coverView;

    /**
     * Hands over the ad before the activity starts.
     */
    public static void setController(VastController vastController) {
        controller = vastController;
    }

    static void reportProgress(IncentiveVideoPlayActivity activity, int position) {
        // A zero length gives ratio 0 instead of dividing by zero.
        float ratio = activity.videoLength == 0 ? 0 : position / (float) activity.videoLength;
        // Example: length 20000 and position 12000 give a ratio of 0.6, which is MIDPOINT.
        // Position 4000 gives 0.2, so there is no quartile event.
        VastEvent event = ratio >= 0.75f ? VastEvent.THIRDQUARTILE
                : ratio >= 0.5f ? VastEvent.MIDPOINT : ratio >= 0.25f ? VastEvent.FIRSTQUARTILE
                : null;
        if (event != null) {
            // Each call passes only the highest quartile reached.
            controller.trackProgressEvent(event, activity.videoLength, position);
        } else if (position > 0) {
            // Below the first quartile a positive position counts as a show, while position 0
            // sends nothing.
            controller.trackShow(activity.videoLength, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a controller and its ad there is nothing to play.
        if (controller == null || controller.getModel() == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        TextureView texture = new TextureView(this);
        texture.setSurfaceTextureListener(this);
        root.addView(texture);
        coverView = new ImageView(this);
        // Later FrameLayout children draw on top, so the cover (top-left), the time (top-right)
        // and the bar (bottom) all sit over the video.
        root.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        timeText = new TextView(this);
        root.addView(timeText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The horizontal look must be given as a style attribute at construction.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setContentView(root);
        // Images are requested before the surface exists, so they may be ready when playback
        // starts.
        loadCompanionImages();
    }

    private void loadCompanionImages() {
        ImageDownloadListener images = CMAdManagerFactory.getImageDownloadListener();
        // Without a global downloader no images are shown, and playback is unaffected.
        if (images == null) {
            return;
        }
        List<CompanionAd> companions = controller.getModel().getCompanions();
        // Only the first companion and its first image are used.
        if (companions != null && !companions.isEmpty()
                && companions.get(0).getStaticResources() != null) {
            images.getBitmap(companions.get(0).getStaticResources().get(0), true,
                    new IncentiveCoverLoadListener(this));
        }
        String icon = controller.getModel().getStaticResource();
        if (icon != null) {
            images.getBitmap(icon.trim(), true, new IncentiveImageLoadListener(this));
        }
    }

    /**
     * Shows the seconds left, and the companion image, or else the icon, once loaded.
     */
    void updateProgress() {
        // Example: length 30000 and position 12500 leave 17500 ms, shown as 17. The max keeps the
        // value from going below 0 past the end.
        timeText.setText(String.valueOf(Math.max(0, videoLength - position) / 1000));
        Bitmap cover = coverRef == null ? null : coverRef.get();
        // The companion image comes first and the icon is the fallback. If neither is available,
        // the current image is left in place.
        if (cover == null && imageRef != null) {
            cover = imageRef.get();
        }
        if (cover != null) {
            coverView.setImageBitmap(cover);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Any exception while setting up the player reports the ad's VAST errors and closes the
        // screen.
        try {
            mediaPlayer = new VastMediaPlayer();
            mediaPlayer.setSurfaceTexture(surface);
            mediaPlayer.setDataSource(UrlUtils.toDataSource(controller.getModel()
                    .getMediaUrl(this)));
            mediaPlayer.setOnPreparedListener(new IncentivePreparedListener(this));
            mediaPlayer.setOnCompletionListener(new IncentiveCompletionListener(this));
            // prepareAsync returns at once; what happens next is left to the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            VastController.trackErrors(controller.getModel());
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        // Removes any pending progressTask so it does not run against a destroyed activity.
        if (progressBar != null) {
            progressBar.removeCallbacks(progressTask);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field after release keeps the released player from being reached again.
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
