package com.cm.kinfoc;

import com.cm.kinfoc.config.ReportConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * Queues report events, one line each, in a file under the config's report directory, where they
 * wait for upload. Each line is the table name, a tab, then the common fields and the event's own
 * key-value pairs as a URL query.
 */
public class InfocReporter {
    public static final String QUEUE_FILE = "pending.log";

    private static ReportConfig config;

    public static void setConfig(ReportConfig reportConfig) {
        config = reportConfig;
    }

    /**
     * @param force true for events that go even where others are held back
     * @return whether the event was queued
     */
    public static synchronized boolean report(boolean force, String table, String... keyValues) {
        ReportConfig c = config;
        if (c == null || !c.isInfocEnabled() || !c.isReportEnabled()
                || !c.isReportAllowed(force)) {
            return false;
        }
        StringBuilder line = new StringBuilder(table).append('\t');
        append(line, "product", c.getProductName());
        append(line, "ver", c.getVersionName());
        append(line, "channel", c.getChannelId());
        append(line, "lang", c.getLanguage());
        append(line, "country", c.getCountry());
        append(line, "osver", String.valueOf(c.getSdkVersion()));
        append(line, "net", String.valueOf(c.getNetworkType()));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            append(line, keyValues[i], keyValues[i + 1]);
        }
        try (Writer out = new FileWriter(new File(c.getReportDir(), QUEUE_FILE), true)) {
            out.write(line.append('\n').toString());
        } catch (IOException e) {
            return false;
        }
        c.setLastReportTime(System.currentTimeMillis());
        return true;
    }

    private static void append(StringBuilder line, String key, String value) {
        if (line.charAt(line.length() - 1) != '\t') {
            line.append('&');
        }
        try {
            line.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value,
                    "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
