package com.telbenex.common.app;

import android.app.Application;

import com.cm.kinfoc.InfocReporter;
import com.cm.net.StatsConfig;
import com.telbenex.launcher.cmbase.utils.LauncherUtils;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;

/**
 * Sets up the app's common services once the application exists: the app context that the
 * helpers read, the worker threads and stats reporting.
 */
public class AppInitializer {
    public static void init(Application app) {
        ThemeBaseActivity.setAppContext(app);
        LauncherUtils.init();
        InfocReporter.setConfig(new StatsConfig());
    }
}
