/*
 * Key names matching the model names in the theme config. ThemeConfigParser compares against five
 * of them, weather, menu, pageindicator, shortcutbar and iconbg_list, to decide whether the icon
 * elements that follow belong to a group. Any other model is stored as a single entry under its
 * own name.
 */
package com.telbenex.launcher.theme.base;

/**
 * The keys of the theme's resources.
 * <p/>
 * weather, menu, pageindicator and shortcutbar hold several icons each;
 * iconbg_list holds a list of icon backgrounds.
 */
public interface ThemeResourceKeys {
    public static final String FOLDER_KEY = "folder";
    public static final String FOLDER_BG_KEY = "folder_bg";
    public static final String FOLDER_OFFSET_Y_KEY = "folder_offsety";
    public static final String FOLDER_PADDING_KEY = "folder_padding";
    public static final String FOLDER_SECOND_TOP_KEY = "folder_secondtop";
    public static final String FOLDER_MIDDLE_KEY = "folder_middle";
    public static final String ICON_HIGHLIGHT_KEY = "iconhighlight";
    public static final String SINGLE_BG_KEY = "single_bg";
    /**
     * This and the next three group keys map to nested HashMaps keyed by icon name, not to a
     * single item.
     */
    public static final String MENU_KEY = "menu";
    public static final String WEATHER_KEY = "weather";
    public static final String PAGE_INDICATOR_KEY = "pageindicator";
    public static final String SHORTCUT_BAR_KEY = "shortcutbar";
    public static final String CLEAN_BG_KEY = "clean_bg";
    public static final String CLEAN_SCALE_KEY = "clean_scale";
    public static final String WALLPAPER_KEY = "wallpaper";
    public static final String CHANGE_WP_BG_KEY = "changewp_bg";
    public static final String CHANGE_WP_ARROW_KEY = "changewp_arrow";
    public static final String CHANGE_WP_COLOR_KEY = "changewp_color";
    public static final String THEME_VERSION_KEY = "CMLAUNCHER_THEME_VERSION";
    /**
     * This key maps to an ArrayList of items in document order.
     */
    public static final String ICON_BG_LIST_KEY = "iconbg_list";
    public static final String ICON_BG_KEY = "iconbg";
    public static final String ICON_MASK_KEY = "iconmask";
    public static final String ICON_CROP_PADDING_KEY = "icon_crop_padding";
}
