/*
 * When the final progress animation ends, calls the given callback if there is one. It then sets
 * the owner's finished flag, which stops SpinThread's loop.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;

class ReadyAnimatorListener implements Animator.AnimatorListener {
    final CompletionCallback cb;
    final LoadingView owner;

    ReadyAnimatorListener(LoadingView owner, CompletionCallback cb) {
        this.owner = owner;
        this.cb = cb;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cb != null) {
            cb.onFinished();
        }
        // This is set after the callback, so the spinners keep turning while the callback runs.
        owner.finished = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
