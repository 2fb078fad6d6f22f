package com.telbenex.launcher.theme;

import java.util.HashMap;

/**
 * Runs setupProviders; a null or empty map selects the default placements.
 */
class ConfigParseTask implements Runnable {

    final ConfigReadTask outer;
    final HashMap parsedConfig;

    ConfigParseTask(ConfigReadTask task, HashMap configMap) {
        outer = task;
        parsedConfig = configMap;
    }

    @Override
    public void run() {
        outer.outer.setupProviders(parsedConfig);
    }
}
