/*
 * Drives a sweeping highlight on a HighlightTextView. Each animation frame repaints the view's
 * overlay bitmap with the highlight drawable shifted by the animated fraction, fades the text out
 * late in the sweep, and invalidates the view.
 */
package com.telbenex.launcher.theme.base.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

class HighlightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final HighlightTextView view;

    HighlightAnimatorListener(HighlightTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Written this way it also rejects NaN, which a plain value > 1 check would let through.
        if (!(value <= 1.0f)) {
            return;
        }
        if (view.srcRect == null) {
            view.srcRect = new Rect(0, 0, view.bitmap.getWidth(), view.bitmap.getHeight());
        }
        int totalWidth = view.bitmap.getWidth() + view.getWidth() + view.bitmap.getWidth();
        int start = (int) (totalWidth * value - view.bitmap.getWidth());
        view.srcRect.offsetTo(start, 0);
        start = (int) (view.bitmap.getWidth() - totalWidth * value);
        Canvas canvas = new Canvas(view.overlayBitmap);
        view.highlightDrawable.setBounds(start, 0, start + view.getWidth(), view.getHeight());
        view.highlightDrawable.draw(canvas);
        if (value < .5f) {
            view.textView.setAlpha(255);
        } else if (value >= .5f && value <= 0.8f) {
            // Falls linearly from 229 at 0.5 to 0 at 0.8, so alpha drops from 255 to 229 in one
            // step as value crosses 0.5.
            view.textView.setAlpha((int) ((value - 0.8f) * -3 * 255));
        } else {
            view.textView.setAlpha(0);
        }
        canvas.drawBitmap(view.bitmap, null, view.dstRect, view.bitmapPaint);
        view.invalidate();
    }
}
