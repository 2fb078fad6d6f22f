/*
 * Gives device facts for the report's common fields: static calls on the platform's Build, Runtime
 * and DisplayMetrics, plus the network type from NetworkUtils. It also has two random helpers
 * backed by one shared Random.
 */
package com.cm.net;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telbenex.common.util.NetworkUtils;

import java.util.Random;

/**
 * Device facts for the report's common fields.
 */
class DeviceInfo {
    private static final Random RANDOM = new Random();

    static int getScreenDensity() {
        // This is the density in dots per inch, not the scale factor that DensityUtils uses.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    static int getNetworkState(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    static boolean isWifiConnected(Context context) {
        // Both checks compare the single network type that getNetworkState returns.
        return getNetworkState(context) == NetworkUtils.NETWORK_WIFI;
    }

    static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NetworkUtils.NETWORK_NONE;
    }

    /**
     * The screen's diagonal in inches.
     */
    static double getScreenSize() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        // Each side in inches is its pixels divided by the dpi on that axis. For example,
        // 1080×1920 px at 400 dpi on both axes gives 2.7 and 4.8 inches, so the diagonal is
        // sqrt(7.29 + 23.04), about 5.5.
        double w = m.widthPixels / (double) m.xdpi;
        double h = m.heightPixels / (double) m.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    static int getRandomDelay(int period) {
        // The result is in [0, period); a period of zero or below gives 0, because nextInt throws
        // for a bound that is not positive.
        return period <= 0 ? 0 : RANDOM.nextInt(period);
    }

    static int getRandom(int min, int max) {
        // The result is in [min, max), so max itself never comes out; when max <= min the result
        // is min.
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    static String getCpuAbi() {
        // The first ABI is the preferred one; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
