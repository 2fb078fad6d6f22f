package com.appsflyer;

import java.util.Map;

/**
 * Defers MapProcessor.processMap with this processor, map and extra until run().
 */
final class MapTask implements Runnable {
    final MapProcessor map;
    final Map value;

    MapTask(MapProcessor processor, Map data) {
        this.map = processor;
        this.value = data;
    }

    @Override
    public final void run() {
        MapProcessor.processMap(this.map, this.value, this.map.extra);
    }
}
