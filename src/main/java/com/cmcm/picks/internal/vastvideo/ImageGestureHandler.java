/*
 * Drags a DynamicImageView's image with any number of fingers and keeps the latest tilt readings
 * from a sensor. Each touch event is reduced to the centroid of its pointers. The centroid's
 * movement between events is added to the view's imageMatrix and applied. Tilt values are stored
 * in package-visible fields. startAnimation and stopAnimation keep at most one AutoScrollTask
 * posted on the view.
 */
package com.cmcm.picks.internal.vastvideo;

import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.MotionEvent;
import android.view.VelocityTracker;

final class ImageGestureHandler implements SensorEventListener {
    final DynamicImageView imageView;
    float tiltX;
    float tiltY;
    AutoScrollTask scrollAnimator;
    private float lastPointerCount;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    ImageGestureHandler(DynamicImageView view) {
        imageView = view;
        tiltX = 0.0f;
        tiltY = 0.0f;
    }

    /**
     * Does nothing while an animator is already posted, so repeated calls never stack tasks.
     */
    final void startAnimation() {
        if (scrollAnimator == null) {
            scrollAnimator = new AutoScrollTask(this);
            imageView.postOnAnimation(scrollAnimator);
        }
    }

    final void stopAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.stop();
            imageView.removeCallbacks(scrollAnimator);
            // Clearing the field lets the next startAnimation create and post a fresh task.
            scrollAnimator = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first two sensor axes are kept, and each reading overwrites the previous one.
        tiltX = event.values[0];
        tiltY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public boolean onTouchEvent(MotionEvent event) {
        float touchX = 0.0f;
        float touchY = 0.0f;
        int pointerCount = event.getPointerCount();
        for (int index = 0; index < pointerCount; index++) {
            touchX += event.getX(index);
            touchY += event.getY(index);
        }
        // Averaging gives the centroid: fingers at (100,200) and (300,400) yield (200,300).
        touchX /= pointerCount;
        touchY /= pointerCount;
        // When a finger is added or lifted, the centroid jumps. The anchor is reset to the new
        // centroid and the drag restarts, so the image is not translated by that jump.
        if (pointerCount != lastPointerCount) {
            dragging = false;
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            lastX = touchX;
            lastY = touchY;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                lastX = touchX;
                lastY = touchY;
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Zero makes the first event of the next gesture count as a pointer-count change.
                lastPointerCount = 0.0f;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float translateX = touchX - lastX;
                float translateY = touchY - lastY;
                if (!dragging) {
                    double d = Math.sqrt(translateX * translateX + translateY * translateY);
                    // Any nonzero movement starts a drag; there is no minimum distance.
                    dragging = d > 0.0D;
                }
                if (dragging) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        // The translation is the centroid delta since the last applied move. For
                        // example, a move from (200,300) to (210,290) shifts the image by
                        // (10,-10).
                        imageView.imageMatrix.postTranslate(translateX, translateY);
                        imageView.applyMatrix();
                    }
                    lastX = touchX;
                    lastY = touchY;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is reported as consumed.
        return true;
    }
}
