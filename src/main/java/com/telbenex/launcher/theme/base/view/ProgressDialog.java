package com.telbenex.launcher.theme.base.view;

import android.content.Context;

/**
 * The spinner shown while the launcher applies the theme.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
