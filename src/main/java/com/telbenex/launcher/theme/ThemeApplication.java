/*
 * Application entry point that initializes the ad SDK, publishes itself for getInstance, then runs
 * AppInitializer.
 */
package com.telbenex.launcher.theme;

import android.app.Application;

import com.cmcm.adsdk.CMAdManager;
import com.telbenex.common.app.AppInitializer;

public class ThemeApplication extends Application {

    private static ThemeApplication instance;

    /**
     * @return Application instance
     */
    public static ThemeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /* please init Ad SDK at here */
        initAdSdk();

        // getInstance returns null until this line runs.
        instance = this;

        AppInitializer.init(this);
    }

    public void initAdSdk() {
        // Runs from onCreate before instance is set, so this initialization must not rely on
        // getInstance.
        CMAdManager.applicationInit(getApplicationContext(), "YOUR_APP_ID", "");
    }
}
