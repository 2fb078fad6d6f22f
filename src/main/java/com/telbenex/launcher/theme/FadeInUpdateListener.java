/*
 * Fades in the logo. On each frame it turns the animated fraction into a 0–255 alpha on the
 * owner's headerPaint, so 0.5 rounds to 128.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    FadeInUpdateListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = Float.parseFloat(animation.getAnimatedValue()
                .toString());
        owner.headerPaint.setAlpha(Math.round(val * 255.0f));
    }
}
