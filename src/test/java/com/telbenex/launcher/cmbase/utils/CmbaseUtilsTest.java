/*
 * Plain JUnit checks, without Robolectric, of RootChecker's binary lookup and root verdict, and of
 * FileContentReader.
 */
package com.telbenex.launcher.cmbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CmbaseUtilsTest {
    @Test
    public void rootCheckerLooksInSystemPaths() {
        RootChecker checker = RootChecker.getInstance();
        // An absolute path comes back unchanged, and an unknown bare name gives null; the test
        // machine is expected not to count as rooted.
        assertEquals("/data/local/su", checker.findBinary("/data/local/su"));
        assertNull(checker.findBinary("no_such_binary_here"));
        assertFalse(checker.isRooted());
    }

    @Test
    public void fileContentReaderReadsWholeFileOrNull() throws Exception {
        File file = File.createTempFile("content", ".bin");
        byte[] data = new byte[3000];
        data[2999] = 9;
        Files.write(file.toPath(), data);
        FileContentReader reader = new FileContentReader();
        reader.setFile(file);
        // readBytes returns all 3000 bytes, confirmed through the nonzero last byte, and returns
        // null once the file is gone.
        assertArrayEquals(data, reader.readBytes());
        file.delete();
        assertNull(reader.readBytes());
    }
}
