/*
 * Menu action keys; although no final modifier is written, interface fields are implicitly public
 * static final and cannot be reassigned.
 */
package com.telbenex.launcher.theme.base;

public interface MenuActions {
    /**
     * 菜单操作
     */
    public static String NEW_FOLDER = "new_folder";
    public static String FEEDBACK = "feedback";
    public static String SCORE = "score";
    public static String SYS_SETTING = "sys_setting";
    public static String DESKTOP_SETTING = "desktop_setting";
    public static String SET_WALLPAPER = "set_wallpaper";
    public static String ADD_WIDGET = "add_widget";
}
