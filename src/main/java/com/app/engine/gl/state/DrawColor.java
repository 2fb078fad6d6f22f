package com.app.engine.gl.state;

/**
 * The colour a group hands down to its children: an opacity factor and colour channels, 0 to 1.
 */
public class DrawColor {
    public float brightness = 1f;
    public float red = 1f;
    public float green = 1f;
    public float blue = 1f;
    public float alpha = 1f;
}
