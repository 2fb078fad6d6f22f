/*
 * Copies each value of the 0 to 0.8 progress animation into the owner's progress field, which
 * drawContent reads on its next draw.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    ProgressUpdateListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.progress = Float.parseFloat(animation.getAnimatedValue().toString());
    }
}
