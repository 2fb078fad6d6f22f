/*
 * Loads a theme's launcher config from a root directory. The path theme/launcher_theme_config.xml
 * is parsed by a ThemeConfigParser wired to a ThemeItemParser, which calls back into
 * parseConfigItem for each model or icon element. readStartTagName is the helper that
 * ThemeXmlParser uses to locate the root element.
 */
package com.telbenex.launcher.theme.base;

import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeConfigUtil {
    private final static String THEME_CONFIGS_TAG = "themeConfigs";
    private final static String ICON_TAG = "icon";
    private final static String DRAWABLE_CONFIG_TAG = "config_drawable";
    private final static String MODEL_TAG = "model";
    private final static String AUDIO_TAG = "audio";
    private final static String AUDIO_CONFIG_TAG = "config_audio";
    public final static String TAG = "ThemeConfigUtil";

    public static SparseArray getThemeConfigs(File rootDir) {
        SparseArray sparseArray = null;
        // A null, missing or non-directory root gives null. An existing directory always gives a
        // SparseArray, which stays empty when the config file is absent, fails to parse or holds
        // no entries.
        if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
            sparseArray = new SparseArray();
            String rootPath = rootDir.getAbsolutePath();
            HashMap themeConfigs = parseThemeConfigs(rootPath);
            if (themeConfigs != null && themeConfigs.size() > 0) {
                sparseArray.put(2, themeConfigs);
            }
        }

        return sparseArray;
    }

    public static HashMap parseThemeConfigs(String rootPath) {
        // Example: rootPath "/x" gives "/x/theme/launcher_theme_config.xml".
        String configFile = rootPath + "/" + "theme/launcher_theme_config.xml";
        ThemeConfigParser parser = new ThemeConfigParser();
        parser.setValueParser(new ThemeItemParser(rootPath));
        return parser.loadThemeConfigs(configFile);
    }

    static ThemeConfigItem parseConfigItem(String rootPath, String configGroup, String namespace,
            XmlPullParser parser) {
        // The key comes from config_name. The value comes from the attribute named by configGroup,
        // which this document always passes as "config_drawable".
        String key = parser.getAttributeValue(namespace, "config_name");

        String value = parser.getAttributeValue(namespace, configGroup);

        // Falls back to the generic value attribute.
        if (value == null) {
            value = parser.getAttributeValue(namespace, "config_value");
        }
        // The key and the value may both be null here; a null value makes getThemePath return
        // null.
        return new ThemeConfigItem(rootPath, key, value);

    }

    /**
     * Returns the first start tag's name and throws if the document ends first.
     */
    static final String readStartTagName(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        int event;
        do {
            // next() skips text and other non-tag events, so the first START_TAG found is the root
            // element.
            event = parser.next();

            if (event == XmlPullParser.START_TAG) {
                return parser.getName();
            }
        } while (event != XmlPullParser.END_DOCUMENT);

        // Reached when the document ends before any element; ThemeXmlParser catches this and
        // returns null.
        throw new XmlPullParserException("No start tag found");

    }

}
