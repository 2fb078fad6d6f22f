package com.telbenex.launcher.theme.base;

import com.cm.kinfoc.InfocReporter;

/**
 * The theme's statistics, handed to the report library.
 */
public class ThemeStats {
    public static class StatsEvent {
        /**
         * @param force true for events that are reported even where others are held back
         * @param keyValues key, value, key, value...
         */
        public static void report(boolean force, String table, String... keyValues) {
            InfocReporter.report(force, table, keyValues);
        }
    }
}
