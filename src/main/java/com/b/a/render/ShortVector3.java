package com.b.a.render;

/**
 * Plain holder; fields are public and set directly.
 */
public class ShortVector3 {
    public short x;
    public short y;
    public short z;

    /**
     * Casting drops all but the low 16 bits, so 40000 becomes -25536.
     */
    public ShortVector3(int paramInt1, int paramInt2, int paramInt3) {
        this.x = ((short) paramInt1);
        this.y = ((short) paramInt2);
        this.z = ((short) paramInt3);
    }

    public ShortVector3(short paramShort1, short paramShort2, short paramShort3) {
        this.x = paramShort1;
        this.y = paramShort2;
        this.z = paramShort3;
    }
}
