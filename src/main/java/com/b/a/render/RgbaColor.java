/*
 * Stores an RGBA color as four shorts, normally 0 to 255, plus a float buffer with the same color
 * scaled to 0..1. Setters change only the shorts and mark dirty. The buffer is filled at
 * construction and refreshed only by updateBuffer, so call updateBuffer after a change and before
 * reading getBuffer.
 */
package com.b.a.render;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import com.scene3d.engine.data.values.Color2;
import com.scene3d.engine.events.DirtyListener;
import com.b.a.util.EventCoords;

public class RgbaColor extends DirtyNotifier {
    private short red;
    private short green;
    private short blue;
    private short alpha;
    private FloatBuffer buffer;

    /**
     * Each int is narrowed with a cast and not clamped, so 300 stays 300 and later becomes about
     * 1.18 in the buffer.
     */
    public RgbaColor(int red, int green, int blue, int alpha, DirtyListener listener) {
        super(listener);
        this.red = ((short) red);
        this.green = ((short) green);
        this.blue = ((short) blue);
        this.alpha = ((short) alpha);
        this.buffer = createBuffer();
        markDirty();
    }

    public RgbaColor(DirtyListener listener) {
        super(listener);
        // With no color given, all four components are 255, which is opaque white and maps to 1.0
        // in the buffer.
        this.alpha = 255;
        this.blue = 255;
        this.green = 255;
        this.red = 255;

        this.buffer = createBuffer();
        markDirty();
    }

    public RgbaColor(short red, short green, short blue, short alpha, DirtyListener listener) {
        super(listener);
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.buffer = createBuffer();
        markDirty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("r:").append(this.red);
        builder.append(", g:").append(this.green);
        builder.append(", b:").append(this.blue);
        builder.append(", a:").append(this.alpha);

        return builder.toString();
    }

    public void setBlue(short blue) {
        this.blue = blue;
        markDirty();
    }

    // components are normalized from 0..255 to 0..1
    public FloatBuffer createBuffer() {
        // Every call returns a new createFloatBuffer result, but only the constructors keep it;
        // updateBuffer later rewrites that stored buffer in place.
        return EventCoords.createFloatBuffer(getRed() / 255.0F, getGreen() / 255.0F, getBlue() / 255.0F, getAlpha() / 255.0F);
    }

    public short getBlue() {
        return this.blue;
    }

    public void updateBuffer() {
        writeBuffer(this.buffer);
    }

    public Color2 toColor() {
        return new Color2(this.red, this.green, this.blue, this.alpha);
    }

    public void setAlpha(short alpha) {
        this.alpha = alpha;
        markDirty();
    }

    public short getAlpha() {
        return this.alpha;
    }

    public short getRed() {
        return this.red;
    }

    public FloatBuffer getBuffer() {
        return this.buffer;
    }

    public short getGreen() {
        return this.green;
    }

    /**
     * The ints are narrowed to short before the short overload runs, so the whole change fires a
     * single markDirty.
     */
    public void setRgba(int red, int green, int blue, int alpha) {
        setRgba((short) red, (short) green, (short) blue, (short) alpha);
    }

    // unpacks a 0xAARRGGBB value
    public void setArgb(long argb) {
        // For 0x80FF4000 the shifts give alpha 128, red 255, green 64 and blue 0; each shift runs
        // before the mask, so each line keeps exactly one byte.
        this.alpha = ((short) (int) (0xFFL & argb >> 24));
        this.red = ((short) (int) (0xFFL & argb >> 16));
        this.green = ((short) (int) (0xFFL & argb >> 8));
        this.blue = ((short) (int) (0xFFL & argb));
        markDirty();
    }

    public void setColor(Color2 c) {
        setRgba(c.r, c.g, c.b, c.a);
    }

    /**
     * Writes the normalized components at indices 0 to 3 and rewinds to position 0 afterwards, so
     * the next reader starts at red; the target needs room for at least four floats.
     */
    public void writeBuffer(FloatBuffer target) {
        ((Buffer) target).position(0);
        target.put(getRed() / 255.0F);
        target.put(getGreen() / 255.0F);
        target.put(getBlue() / 255.0F);
        target.put(getAlpha() / 255.0F);
        ((Buffer) target).position(0);
    }

    public void setRed(short red) {
        this.red = red;
        markDirty();
    }

    public void setRgba(short red, short green, short blue, short alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        markDirty();
    }

    public void setGreen(short green) {
        this.green = green;
        markDirty();
    }
}
