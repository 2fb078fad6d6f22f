/*
 * Shared string constants: two diy config flag keys and the name of the diy config file.
 */
package com.telbenex.launcher.theme.base;

/**
 * Keys of diy config
 */
public interface DiyConfigKeys {
    public static final String IS_LOCAL_DIY = "isLocalDiy";
    public static final String ONLINE_WALLPAPER_FLAG = "isUsingOnLineWallpaper";
    public static final String DIY_CONFIG_FILE = "diy.config";
}
