/*
 * Holds three shorts; the int constructor narrows without a range check, so 40000 becomes -25536.
 */
package com.b.a.render;

public class ShortVector3 {
    public short x;
    public short y;
    public short z;

    public ShortVector3(int x, int y, int z) {
        this.x = ((short) x);
        this.y = ((short) y);
        this.z = ((short) z);
    }

    public ShortVector3(short x, short y, short z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
