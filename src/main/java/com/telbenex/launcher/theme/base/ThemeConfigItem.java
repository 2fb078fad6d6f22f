/*
 * Config entry that pairs a theme root path with a key, kept in the inherited name field, and a
 * value relative to the theme folder.
 */
package com.telbenex.launcher.theme.base;

public class ThemeConfigItem extends ItemInfo {
    public String rootPath;
    public String themeName;

    public ThemeConfigItem(String path, String key, String value) {
        this.rootPath = path;
        this.name = key;
        this.themeName = value;
    }

    public String getThemePath() {
        if (themeName != null) {
            // Example: rootPath "/r" with themeName "a.png" gives "/r/theme/a.png".
            return rootPath + "/theme/" + themeName;
        }
        return null;
    }
}
