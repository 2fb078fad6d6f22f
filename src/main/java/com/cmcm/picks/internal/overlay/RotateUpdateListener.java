/*
 * Applies each animated integer from the shake animator as the gift box view's rotation in degrees
 * and redraws it.
 */
package com.cmcm.picks.internal.overlay;

import android.animation.ValueAnimator;

class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    RotateUpdateListener(final GiftBoxTipsView tipsView){
        this.tipsView = tipsView;
    }
    final GiftBoxTipsView tipsView;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        tipsView.setRotation(value);
        tipsView.invalidate();
    }  
}
