/*
 * Receives package broadcasts for a ThemeBaseActivity. When the broadcast's data URI names the
 * launcher package and the activity has a detail view open, it pushes the activity's current
 * launcher status into that view.
 */
package com.telbenex.launcher.theme.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class LauncherPackageReceiver extends BroadcastReceiver {

    final ThemeBaseActivity themeManager;

    LauncherPackageReceiver(ThemeBaseActivity manager) {
        themeManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refreshes the launcher status shown in the detail view when the
        // launcher package changes.
        Uri packageUri = intent.getData();
        // For a package URI such as "package:com.a.b", the scheme-specific part is the bare
        // package name "com.a.b".
        String packageName = packageUri.getSchemeSpecificPart();
        // The detail view may not exist yet, so the status update is skipped rather than
        // dereferencing null.
        if ("com.telbenex.launcher".equals(packageName) && themeManager.themeDetail != null) {
            themeManager.themeDetail.setLauncherStatus(themeManager.getLauncherStatus());
        }
    }

}
