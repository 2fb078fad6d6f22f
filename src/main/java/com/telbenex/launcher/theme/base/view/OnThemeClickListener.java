package com.telbenex.launcher.theme.base.view;

/**
 * Clicks from the theme's views and dialogs.
 */
public interface OnThemeClickListener {
    void onApplyClick();

    default void onDismiss() {
    }

    default void onOkClick() {
    }

    default void onCancelClick() {
    }
}
