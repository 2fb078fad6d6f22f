/*
 * Does the same as ProgressUpdateListener, but for show's 0.8 to 1.0 animation, and writes the
 * same progress field.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class SecondProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    SecondProgressUpdateListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.progress = Float.parseFloat(animation.getAnimatedValue().toString());
    }
}
