package com.b.a.a.a;

/**
 * A colour with channels from 0 to 1; opaque white by default.
 */
public class Color2 {
    public float red = 1f;
    public float green = 1f;
    public float blue = 1f;
    public float alpha = 1f;

    public Color2() {
    }

    /**
     * Channels from 0 to 255.
     */
    public Color2(int red, int green, int blue, int alpha) {
        this.red = red / 255f;
        this.green = green / 255f;
        this.blue = blue / 255f;
        this.alpha = alpha / 255f;
    }

    public void setColor(int argb) {
        alpha = (argb >>> 24) / 255f;
        red = ((argb >> 16) & 0xff) / 255f;
        green = ((argb >> 8) & 0xff) / 255f;
        blue = (argb & 0xff) / 255f;
    }
}
