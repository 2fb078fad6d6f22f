/*
 * Runnable that waits until run to hand a map to MapProcessor.processMap, together with the
 * processor and its extra field.
 */
package com.appsflyer;

import java.util.Map;

final class MapTask implements Runnable {
    final MapProcessor processor;
    final Map data;

    MapTask(MapProcessor processor, Map data) {
        this.processor = processor;
        this.data = data;
    }

    @Override
    public final void run() {
        MapProcessor.processMap(this.processor, this.data, this.processor.extra);
    }
}
