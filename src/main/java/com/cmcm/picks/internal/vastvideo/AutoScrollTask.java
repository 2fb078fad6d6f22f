/*
 * Pans an image view in response to tilt values read from its owning ImageGestureHandler, one step
 * per animation frame. Each run compares the owner's tiltX and tiltY with a slowly chasing
 * reference point, translates the view's image matrix by a fixed speed on each axis, and reposts
 * itself until stop() is called.
 */
package com.cmcm.picks.internal.vastvideo;

class AutoScrollTask implements Runnable {
    /**
     * Reference point that follows the owner's tilt by step per frame; the view moves only while
     * the tilt is more than deadZone away from it.
     */
    private float currentX;
    private float currentY;
    private float deadZone;
    final ImageGestureHandler owner;
    private float maxOffset;
    private float speed;
    private boolean stopped;
    private float step;


    public AutoScrollTask(ImageGestureHandler imageGestureHandler) {
        this.owner = imageGestureHandler;
        this.currentX = 0.0f;
        this.currentY = 0.0f;
        this.stopped = false;
        this.speed = 8.0f;
        this.step = 0.1f;
        this.deadZone = 0.5f;
        this.maxOffset = 2.0f;
    }

    public void run() {
        if (!this.stopped) {
            float dx;
            // Example with the defaults: tiltX 1.0 and currentX 0 differ by 1.0, so dx is 8 and
            // currentX becomes 0.1; after about five frames the gap falls to 0.5 and movement on
            // this axis stops.
            if (this.owner.tiltX - this.currentX > this.deadZone) {
                dx = this.speed;
                this.currentX += this.step;
            } else if (this.owner.tiltX - this.currentX < (-this.deadZone)) {
                dx = -this.speed;
                this.currentX -= this.step;
            } else {
                dx = 0.0f;
            }
            float dy;
            if (this.owner.tiltY - this.currentY > this.deadZone) {
                dy = this.speed;
                this.currentY += this.step;
            } else if (this.owner.tiltY - this.currentY < (-this.deadZone)) {
                dy = -this.speed;
                this.currentY -= this.step;
            } else {
                dy = 0.0f;
            }
            // Once the reference has caught up, a tilt beyond maxOffset (2.0) keeps the view
            // moving every frame, so tiltX 3.0 scrolls on instead of settling.
            if (dx == 0.0f) {
                if (this.owner.tiltX > this.maxOffset) {
                    dx = this.speed;
                } else if (this.owner.tiltX < (-this.maxOffset)) {
                    dx = -this.speed;
                }
            }
            if (dy == 0.0f) {
                if (this.owner.tiltY > this.maxOffset) {
                    dy = this.speed;
                } else if (this.owner.tiltY < (-this.maxOffset)) {
                    dy = -this.speed;
                }
            }
            // In landscape the tilt axes are swapped relative to the image
            if (VastUtils.isLandscape(this.owner.imageView.getContext())) {
                float swap = dx;
                dx = dy;
                dy = swap;
            }
            // The translation accumulates on imageMatrix, so each frame adds to the previous
            // offset.
            this.owner.imageView.imageMatrix.postTranslate(dx, dy);
            this.owner.imageView.applyMatrix();
            this.owner.imageView.postOnAnimationCompat(this.owner.imageView, this);
        }
    }

    /**
     * Takes effect on the next run, which then neither moves the view nor reposts itself.
     */
    public void stop() {
        this.stopped = true;
    }
}
