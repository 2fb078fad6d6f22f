/*
 * A runnable start instead of a check of behaviour. If the launcher system property is
 * "installed", it first installs the launcher at version 60000. It then starts ThemeActivity, runs
 * 5 s of fake main-looper time, draws the decor view into a bitmap saved as target/screen.png, and
 * prints the visible texts, the tagged previews and every queued report line. The only assertion
 * is that describe found something visible.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app as Android does and shows its screen. -Dlauncher=installed puts the
 * launcher with its theme service on the device first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Any other value, or no property at all, runs without a launcher.
        boolean installed = "installed".equals(System.getProperty("launcher"));
        if (installed) {
            LauncherDevice.install(60000);
        }
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Five seconds of fake time let the splash delay and the other delayed posts run before
        // the screen is captured.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this needs the window to be laid out
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File out = new File("target/screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        StringBuilder shown = new StringBuilder();
        describe(root, shown);
        System.out.println("launcher " + (installed ? "installed" : "not installed")
                + "; screen written to " + out.getAbsolutePath() + "\n" + shown
                + "reports queued:\n" + String.join("\n", Reports.lines("")));
        assertTrue(shown.length() > 0);
    }

    /**
     * A depth-first walk that skips any view that is not VISIBLE, together with its whole subtree,
     * so a GONE splash adds nothing. It writes a TextView only if it has text and an ImageView
     * only if it has a tag.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("text: ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getTag() != null) {
            out.append("preview ").append(view.getTag()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
