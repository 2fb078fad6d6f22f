/*
 * Runs NetworkUtils.downloadFile against an HttpFiles server built from a byte body. Each test
 * checks the return value, and the success test also checks the written file and the last progress
 * call.
 */
package com.telbenex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telbenex.launcher.theme.HttpFiles;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds only the last onProgress pair: done at index 0, total at index 1.
     */
    private final int[] last = new int[2];

    private final ProgressCallback progress = new ProgressCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int done, int total) {
            last[0] = done;
            last[1] = total;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    @Test
    public void downloadsFileWithProgress() throws Exception {
        byte[] body = new byte[20000];
        // The last byte is nonzero, so a truncated or zero-filled file would not equal the body.
        body[19999] = 7;
        // The dir subfolder does not exist yet, so passing requires the download to create the
        // parent directory.
        File out = new File(folder.getRoot(), "dir/file.bin");
        try (HttpFiles server = new HttpFiles(body)) {
            assertEquals(20000, NetworkUtils.downloadFile(server.url("/file"), out.getPath(),
                    progress));
        }
        assertArrayEquals(body, Files.readAllBytes(out.toPath()));
        // The final progress call reports 20000 done of 20000.
        assertArrayEquals(new int[] {20000, 20000}, last);
    }

    @Test
    public void failingUrlGivesMinusOne() throws Exception {
        File out = new File(folder.getRoot(), "missing.bin");
        try (HttpFiles server = new HttpFiles(new byte[1])) {
            // A request for /missing is expected to return -1 in place of a byte count.
            assertEquals(-1, NetworkUtils.downloadFile(server.url("/missing"), out.getPath(),
                    progress));
        }
    }
}
