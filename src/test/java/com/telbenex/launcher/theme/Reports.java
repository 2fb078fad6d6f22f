package com.telbenex.launcher.theme;

import android.content.Context;

import com.cm.kinfoc.InfocReporter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Reads the report lines that the app has queued.
 */
public final class Reports {
    private Reports() {
    }

    /**
     * The lines of one table, or all lines for an empty table name.
     */
    public static List<String> lines(String table) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(new File(app.getFilesDir(), "infoc"), InfocReporter.QUEUE_FILE);
        List<String> found = new ArrayList<String>();
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (table.isEmpty() || line.startsWith(table + "\t")) {
                    found.add(line);
                }
            }
        }
        return found;
    }
}
