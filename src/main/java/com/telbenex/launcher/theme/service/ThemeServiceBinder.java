package com.telbenex.launcher.theme.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.telbenex.launcher.theme.remote.ThemeRequestCallback;

import java.util.List;

/**
 * The launcher's theme manager service, action android.service.theme.ManagerService.
 */
public interface ThemeServiceBinder extends IInterface {
    /**
     * @param pkgOrJson the theme package, or {"PACKAGE_NAME":package} for newer launchers
     */
    void requestTheme(String pkgOrJson, ThemeRequestCallback callback) throws RemoteException;

    /**
     * The themes the launcher holds, by package name.
     */
    List getThemeList() throws RemoteException;
}
