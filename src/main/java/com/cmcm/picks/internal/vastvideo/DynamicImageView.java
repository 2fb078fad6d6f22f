/*
 * Shows its image with a matrix scale type, so only imageMatrix, once pushed through applyMatrix,
 * places the image. Touches go to a single ImageGestureHandler. While the view is attached, that
 * handler also gets accelerometer readings and has its animation running, and detaching stops
 * both.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A panorama image that pans when dragged and, while on screen, when the device tilts.
 */
public class DynamicImageView extends ImageView {
    final Matrix imageMatrix = new Matrix();
    private final ImageGestureHandler gestures = new ImageGestureHandler(this);

    public DynamicImageView(Context context) {
        super(context);
        // MATRIX is needed for setImageMatrix to take effect; the other scale types compute their
        // own matrix.
        setScaleType(ScaleType.MATRIX);
    }

    final void applyMatrix() {
        setImageMatrix(imageMatrix);
        invalidate();
    }

    final void postOnAnimationCompat(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(
                Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, registration is skipped, but the handler's animation still
        // starts.
        if (accelerometer != null) {
            sensors.registerListener(gestures, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        gestures.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation stops and the sensor listener is removed before the view detaches, so
        // nothing keeps driving a view that is off screen.
        gestures.stopAnimation();
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE))
                .unregisterListener(gestures);
        super.onDetachedFromWindow();
    }
}
