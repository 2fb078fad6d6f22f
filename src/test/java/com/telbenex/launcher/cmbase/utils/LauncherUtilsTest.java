/*
 * Checks where LauncherUtils.post runs its task by recording Looper.myLooper() inside each one.
 * With argument 6 the task runs off the main looper; with 0 it runs on the main looper.
 */
package com.telbenex.launcher.cmbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilsTest {
    @Test
    public void workerRunsOffMainAndHandsBackOnMain() throws Exception {
        final Looper[] loopers = new Looper[2];
        // Waits up to 5 s for the worker task; the inner task is posted to the main looper and
        // runs only when idleMainLooper is called below.
        final CountDownLatch worked = new CountDownLatch(1);
        LauncherUtils.post(6, () -> {
            loopers[0] = Looper.myLooper();
            LauncherUtils.post(0, () -> loopers[1] = Looper.myLooper());
            worked.countDown();
        });
        assertEquals(true, worked.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        // On a thread without a looper, myLooper() is null, which still differs from the main
        // looper.
        assertNotSame(Looper.getMainLooper(), loopers[0]);
        assertSame(Looper.getMainLooper(), loopers[1]);
    }
}
