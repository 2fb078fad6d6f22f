/*
 * Fades out the spinners. On each frame it sets spinPaint's alpha to the animated value times 255,
 * rounded, so 1.0 gives 255 and 0.2 gives 51.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    FadeOutUpdateListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = Float.parseFloat(animation.getAnimatedValue().toString());
        owner.spinPaint.setAlpha(Math.round(val * 255.0f));
    }
}
