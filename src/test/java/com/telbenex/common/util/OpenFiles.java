package com.telbenex.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Tells whether this process still holds a file open, for tests of code that must close it.
 */
public final class OpenFiles {
    private OpenFiles() {
    }

    /** Whether a descriptor of this process links to the file: the call under test closed it if not. */
    public static boolean isOpen(File file) throws IOException {
        Path path = file.toPath().toRealPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(path)) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // another thread closed this descriptor after the listing
            }
        }
        return false;
    }
}
