/*
 * Keeps the gift box shake looping: each time a run ends it starts the same shared animator again
 * and sets a 2000 ms start delay; the other callbacks do nothing.
 */
package com.cmcm.picks.internal.overlay;

import android.animation.Animator;

class ShakeLoopListener implements Animator.AnimatorListener {
    
    final GiftBoxTipsView tipsView;

    ShakeLoopListener(final GiftBoxTipsView tipsView){
        this.tipsView = tipsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipsView.shakeAnimator.start();
        tipsView.shakeAnimator.setStartDelay(2000);
        
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }   
}
