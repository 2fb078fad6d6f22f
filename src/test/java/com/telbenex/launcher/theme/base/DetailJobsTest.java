/*
 * Tests the detail screen after the ad splash has ended. Starts.pastSplash makes the ad fill too
 * late, so the loader gives up. The tests cover the preview pager, the quit dialog, and the store
 * and download paths, checking click codes in beautify_theme_detail lines. Downloads run off the
 * main thread while the paused looper runs only when idled, so those tests poll with waitFor and
 * serve files from HttpFiles on loopback.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.common.util.AppUtils;
import com.telbenex.launcher.theme.HttpFiles;
import com.telbenex.launcher.theme.LauncherDevice;
import com.telbenex.launcher.theme.Reports;
import com.telbenex.launcher.theme.Starts;
import com.telbenex.launcher.theme.ThemeActivity;
import com.telbenex.launcher.theme.base.view.SmartDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailJobsTest {
    private ThemeActivity start() throws Exception {
        return Starts.pastSplash();
    }

    /**
     * Counts the detail lines whose click field is exactly code; the trailing "&" keeps "1" from
     * matching "14".
     */
    private static int clicks(String code) throws Exception {
        int n = 0;
        for (String line : Reports.lines("beautify_theme_detail")) {
            n += line.contains("&click=" + code + "&") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void previewOpensAtIndexReportsDragsAndCloses() throws Exception {
        ThemeActivity activity = start();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        ((ViewGroup) activity.findViewById(R.id.theme_previews)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        ThemePreviewView preview = (ThemePreviewView) container.getChildAt(1);
        ViewPager pager = (ViewPager) preview.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // Two fake drags of -10 px each must give exactly one report with click code 14.
        pager.beginFakeDrag();
        pager.fakeDragBy(-10);
        pager.fakeDragBy(-10);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks("14"));

        ((ViewGroup) pager).getChildAt(0).performClick();
        assertEquals(1, container.getChildCount());

        ((ViewGroup) activity.findViewById(R.id.theme_previews)).getChildAt(0).performClick();
        // With a preview open, back closes the preview, not the activity, so no quit dialog
        // appears.
        activity.onBackPressed();
        assertEquals(1, container.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void quitDialogNegativeGoesHome() throws Exception {
        ThemeActivity activity = start();
        activity.onBackPressed();
        SmartDialog dialog = (SmartDialog) ShadowDialog.getLatestDialog();
        // The header is 90 % of the screen width, and its height is width × 120 / 300 in integer
        // math. For example, at 1080 px the width is 972 and the height is 116640 / 300 = 388.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
        assertEquals(width, dialog.findViewById(R.id.header_layout).getLayoutParams().width);
        assertEquals(width * 120 / 300,
                dialog.findViewById(R.id.header_layout).getLayoutParams().height);

        // The negative button starts the launcher with the Theme_moveToDefault extra, finishes,
        // and reports click 17 once.
        dialog.findViewById(R.id.btn_negative).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherDevice.LAUNCHER, home.getPackage());
        assertTrue(home.hasExtra("Theme_moveToDefault"));
        assertTrue(activity.isFinishing());
        assertEquals(1, clicks("17"));
    }

    @Test
    public void quitDialogPositiveOpensThemeListWithoutLauncher() throws Exception {
        ThemeActivity activity = start();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Without a launcher, the positive button opens the theme list page with f=themequit as
        // its data.
        assertEquals("http://themes.example/themelist/?f=themequit",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitDialogPositiveOpensPersonalizationWithLauncher() throws Exception {
        // With the launcher installed, the positive button opens the launcher's
        // PersonalizationActivity with target 2.
        LauncherDevice.install(60000);
        ThemeActivity activity = start();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.telbenex.launcher.wallpaper.PersonalizationActivity",
                next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("target", 0));
    }

    @Test
    public void backInDialogReportsAndLeavesAndSecondBackLeaves() throws Exception {
        ThemeActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back sent to the dialog itself finishes the activity. It reports click 18 and a second
        // back_click line (index 1) ending in click=3.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(clicks("18") >= 1);
        assertTrue(Reports.lines("beautify_theme_back_click").get(1).endsWith("&click=3"));

        ThemeActivity again = start();
        again.onBackPressed();
        // The first back opens the quit dialog and the second finishes the activity.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void applyWithoutLauncherOpensStore() throws Exception {
        ThemeActivity activity = start();
        activity.findViewById(R.id.theme_controll).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(market.getDataString().endsWith("referrer=utm_source%3Dtheme_default"));
        assertEquals(1, clicks("8"));
    }

    @Test
    public void withoutStoreTheLauncherApkIsDownloaded() throws Exception {
        // Routes HTTPS through a local proxy address, so the apk download cannot reach the network
        // and fails, which reports click 40.
        String host = System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            ThemeActivity activity = start();
            // checkActivities(true) makes startActivity throw when no activity resolves the store
            // intent, so the app falls back to downloading and reports click 11.
            shadowOf(activity.getApplication()).checkActivities(true);
            activity.findViewById(R.id.theme_controll).performClick();
            assertEquals(1, clicks("11"));
            waitFor(() -> clicks("40") == 1);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void downloadedApkIsRenamedPrunedAndInstalled() throws Exception {
        ThemeActivity activity = start();
        File dir = AppUtils.getDirectory(activity, AppUtils.getDirName());
        // An older apk is placed in the download directory; after the install only launcher.apk
        // may be left.
        Files.write(new File(dir, "old.apk").toPath(), new byte[] {1});
        byte[] apk = new byte[50000];
        // A 50000-byte body with a nonzero first byte, so the byte comparison below proves the
        // file came from the server.
        apk[0] = 42;
        try (HttpFiles server = new HttpFiles(apk)) {
            activity.downloadTheme(server.url("/file"));
            // Waits until some activity start appears, which is the install intent.
            waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        }
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] left = dir.listFiles();
        assertEquals(1, left.length);
        assertEquals("launcher.apk", left[0].getName());
        // The install intent points at the renamed file, and it holds exactly the served bytes.
        assertEquals(install.getData().getPath(), left[0].getPath());
        assertArrayEquals(apk, Files.readAllBytes(left[0].toPath()));
    }

    @Test
    public void failedDownloadGivesTheControlBackWithoutRenameOrInstall() throws Exception {
        ThemeActivity activity = start();
        View control = activity.findViewById(R.id.theme_controll);
        try (HttpFiles server = new HttpFiles(new byte[1])) {
            // The server answers 404 for /missing, so the download fails.
            activity.downloadTheme(server.url("/missing"));
            waitFor(() -> clicks("40") == 1);
            waitFor(() -> control.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.theme_progress).getVisibility());
        // The idle runs the posted toast, so the retry message is the latest toast shown.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.launcher_failed_retry_notification),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // After a failed download, no file with the final name may exist and no install may have
        // started.
        assertFalse(new File(AppUtils.getDirectory(activity, AppUtils.getDirName()),
                AppUtils.getFinalName()).exists());
    }

    @Test
    public void downloadFileFetchesUrlWithHttpClient() throws Exception {
        // The "sub" directory does not exist yet, so this passes only if downloadFile creates the
        // parent directories before writing.
        File out = new File(Files.createTempDirectory("dl").toFile(), "sub/file.bin");
        byte[] body = {5, 6, 7};
        try (HttpFiles server = new HttpFiles(body)) {
            assertTrue(ThemeBaseActivity.downloadFile(server.url("/file"), out));
        }
        assertArrayEquals(body, Files.readAllBytes(out.toPath()));
    }

    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Polls up to 10 s of real time, draining the main looper and sleeping 20 ms between checks,
     * and fails with "timed out" if the check never passes. A last idle runs anything the finished
     * work posted.
     */
    private static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.done()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
