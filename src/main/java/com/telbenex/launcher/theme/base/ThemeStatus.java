/*
 * Four theme status values; in this declaration order their ordinals run from 0 to 3.
 */
package com.telbenex.launcher.theme.base;

/**
 * Theme status
 */
public enum ThemeStatus {
    UnInstall, NeedUpdate, CanApply, BigThemeNeedUpdate
}
