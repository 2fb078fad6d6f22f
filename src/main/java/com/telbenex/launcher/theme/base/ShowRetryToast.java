/*
 * Shows the short failed-retry toast; downloadTheme posts it through ThreadUtils.runOnUiThread
 * because a Toast needs a Looper thread.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.widget.Toast;

final class ShowRetryToast implements Runnable {

    final Context context;

    ShowRetryToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        int resId = R.string.launcher_failed_retry_notification;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
