package com.telbenex.launcher.theme;

import android.text.TextUtils;

import com.telbenex.launcher.cmbase.utils.LauncherUtils;

import java.util.HashMap;

/**
 * Reads and parses ad.json, then hands the map back through LauncherUtils.post(0, ...). An empty
 * file gives a null map.
 */
class ConfigReadTask implements Runnable {

    final AdLoader outer;

    ConfigReadTask(AdLoader loader) {
        outer = loader;
    }

    @Override
    public void run() {
        String config = AdLoader.readAdJson(outer.context.getApplicationContext());
        HashMap configMap = null;
        if (!TextUtils.isEmpty(config)) {
            configMap = outer.parseAdConfig(config);
        }
        LauncherUtils.post(0, new ConfigParseTask(this, configMap));
    }
}
