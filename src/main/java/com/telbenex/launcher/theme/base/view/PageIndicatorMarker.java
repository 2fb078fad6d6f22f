/*
 * Cross-fades two stacked images for one indicator dot. Becoming active fades the active image in
 * at full scale and fades the inactive one out. Becoming inactive does the reverse while shrinking
 * the active image to half size. Each change either snaps at once or animates over 175 ms, and the
 * active flag records the requested state without waiting for the animation.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbenex.launcher.theme.base.R;

/**
 * A single dot in a page indicator.  Has two states: active and inactive.
 */
public class PageIndicatorMarker extends FrameLayout {
    private static final String TAG = "PageIndicator";
    private ImageView activeImage;
    private ImageView inactiveImage;
    private boolean active = false;

    private static final int ANIMATION_DURATION = 175;

    public PageIndicatorMarker(Context context) {
        this(context, null);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The children are looked up only here, so setDrawables, setActive and setInactive need the
     * marker to be inflated from a layout holding views with ids active and inactive.
     */
    @Override protected void onFinishInflate() {
        activeImage = (ImageView) findViewById(R.id.active);
        inactiveImage = (ImageView) findViewById(R.id.inactive);
    }

    void setDrawables(int activeId, int inactiveId) {
        Resources resources = getResources();
        activeImage.setImageDrawable(resources.getDrawable(activeId));
        inactiveImage.setImageDrawable(resources.getDrawable(inactiveId));
    }

    void setActive(boolean immediate) {
        if (immediate) {
            // Running animations are cancelled first so that a pending fade cannot overwrite the
            // values set directly below.
            activeImage.animate().cancel();
            activeImage.setAlpha(1f);
            activeImage.setScaleX(1);
            activeImage.setScaleY(1);

            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(0f);
        } else {
            activeImage.animate()
                    .alpha(1f)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(ANIMATION_DURATION)
                    .start();

            inactiveImage.animate()
                    .alpha(0f)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
        active = true;
    }

    boolean isActive() {
        return active;
    }

    void setInactive(boolean immediate) {
        if (immediate) {
            inactiveImage.animate().cancel();
            inactiveImage.setAlpha(1f);

            activeImage.animate().cancel();
            activeImage.setAlpha(0f);
            // Half scale matches the size setActive grows from, so the animated path always scales
            // between 0.5 and 1.
            activeImage.setScaleX(.5f);
            activeImage.setScaleY(.5f);
        } else {
            inactiveImage.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .start();

            activeImage.animate()
                    .alpha(0f)
                    .scaleX(.5f)
                    .scaleY(.5f)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
        active = false;
    }
}
