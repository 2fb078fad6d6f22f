/*
 * Replacement for the attribution library's map processor, with what MapTask calls: a processor
 * holds extra entries that processMap adds to a map before handing it on.
 */
package com.appsflyer;

import java.util.Map;

public class MapProcessor {
    public interface Sink {
        void onMap(Map map);
    }

    final Map extra;
    private final Sink sink;

    public MapProcessor(Map extra, Sink sink) {
        this.extra = extra;
        this.sink = sink;
    }

    static void processMap(MapProcessor processor, Map map, Map extra) {
        if (extra != null) {
            map.putAll(extra);
        }
        processor.sink.onMap(map);
    }
}
