package com.telbenex.launcher.theme.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telbenex.launcher.theme.service.ThemeService;

import java.util.List;

/**
 * Holds the bound theme service and fetches its theme list on connect.
 */
class ThemeServiceConnection implements ServiceConnection {

    final ThemeBaseActivity themeManager;
    private boolean pendingAction;
    List launcherThemes;

    ThemeServiceConnection(ThemeBaseActivity manager) {
        themeManager = manager;
        pendingAction = false;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        themeManager.boundService = ThemeService.fromBinder(service);

        // The launcher's themes are kept apart from the previews; a failed fetch leaves them as
        // they were.
        try {
            launcherThemes = themeManager.boundService.getThemeList();
        } catch (Exception e) {
        }

        if (pendingAction) {
            themeManager.refreshDetail();
            pendingAction = false;
            themeManager.showProgressDialog();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        themeManager.boundService = null;
    }

    /**
     * Defers the apply to the next onServiceConnected, which runs it once.
     */
    public void markPending() {
        pendingAction = true;
    }

}
