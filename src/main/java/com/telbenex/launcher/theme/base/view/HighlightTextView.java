/*
 * A TextView that, on refresh(), runs a 1.2-second ValueAnimator from 0 to 1 and, while it runs,
 * draws overlayBitmap over the text. onSizeChanged prepares that overlay at view size and a square
 * shine bitmap of side h holding a horizontal gradient; each animation frame goes to a
 * HighlightAnimatorListener built with this view. When the animation ends the overlay is cleared,
 * the text paint's alpha is set back to 255 and the view is redrawn.
 */
package com.telbenex.launcher.theme.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The apply button: refresh() sweeps a shine across it while its label fades out and back.
 */
public class HighlightTextView extends TextView {
    /**
     * Length of one sweep; refresh() always starts a full new sweep.
     */
    private static final long SWEEP_MS = 1200;

    Rect srcRect;
    Rect dstRect;
    Bitmap bitmap;
    Bitmap overlayBitmap;
    Drawable highlightDrawable;
    /**
     * The view's own TextPaint, so changing its alpha changes how the label draws.
     */
    TextPaint textView;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = getPaint();
        // A faint translucent white.
        highlightDrawable = new ColorDrawable(0x22FFFFFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size skips setup, so bitmap stays null and refresh() does nothing until the view
        // has a real size.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Rebuilt at each size change to match the view; e.g. a 300x80 view gets a 300x80 overlay
        // and an 80x80 shine.
        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap = Bitmap.createBitmap(Math.max(1, h), h, Bitmap.Config.ARGB_8888);
        Paint shine = new Paint();
        // The gradient spans h pixels left to right, clear at both edges and brightest in the
        // middle.
        shine.setShader(new LinearGradient(0, 0, h, 0, new int[] {
                Color.TRANSPARENT, 0xAAFFFFFF, Color.TRANSPARENT }, null, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, h, h, shine);
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // dstRect starts as the same object as srcRect, so changing one changes the other until
        // dstRect is reassigned.
        dstRect = srcRect;
    }

    public void refresh() {
        if (bitmap == null) {
            return;
        }
        if (animator != null) {
            // Cancelling also fires the old run's end listener, which clears the overlay and
            // restores alpha before the new sweep starts.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MS);
        animator.addUpdateListener(new HighlightAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both when the sweep finishes and when it is cancelled, through refresh() or
                // stop().
                overlayBitmap.eraseColor(Color.TRANSPARENT);
                textView.setAlpha(255);
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn only while a sweep runs; afterwards just the text is drawn.
        if (overlayBitmap != null && animator != null && animator.isRunning()) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }
}
