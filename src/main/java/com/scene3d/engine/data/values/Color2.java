/*
 * A mutable four-channel colour whose public short fields are set by the constructor and can be
 * changed directly.
 */
package com.scene3d.engine.data.values;

/**
 * A colour with channels from 0 to 255.
 */
public class Color2 {
    public short r;
    public short g;
    public short b;
    public short a;

    public Color2(short r, short g, short b, short a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
