/*
 * Computes an MD5 digest by reading the input in 8 KB chunks and writes the 16 digest bytes as 32
 * hex digits.
 */
package com.telbenex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file or a stream as lower-case hex; null when it cannot be read.
 */
public class HashUtils {
    public static String getFileHash(File file) {
        // The file is closed whether hashing works or not; a missing file ends in null through the
        // catch.
        try (InputStream in = new FileInputStream(file)) {
            return getStreamHash(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStreamHash(InputStream in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reads to the end of the stream but does not close it, so the caller still owns it.
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x pads each byte to two digits and prints negative bytes unsigned, so 10
                // becomes "0a" and -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
