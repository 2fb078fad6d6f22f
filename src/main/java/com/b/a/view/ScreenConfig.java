package com.b.a.view;

import android.content.Context;

/**
 * The surface's size in pixels, its edges around the centre, and the display density.
 */
public class ScreenConfig {
    public static int width;
    public static int height;
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;
    public static float density = 1f;
    public static float overscrollDistance;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        overscrollDistance = dp(300);
        width = 0;
        height = 0;
    }

    /**
     * Records a new surface size; the origin is its centre and y grows upwards.
     */
    public static void update(int w, int h) {
        width = w;
        height = h;
        left = -w / 2;
        right = w - w / 2;
        bottom = -h / 2;
        top = h - h / 2;
    }

    public static float dp(int dp) {
        return dp * density;
    }

    public static float scale(int dp) {
        return dp(dp);
    }
}
