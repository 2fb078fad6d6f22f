/*
 * Shared string constants: three keys whose values equal their own names, and the name of this
 * package.
 */
package com.telbenex.launcher.theme.base;

/**
 * Constant keys
 */
public class ThemeConstants {
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BASE_PACKAGE = "com.telbenex.launcher.theme.base";
    public static final String IS_USING_ONLINE_WALLPAPER = "IS_USING_ONLINE_WALLPAPER";
    public static final String NO_ICON_GROUP = "NO_ICON_GROUP";
}
