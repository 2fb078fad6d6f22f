/*
 * Robolectric checks of ThemeActivity's first screen. The control label depends on whether the
 * launcher is installed, on its versionCode and on the big_theme flag in the theme_config
 * preferences. The start test also checks the three previews, the open and detail reports, a
 * scheduled alarm and a receiver for package-added broadcasts.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.view.LoadingDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private ThemeActivity start() {
        return Robolectric.buildActivity(ThemeActivity.class).setup().get();
    }

    private String control(ThemeActivity activity) {
        // Reads the apply control's current label; the id is spelled as it is in the resources.
        return ((TextView) activity.findViewById(R.id.theme_controll)).getText().toString();
    }

    @Test
    public void startShowsPreviewsReportsAndSchedules() throws Exception {
        ThemeActivity activity = start();

        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.theme_previews))
                .getChildCount());
        // With no launcher installed the control offers to install one, and the open report says
        // cmlinstalled=0.
        assertEquals("Install launcher", control(activity));
        List<String> open = Reports.lines("beautify_theme_open");
        assertEquals(1, open.size());
        assertTrue(open.get(0), open.get(0).contains("&action=1&inlet=2&cmlinstalled=0&"));
        assertTrue(Reports.lines("beautify_theme_detail").get(0).contains("&click=0&"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Only checks that some alarm was scheduled, not when it goes off.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"));
        // The receiver the activity registers must match ACTION_PACKAGE_ADDED carrying package
        // data.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(added));
    }

    @Test
    public void oldLauncherNeedsUpdate() {
        // Version 11000 gets "Update launcher" while 11901 gets "Apply", so the app's minimum lies
        // between the two.
        LauncherDevice.install(11000);
        assertEquals("Update launcher", control(start()));
    }

    @Test
    public void currentLauncherCanApply() {
        LauncherDevice.install(11901);
        assertEquals("Apply", control(start()));
    }

    @Test
    public void bigThemeNeedsBigThemeLauncher() {
        LauncherDevice.install(11901);
        // commit() writes at once, so the flag is stored before the activity reads it on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_config",
                Context.MODE_PRIVATE).edit().putBoolean("big_theme", true).commit();
        ThemeActivity activity = start();
        assertEquals("Update launcher", control(activity));
        activity.findViewById(R.id.theme_controll).performClick();
        // Even with version 11901, a big theme asks for an update, and the click opens a
        // LoadingDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }
}
