package com.telbenex.launcher.theme.base;

/**
 * 主题模式名称
 */
public interface ThemeModeNames {
    /**
     * 当前主题，默认工作模式
     */
    public static final String CURRENT = "current";

    /**
     * 当前主题，反向工作模式
     */
    public static final String CURRENT_INVERSE = "current_inverse";

    /**
     * 扩展主题，默认工作模式
     */
    public static final String ADD = "add";

    /**
     * 扩展主题，反向工作模式
     */
    public static final String ADD_INVERSE = "add_inverse";

    /**
     * 扩展主题-白色，默认工作模式
     */
    public static final String ADD_WHITE = "add_white";

    /**
     * 扩展主题，黑色，默认工作模式
     */
    public static final String ADD_BLACK = "add_black";

    /**
     * 主题默认工作模式
     */
    public static final String DEFAULT = "default";

    /**
     * 主题反向工作模式
     */
    public static final String DEFAULT_INVERSE = "default_inverse";
}
