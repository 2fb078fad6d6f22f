/*
 * Download callback tied to a ThemeBaseActivity. Progress and completion are posted to the UI
 * thread and shown in the activity's detail view. On finish it also renames the temp download to
 * its final name, deletes every other file in the download directory, and installs the apk when
 * auto apply is on. The cancelled flag is set from outside, by ThemeDownloadTask.cancel.
 */
package com.telbenex.launcher.theme.base;

import com.telbenex.common.util.AppUtils;

import java.io.File;

class ThemeDownloadCallback implements DownloadCallback {

    final ThemeBaseActivity themeManager;
    public boolean cancelled;

    ThemeDownloadCallback(ThemeBaseActivity manager) {
        themeManager = manager;
        cancelled = false;
    }

    @Override
    public void onStart() {
        themeManager.runOnUiThread(() -> themeManager.themeDetail.showProgress());
    }

    @Override
    public void onFinish() {
        themeManager.runOnUiThread(() -> {
            themeManager.themeDetail.setProgress(0);
            themeManager.themeDetail.refreshThemeState();
        });
        // The file work below runs on the caller's thread, after the UI update has only been
        // posted.
        File dir = AppUtils.getDirectory(ThemeBaseActivity.appContext,
                AppUtils.getSubDirName());
        File temp = new File(dir, AppUtils.getTempName());
        File apk = new File(dir, AppUtils.getFinalName());
        if (temp != null) {
            // The result of renameTo is not checked, so a failed rename leaves the temp file,
            // which the loop below then deletes.
            temp.renameTo(apk);
        }
        // Keep only the finished file in the download directory.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Files are matched by name only, so everything except the final apk is removed.
                if (!apk.getName().equals(files[i].getName())) {
                    files[i].delete();
                }
            }
        }
        if (themeManager.themeDetail.getIsAutoApply()) {
            ThemeUtils.installDownloadedApk(ThemeBaseActivity.appContext);
        }
    }

    @Override
    public void setProgress(float progress) {
        // Progress is truncated to an int, so 42.9 is shown as 42.
        themeManager.runOnUiThread(() -> themeManager.themeDetail.setProgress((int) progress));
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isPaused() {
        // This reports the same flag as isCancelled, so a cancelled download also reads as paused.
        return cancelled;
    }

}
