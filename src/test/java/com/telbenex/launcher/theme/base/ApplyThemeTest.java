/*
 * Tests the apply path against a launcher service bound through LauncherDevice. Clicking the
 * control sends a request to the bound LauncherThemeService. The answer then decides the outcome:
 * returning to the launcher and finishing, a failure toast, the install guide, or a wait that only
 * TimeoutTask ends. AsyncTasks run inline, so background steps finish inside the click and the
 * looper idles. Results are read from the beautify_theme_set reports.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.widget.TextView;

import com.telbenex.launcher.LauncherThemeService;
import com.telbenex.launcher.theme.LauncherDevice;
import com.telbenex.launcher.theme.Reports;
import com.telbenex.launcher.theme.ThemeActivity;
import com.telbenex.launcher.theme.base.view.BottomDialog;
import com.telbenex.launcher.theme.base.view.ProgressDialog;
import com.telbenex.launcher.theme.remote.ThemeRequestCallback;

import java.util.Collections;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyThemeTest {
    private ThemeActivity activity;

    @Before
    public void runTasksInline() {
        // Runnable::run makes every AsyncTask run on the thread that calls execute, so no task is
        // left pending when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The idle before the click delivers the service connection, and the idle after it runs
     * whatever the request posted.
     */
    private void startAndApply() {
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.theme_controll).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appliedThemeReturnsToLauncherAndEndsTheWait() throws Exception {
        LauncherThemeService launcher = LauncherDevice.install(60000);
        startAndApply();

        assertEquals(activity.getPackageName(), launcher.getAppliedTheme());
        assertTrue(Reports.lines("beautify_theme_set").get(0).contains("&result=0&"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherDevice.LAUNCHER, home.getPackage());
        assertTrue(activity.isFinishing());
        // Timer.schedule throws IllegalStateException once the timer is cancelled. Reaching fail()
        // means the timeout timer still accepts tasks after the launcher answered.
        try {
            ((ThemeBaseActivity) activity).timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the 60 s timeout still waits after the answer");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void applyBeforeBindRunsOnConnect() throws Exception {
        LauncherThemeService launcher = LauncherDevice.install(60000);
        // The click comes before any idle, so the service is not yet connected; the request must
        // wait and run once the later idle delivers the connection.
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        activity.findViewById(R.id.theme_controll).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getPackageName(), launcher.getAppliedTheme());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestShowsToast() throws Exception {
        LauncherDevice.bind(new LauncherThemeService(Collections.<String>emptyList()) {
            @Override
            public void requestTheme(String request, ThemeRequestCallback callback)
                    throws RemoteException {
                // The request fails with a RemoteException: the app shows the failure toast,
                // reports result 1 and does not finish.
                throw new RemoteException("launcher died");
            }
        }, 60000);
        startAndApply();

        assertEquals(activity.getString(R.string.theme_changing_fail),
                ShadowToast.getTextOfLatestToast());
        assertTrue(Reports.lines("beautify_theme_set").get(0).contains("&result=1&"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unsupportedThemeOpensInstallGuideToMarket() throws Exception {
        // The empty package list makes the service treat this theme as unsupported, which opens a
        // BottomDialog as wide as the screen.
        LauncherDevice.bind(new LauncherThemeService(Collections.<String>emptyList()), 60000);
        startAndApply();

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof BottomDialog);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                ((BottomDialog) guide).getContentWidth());
        guide.findViewById(R.id.ok_btn).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        // Its OK button opens the store app with a referrer whose encoded value ends in
        // theme_default.
        assertTrue(market.getDataString().endsWith("utm_source%3Dtheme_default"));
    }

    @Test
    public void timeoutEndsTheWait() throws Exception {
        LauncherDevice.bind(new LauncherThemeService(Collections.<String>emptyList()) {
            // The request never calls back, so the progress dialog and timeout timer stay until
            // the test runs TimeoutTask itself.
            @Override
            public void requestTheme(String request, ThemeRequestCallback callback) {
            }
        }, 60000);
        startAndApply();
        ThemeBaseActivity base = activity;
        ProgressDialog progress = base.progressDialog;
        assertTrue(progress.isShowing());
        assertNotNull(base.timer);

        // Runs the timeout task directly instead of waiting for the timer, then idles so the
        // dialog dismissal and toast it posts take effect.
        new TimeoutTask(activity).run();
        ShadowLooper.idleMainLooper();

        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.theme_changing_fail),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageChangesRefreshTheControl() {
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        TextView control = (TextView) activity.findViewById(R.id.theme_controll);
        assertEquals("Install launcher", control.getText().toString());

        // The launcher is installed after the start, and the broadcast reaches the receiver the
        // activity registered, so the label changes to "Apply" without a restart.
        LauncherDevice.install(60000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + LauncherDevice.LAUNCHER)));
        ShadowLooper.idleMainLooper();

        assertEquals("Apply", control.getText().toString());
    }
}
