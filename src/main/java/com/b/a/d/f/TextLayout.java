/*
 * setText splits the text on newlines and measures the widest line and the total height with the
 * current paint. buildBitmap calls setText and then draws each line into a bitmap of exactly that
 * size. Font settings must be made before setText or buildBitmap for the sizes to match them.
 */
package com.b.a.d.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Lays text out in lines and draws it into a bitmap; width and height are those of the last
 * layout, in pixels.
 */
public class TextLayout {
    public int width;
    public int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private int fontStyle = Typeface.NORMAL;
    private boolean bold;
    private String[] lines = new String[0];

    public TextLayout() {
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
    }

    public void setFontSize(int size) {
        paint.setTextSize(size);
    }

    public void setFontColor(int color) {
        paint.setColor(color);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        applyTypeface();
    }

    public void setUnderline(boolean underline) {
        paint.setUnderlineText(underline);
    }

    public void setFontStyle(int style) {
        fontStyle = style;
        applyTypeface();
    }

    /**
     * 0 uses the font's own line spacing.
     */
    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    private void applyTypeface() {
        // Bold is kept apart from the style, so turning it on or off does not lose an italic style
        // set earlier.
        paint.setTypeface(Typeface.defaultFromStyle(bold ? fontStyle | Typeface.BOLD : fontStyle));
    }

    private int lineStep() {
        // Font spacing is rounded up: 28.1 pixels becomes a step of 29.
        return lineHeight > 0 ? lineHeight : (int) Math.ceil(paint.getFontSpacing());
    }

    public void setText(String text) {
        // A split limit of -1 keeps trailing empty lines, so "a" followed by a newline makes two
        // lines and counts two line heights.
        lines = text == null || text.isEmpty() ? new String[0] : text.split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        width = (int) Math.ceil(widest);
        height = lines.length * lineStep();
    }

    /**
     * The text drawn on a transparent bitmap, or null when there is nothing to draw.
     */
    public Bitmap buildBitmap(String text) {
        setText(text);
        // Empty text gives height 0 and blank lines give width 0; either case skips the bitmap.
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first baseline sits one ascent below the top, so the tallest glyphs start at y 0.
        float baseline = -paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, 0, baseline, paint);
            baseline += lineStep();
        }
        return bitmap;
    }
}
