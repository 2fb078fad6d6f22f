/*
 * Draws an ad-loading screen. init rescales the layout values, decodes six drawables, builds the
 * paints and starts both the first progress animation and SpinThread. The animation listeners and
 * SpinThread write progress, rotationAngle and the paints' alpha, and drawContent reads them on
 * each draw, so the UI thread and the spin thread share these fields. The finished flag, set by
 * ReadyAnimatorListener or on detach, stops the spin thread.
 */
package com.telbenex.launcher.theme;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.cm.net.DensityUtils;

/**
 * Draws a bar that fills with progress, a logo above it and three images spinning above that. The
 * bar fills to 0.8 over 2 s from construction. show() carries it on to 1.0, fades the spinners out
 * and the logo in, and then calls back.
 */
public class LoadingView extends View {

    // Resources
    private Bitmap  spinBitmap,
                    leftSpinBitmap,
                    rightSpinBitmap,
                    centerBitmap,
                    headerBitmap,
                    ninePatchBitmap;
    
    /**
     * Built in init from the mask bitmap's nine-patch chunk. drawContent stretches it across
     * progressRect to draw the bar.
     */
    private NinePatch progressPatch;
    private String loadingText;
    
    // Layout parameters
    private float   topSpinGap = 8.5f,
                    leftSpinOffset = 16f,
                    leftSpinXGap = 4,
                    rightSpinOffset = 5,
                    rightSpinXOffset = -3,
                    headerGap = 30,
                    textGap = 10,
                    textSize = 12;
    
    /**
     * Spin angle in degrees, which stays from 0 to 360. advanceRotation changes it on the spin
     * thread and drawContent reads it.
     */
    private float   rotationAngle = 0;
    
    /**
     * These matrices are reset and rebuilt on each draw, so onDraw does not allocate them.
     */
    private Matrix  topSpinMatrix = new Matrix(),
                    leftSpinMatrix = new Matrix(),
                    rightSpinMatrix = new Matrix(),
                    centerMatrix = new Matrix(),
                    headerMatrix = new Matrix();
    private RectF   progressRect = new RectF();
    /**
     * Package-visible so the fade listeners can change the alpha: spinPaint for the three spinners
     * and headerPaint for the logo.
     */
    Paint  spinPaint,
            headerPaint;
    private Paint  bitmapPaint,
                    textPaint;
    
    /**
     * How full the bar is. The first animation moves it from 0 to 0.8 and show's animation from
     * 0.8 to 1.0.
     */
    float        progress = 0f;
    /**
     * Set when the entrance animation ends or the view is detached; this ends SpinThread's loop.
     */
    boolean      finished = false;
    
    /**
     * Started in init(), so every constructed view spins until finished is set or it is detached.
     */
    Thread       spinThread = new SpinThread(this);
    
    public LoadingView(Context context) {
        this(context, null);
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init();
    }
    
    /**
     * The listener only stores the value, so new values appear on the redraws that SpinThread
     * requests.
     */
    private void startProgressAnimation() {
        ValueAnimator firstAnimator = ValueAnimator.ofFloat(0f, 0.8f);
        firstAnimator.setDuration(2000);
        firstAnimator.start();
        firstAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    /**
     * Runs two 250 ms animators one after the other: the spinners fade to zero, then the logo
     * fades in. The 500 ms total matches the entrance animation.
     */
    private void fadeTransition(final CompletionCallback cb) {

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new FadeOutUpdateListener(this));
        ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1.0f);
        animator2.setDuration(250);
        animator2.addUpdateListener(new FadeInUpdateListener(this));
        
        // before() makes animator2 start only after animator has ended.
        animatorSet.play(animator).before(animator2);
        animatorSet.start();
        animatorSet.addListener(new DismissAnimatorListener(this, cb));
    }
    
    private void init() {
        
        // Each layout value is scaled here in place by DensityUtils.toPx. A second call to init
        // would scale the values again.
        this.topSpinGap = DensityUtils.toPx(topSpinGap);
        this.leftSpinOffset = DensityUtils.toPx(leftSpinOffset);
        this.leftSpinXGap = DensityUtils.toPx(leftSpinXGap);
        this.rightSpinOffset = DensityUtils.toPx(rightSpinOffset);
        this.rightSpinXOffset = DensityUtils.toPx(rightSpinXOffset);
        this.headerGap = DensityUtils.toPx(headerGap);
        this.textGap = DensityUtils.toPx(textGap);
        this.textSize = DensityUtils.toPx(textSize);
        
        setBackgroundColor(android.graphics.Color.WHITE);

        spinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_spin_image);
        leftSpinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_spin_left_image);
        rightSpinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_spin_right_image);
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_center_bg);
        ninePatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_progress_mask);
        headerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_loading_theme_logo);
        // The chunk is read from the decoded mask resource, so the bar stretches only the regions
        // the nine-patch marks.
        progressPatch = new NinePatch(ninePatchBitmap, ninePatchBitmap.getNinePatchChunk(), null);

        loadingText = getResources().getString(R.string.hint_load_queue);
        
        spinPaint = new Paint();
        spinPaint.setAntiAlias(true);
        
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#99333333"));
        // The logo starts fully transparent and shows only through the fade-in in fadeTransition.
        headerPaint.setAlpha(0);
        
        // Both start when the view is constructed, before it is attached or measured.
        startProgressAnimation();
        spinThread.start();
    }
    
    private void drawContent(Canvas canvas) {
    	
    	// Integer division drops the odd pixel: a view height of 101 and a bitmap height of 50
    	// give a top of 25.
    	float centerTop = (getHeight() - centerBitmap.getHeight()) / 2;
        float centerLeft = (getWidth() - centerBitmap.getWidth()) / 2;

        // Center image
        centerMatrix.reset();
        centerMatrix.postTranslate(centerLeft, centerTop);
        canvas.drawBitmap(centerBitmap, centerMatrix, bitmapPaint);
        
        // Nine patch progress bar
        float progress = this.progress < 0.02f ? 0.02f : this.progress;
        // Progress has a floor of 0.02, so the bar is never zero width. A 200 px bitmap at
        // progress 0.5 puts the right edge 100 px past centerLeft.
        progressRect.left = centerLeft;
        progressRect.right = progress * centerBitmap.getWidth() + centerLeft;
        progressRect.top = centerTop;
        progressRect.bottom = centerTop + centerBitmap.getHeight();
        progressPatch.draw(canvas, progressRect);

        // Loading text
        float textTop = centerTop + centerBitmap.getHeight() + textGap;
        float textWidth = textPaint.measureText(loadingText);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Moves the baseline down by the full line height (bottom minus top), so the text sits
        // below textGap.
        textTop = textTop + fm.bottom - fm.top;
        float textLeft = (getWidth() - textWidth) / 2;
        canvas.drawText(loadingText, textLeft, textTop, textPaint);

        // Theme logo
        float headerTop = centerTop - headerGap - headerBitmap.getHeight();
        float headerLeft = (getWidth() - headerBitmap.getWidth()) / 2;
        headerMatrix.reset();
        headerMatrix.postTranslate(headerLeft, headerTop);
        canvas.drawBitmap(headerBitmap, headerMatrix, headerPaint);

        // Top spin image
        float spinTop = centerTop - topSpinGap - spinBitmap.getHeight();
        float spinLeft = (getWidth() - spinBitmap.getWidth()) / 2;
        float spinImageCenterX = spinBitmap.getWidth() / 2;
        float spinImageCenterY = spinBitmap.getHeight() / 2;

        topSpinMatrix.reset();
        // Rotates about the image centre: it moves the centre to the origin, rotates, moves it
        // back, then translates to the drawing position.
        topSpinMatrix.postTranslate(-spinImageCenterX, -spinImageCenterY);
        // Using 360 minus the angle turns the top spinner the opposite way to the two side
        // spinners.
        topSpinMatrix.postRotate(360 - rotationAngle);
        topSpinMatrix.postTranslate(spinImageCenterX, spinImageCenterY);
        topSpinMatrix.postTranslate(spinLeft, spinTop);
        canvas.drawBitmap(spinBitmap, topSpinMatrix, spinPaint);
        
        // Left spin image
        spinTop = spinTop - leftSpinBitmap.getHeight() + leftSpinOffset;
        // The left spinner's right edge sits leftSpinXGap left of the centre line. Its top is
        // above the top spinner, overlapping it by leftSpinOffset.
        spinLeft = getWidth() / 2 - leftSpinBitmap.getWidth() - leftSpinXGap;
        spinImageCenterX = leftSpinBitmap.getWidth() / 2;
        spinImageCenterY = leftSpinBitmap.getHeight() / 2;

        leftSpinMatrix.reset();
        leftSpinMatrix.postTranslate(-spinImageCenterX, -spinImageCenterY);
        leftSpinMatrix.postRotate(rotationAngle);
        leftSpinMatrix.postTranslate(spinImageCenterX, spinImageCenterY);
        leftSpinMatrix.postTranslate(spinLeft, spinTop);
        canvas.drawBitmap(leftSpinBitmap, leftSpinMatrix, spinPaint);
        
        // Right spin image
        spinTop = centerTop - topSpinGap - spinBitmap.getHeight() - rightSpinBitmap.getHeight() + rightSpinOffset;
        // The right spinner starts rightSpinXOffset from the centre line, so the negative default
        // shifts it left. It overlaps the top spinner by rightSpinOffset.
        spinLeft = getWidth() / 2 + rightSpinXOffset;
        spinImageCenterX = rightSpinBitmap.getWidth() / 2;
        spinImageCenterY = rightSpinBitmap.getHeight() / 2;

        rightSpinMatrix.reset();
        rightSpinMatrix.postTranslate(-spinImageCenterX, -spinImageCenterY);
        rightSpinMatrix.postRotate(rotationAngle);
        rightSpinMatrix.postTranslate(spinImageCenterX, spinImageCenterY);
        rightSpinMatrix.postTranslate(spinLeft, spinTop);
        canvas.drawBitmap(rightSpinBitmap, rightSpinMatrix, spinPaint);
    }
    
    /**
     * SpinThread calls this on each tick. It adds 3 degrees and wraps to 0 once past 360, so the
     * values run 357, 360, 0, 3.
     */
    final float advanceRotation() {

        rotationAngle += 3.0F;
        if (rotationAngle > 360.0F)
        {
            rotationAngle = 0.0F;
        }
        return rotationAngle;
    }
    
    /**
     * Carries the bar from 0.8 to 1.0 over 500 ms. When it ends, ReadyAnimatorListener calls cb
     * and sets finished.
     */
    private void playEntranceAnimation(final CompletionCallback cb) {
        ValueAnimator secondAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        secondAnimator.setDuration(500);
        secondAnimator.start();
        secondAnimator.addUpdateListener(new SecondProgressUpdateListener(this));
        secondAnimator.addListener(new ReadyAnimatorListener(this, cb));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
    
    /**
     * Play the finish animation.
     */
    public void show(final CompletionCallback cb) {
        
        // cb fires when the entrance animation ends and may be null. The fade runs beside it and
        // ends with it.
        playEntranceAnimation(cb);
        fadeTransition(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // SpinThread checks this flag once per tick of about 10 ms, so it stops soon after detach.
        finished = true;
    }
}
