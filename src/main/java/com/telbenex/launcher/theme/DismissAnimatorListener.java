/*
 * Listens to an animation and acts only when it ends, calling the stored callback if one was
 * given. Start, repeat and cancel events do nothing here.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;

class DismissAnimatorListener implements Animator.AnimatorListener {
    final CompletionCallback cb;
    final LoadingView owner;

    DismissAnimatorListener(LoadingView owner, CompletionCallback cb) {
        this.owner = owner;
        this.cb = cb;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null check lets LoadingView's fade pass no callback. Animator also calls
        // onAnimationEnd after a cancel, so the callback fires in that case too.
        if (this.cb != null) {
            this.cb.onFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
