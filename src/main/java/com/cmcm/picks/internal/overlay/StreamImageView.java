/*
 * Decodes a stream first as an android.graphics.Movie. If that gives a playable animation, onDraw
 * draws it frame by frame, scaled to the view. Otherwise the stream is rewound and shown as a
 * bitmap. Animation time counts from the first draw and loops over the movie's duration. A click
 * can freeze the current frame, and a width ratio can fix the height.
 */
package com.cmcm.picks.internal.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Shows an image read from a stream, playing it when it is an animated GIF. With click-stop set,
 * a click stops the animation on its current frame.
 */
public class StreamImageView extends ImageView {
    /**
     * Null means the view is in bitmap mode.
     */
    private Movie movie;
    /**
     * Uptime of the first movie draw; 0 until that draw happens.
     */
    private long movieStart;
    private boolean clickStop;
    private boolean stopped;
    /**
     * Zero or less leaves the normal measured height.
     */
    private double widthStandard;

    public StreamImageView(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to fill the view exactly.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setClickStop(boolean clickStop) {
        this.clickStop = clickStop;
    }

    /**
     * Makes the height this ratio of the width.
     */
    public void setUseWidthStandard(double ratio) {
        widthStandard = ratio;
    }

    /**
     * False when the stream holds no image.
     */
    public boolean loadStream(InputStream input) {
        BufferedInputStream in = new BufferedInputStream(input);
        // Marking with the largest limit lets reset rewind however far Movie.decodeStream has
        // read.
        in.mark(Integer.MAX_VALUE);
        try {
            Movie decoded = Movie.decodeStream(in);
            // Only a movie with positive duration and width counts as animated. Anything else goes
            // down the bitmap path.
            if (decoded != null && decoded.duration() > 0 && decoded.width() > 0) {
                movie = decoded;
                return true;
            }
            in.reset();
        } catch (Exception e) {
            // If the stream cannot be rewound it cannot be read again, so the load fails.
            try {
                in.reset();
            } catch (Exception ignored) {
                return false;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return false;
        }
        setImageBitmap(bitmap);
        return true;
    }

    @Override
    public boolean performClick() {
        if (clickStop) {
            // The flag is only ever set here, so once frozen the animation stays on its current
            // frame.
            stopped = true;
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthStandard > 0) {
            // Example: measured width 720 with ratio 0.5 gives height 360.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * widthStandard));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        if (!stopped) {
            // Example: duration 1000 and 2500 ms since the first draw gives frame time 500.
            // Duration is known to be positive from loadStream.
            movie.setTime((int) ((now - movieStart) % movie.duration()));
        }
        canvas.save();
        // Maps movie pixels onto the view; a movie 200 wide in a view 400 wide is drawn at 2x.
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!stopped) {
            // Asks for a redraw on the next frame while playing; once stopped, the last frame
            // stays on screen.
            postInvalidateOnAnimation();
        }
    }
}
