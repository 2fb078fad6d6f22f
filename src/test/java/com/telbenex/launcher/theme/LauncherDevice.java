/*
 * Puts a launcher on Robolectric's package manager. It installs a PackageInfo with the given
 * versionCode, adds an exported ThemeManagerService that answers the theme manager action, and
 * routes bindService for that action and package to a given LauncherThemeService. install()
 * creates a service built with a list holding only the test app's package, while bind() takes any
 * instance, so tests can override requestTheme. The versionCode passed in decides which control
 * label the app shows.
 */
package com.telbenex.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.telbenex.launcher.LauncherThemeService;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's part of a run: installs the launcher package with its theme manager service, bound
 * to the stand-in.
 */
public final class LauncherDevice {
    public static final String LAUNCHER = "com.telbenex.launcher";
    public static final String ACTION = "android.service.theme.ManagerService";

    private LauncherDevice() {
    }

    /**
     * The list holds only this app's package name; tests that pass an empty list instead get the
     * install guide.
     */
    public static LauncherThemeService install(int versionCode) {
        return bind(new LauncherThemeService(
                Arrays.asList(RuntimeEnvironment.getApplication().getPackageName())), versionCode);
    }

    public static LauncherThemeService bind(LauncherThemeService binder, int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = LAUNCHER;
        info.versionCode = versionCode;
        pm.installPackage(info);
        ComponentName component = new ComponentName(LAUNCHER, LAUNCHER + ".ThemeManagerService");
        ServiceInfo service = pm.addServiceIfNotPresent(component);
        // The service is marked exported so that binding to it from the app's package resolves.
        service.exported = true;
        pm.addIntentFilterForService(component, new IntentFilter(ACTION));
        // Ties an intent with this action and package to the component and binder, so the app's
        // bindService receives this binder in its connection callback.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(LAUNCHER), component, binder);
        return binder;
    }
}
