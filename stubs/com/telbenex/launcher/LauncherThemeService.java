/*
 * Stand-in for the launcher app's theme manager service (package com.telbenex.launcher, action
 * android.service.theme.ManagerService). The launcher is another program; this binder speaks the
 * app's ThemeService protocol so the theme app can be run against it.
 */
package com.telbenex.launcher;

import android.os.RemoteException;

import com.telbenex.launcher.theme.remote.ThemeRequestCallback;
import com.telbenex.launcher.theme.service.ThemeService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherThemeService extends ThemeService {
    public static final int APPLIED = 0;
    public static final int FAILED = 1;
    public static final int NEEDS_LAUNCHER = 2;

    private final List<String> themes = new ArrayList<String>();
    private final List<String> supported;
    private String appliedTheme;

    /**
     * @param supported the theme packages this launcher version can apply
     */
    public LauncherThemeService(List<String> supported) {
        this.supported = supported;
    }

    /**
     * The request is a theme package, or {"PACKAGE_NAME":package}. A request naming no package
     * fails; a theme this launcher cannot take asks for a newer launcher; any other is applied.
     */
    @Override
    public void requestTheme(String request, ThemeRequestCallback callback)
            throws RemoteException {
        String pkg = request;
        if (request != null && request.startsWith("{")) {
            try {
                pkg = new JSONObject(request).optString("PACKAGE_NAME", null);
            } catch (JSONException e) {
                pkg = null;
            }
        }
        int code;
        if (pkg == null || pkg.isEmpty()) {
            code = FAILED;
        } else if (!supported.contains(pkg)) {
            code = NEEDS_LAUNCHER;
        } else {
            appliedTheme = pkg;
            if (!themes.contains(pkg)) {
                themes.add(pkg);
            }
            code = APPLIED;
        }
        callback.onProgress(code);
    }

    @Override
    public List getThemeList() {
        return new ArrayList<String>(themes);
    }

    public String getAppliedTheme() {
        return appliedTheme;
    }
}
