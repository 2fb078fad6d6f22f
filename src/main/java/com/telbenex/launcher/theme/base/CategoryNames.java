/*
 * String keys for categories; interface fields are implicitly public static final, so the explicit
 * modifiers change nothing.
 */
package com.telbenex.launcher.theme.base;

public interface CategoryNames {
    /**
     * 全部
     */
    public static final String ALL = "all";

    /**
     * 手电筒
     */
    public static final String TORCH = "torch";

    /**
     * 数据流量
     */
    public static final String DATA = "data";

    /**
     * WIFI
     */
    public static final String WIFI = "wifi";

    /**
     * 更多
     */
    public static final String MORE = "more";
}
