package com.telbenex.launcher.theme;

import android.text.TextUtils;

import com.telbenex.launcher.cmbase.utils.LauncherUtils;

import java.util.HashMap;

/**
 * Reads and parses ad.json, then hands the map back to the main thread. An empty
 * file gives a null map.
 */
class ConfigReadTask implements Runnable {

    final AdLoader loader;

    ConfigReadTask(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        String config = AdLoader.readAdJson(loader.context.getApplicationContext());
        HashMap configMap = null;
        if (!TextUtils.isEmpty(config)) {
            configMap = loader.parseAdConfig(config);
        }
        LauncherUtils.post(LauncherUtils.THREAD_MAIN, new ConfigParseTask(this, configMap));
    }
}
