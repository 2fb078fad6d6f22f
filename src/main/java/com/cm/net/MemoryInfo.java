/*
 * Parses /proc/meminfo into whole megabytes and a used fraction. Each figure reads the file again,
 * so getMemoryUsage reads it twice and the two numbers can come from different moments.
 */
package com.cm.net;

import com.telbenex.launcher.cmbase.utils.FileContentReader;

import java.io.File;

/**
 * Memory figures read from /proc/meminfo; 0 when it cannot be read.
 */
class MemoryInfo {
    static int getFreeMemoryMb() {
        // The kB value is divided by 1024 with integer division; for example, 2048000 kB gives
        // 2000 MB.
        return readKb("MemAvailable:") / 1024;
    }

    static int getTotalMemoryMb() {
        return readKb("MemTotal:") / 1024;
    }

    static double getMemoryUsage() {
        int total = getTotalMemoryMb();
        // For example, a total of 4000 MB with 1000 MB free gives 0.75. A total of 0 gives 0
        // instead of dividing by zero.
        return total == 0 ? 0 : 1.0 - getFreeMemoryMb() / (double) total;
    }

    private static int readKb(String key) {
        FileContentReader reader = new FileContentReader();
        reader.setFile(new File("/proc/meminfo"));
        byte[] bytes = reader.readBytes();
        if (bytes == null) {
            return 0;
        }
        // The bytes are decoded with the platform's default charset.
        for (String line : new String(bytes).split("\n")) {
            if (line.startsWith(key)) {
                // A line such as "MemTotal:  3878404 kB" becomes 3878404. A value that is not a
                // number throws NumberFormatException out of this method.
                return Integer.parseInt(line.substring(key.length()).replace("kB", "").trim());
            }
        }
        return 0;
    }
}
