/*
 * Checks that a theme stats event reported through StatsEvent is stored as exactly one report line
 * under its event name. That line must carry the common product, version, channel, language,
 * country and OS fields, with the event's own key and value last. A second test expects no line to
 * be stored once reporting is switched off in the reporter's static config.
 */
package com.cm.kinfoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cm.kinfoc.config.ReportConfig;
import com.telbenex.launcher.theme.Reports;
import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfocReporterTest {
    @Test
    public void eventLandsWithCommonFields() throws Exception {
        StatsEvent.report(false, "beautify_theme_set", "result", "0");

        List<String> lines = Reports.lines("beautify_theme_set");
        assertEquals(1, lines.size());
        String line = lines.get(0);
        assertTrue(line, line.contains("product=kcmutil&ver=1.0&channel="));
        assertTrue(line, line.contains("&lang=en&country=US&osver=35&"));
        // The event's own pair, result=0, must close the line, after all the common fields.
        assertTrue(line, line.endsWith("&result=0"));
    }

    @Test
    public void nothingIsQueuedWhenReportingIsOff() throws Exception {
        // The config lives in a private static field of InfocReporter, so reflection is the only
        // way the test can reach it.
        ReportConfig config = ReflectionHelpers.getStaticField(InfocReporter.class, "config");
        config.setReportEnabled(false);

        StatsEvent.report(true, "beautify_notification", "result", "1");

        assertTrue(Reports.lines("beautify_notification").isEmpty());
    }
}
