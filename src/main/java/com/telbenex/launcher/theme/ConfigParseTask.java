/*
 * Runs on the main thread and passes the map parsed by ConfigReadTask, possibly null, to
 * AdLoader.setupProviders.
 */
package com.telbenex.launcher.theme;

import java.util.HashMap;

class ConfigParseTask implements Runnable {

    final ConfigReadTask readTask;
    final HashMap parsedConfig;

    ConfigParseTask(ConfigReadTask task, HashMap configMap) {
        readTask = task;
        parsedConfig = configMap;
    }

    @Override
    public void run() {
        readTask.loader.setupProviders(parsedConfig);
    }
}
