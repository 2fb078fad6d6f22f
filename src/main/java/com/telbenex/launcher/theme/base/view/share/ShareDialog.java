/*
 * Wraps a send intent in a system chooser once, at construction, and starts it on show. Any
 * exception from starting it is caught, so show always returns normally.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick the app to share with.
 */
public class ShareDialog {
    private final Intent chooser;

    public ShareDialog(Activity activity, Intent intent, String title) {
        chooser = Intent.createChooser(intent, title);
    }

    public void show(Activity activity) {
        try {
            activity.startActivity(chooser);
        } catch (Exception e) {
        }
    }
}
