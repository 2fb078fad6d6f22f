package com.telbenex.common.app;

import android.app.Application;

/**
 * Sets up the app's common services once the application exists.
 */
public class AppInitializer {
    public static void init(Application app) {
    }
}
