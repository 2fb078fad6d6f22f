/*
 * Reads and writes two theme flags in a private SharedPreferences file. Each instance wraps the
 * same file, so instances from separate getInstance calls see one another's writes.
 */
package com.cm.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme's settings, kept in SharedPreferences.
 */
public class ThemeConfig {
    private static final String PREFS_NAME = "theme_config";
    private static final String KEY_UPDATE_SHOWN = "update_shown";
    private static final String KEY_BIG_THEME = "big_theme";
    private final SharedPreferences prefs;

    private ThemeConfig(Context context) {
        // The application context is used, so an instance does not keep an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public static ThemeConfig getInstance(Context context) {
        // Each call builds a new instance; there is no shared singleton, but the preferences file
        // underneath is the same.
        return new ThemeConfig(context);
    }

    public void setUpdateShown(boolean shown) {
        // apply() writes in the background; reads in this process see the new value at once.
        prefs.edit().putBoolean(KEY_UPDATE_SHOWN, shown).apply();
    }

    public boolean isBigTheme() {
        // The flag is false until something stores true under the key.
        return prefs.getBoolean(KEY_BIG_THEME, false);
    }
}
