package com.telbenex.launcher.theme.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by the launcher's theme service how a theme request went: 0 applied, 1 failed, 2 the
 * launcher must be installed or updated.
 */
public interface ThemeRequestCallback extends IInterface {
    void onProgress(int progress) throws RemoteException;
}
