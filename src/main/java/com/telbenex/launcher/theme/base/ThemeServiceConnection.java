package com.telbenex.launcher.theme.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telbenex.launcher.theme.service.ThemeService;

/**
 * Holds the bound theme service and fetches its theme list on connect.
 */
class ThemeServiceConnection implements ServiceConnection {

    final ThemeBaseActivity themeManager;
    private boolean pendingAction;

    ThemeServiceConnection(ThemeBaseActivity manager) {
        themeManager = manager;
        pendingAction = false;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        themeManager.boundService = ThemeService.fromBinder(service);

        // If the fetch fails, themeList keeps its old value and the pending refresh still runs.
        try {
            themeManager.themeList = themeManager.boundService.getThemeList();
        } catch (Exception e) {
        }

        if (pendingAction) {
            themeManager.refreshDetail();
            pendingAction = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        themeManager.boundService = null;
    }

    /**
     * Defers refreshDetail to the next onServiceConnected, which runs it once.
     */
    public void markPending() {
        pendingAction = true;
    }

}
