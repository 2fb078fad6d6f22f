/*
 * Converts dp to pixels with the system display density; for example, 10 dp at density 2.0 gives
 * 20 px.
 */
package com.cm.net;

import android.content.res.Resources;

public class DensityUtils {
    public static float toPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
