/*
 * ThemeValueParser that keeps one theme root path and turns the current XML element into a
 * ThemeConfigItem via ThemeConfigUtil.parseConfigItem.
 */
package com.telbenex.launcher.theme.base;

import org.xmlpull.v1.XmlPullParser;

final class ThemeItemParser implements ThemeValueParser {
    final String basePath;
    ThemeItemParser(String rootPath) {
        basePath = rootPath;
    }

    @Override
    public Object parseValue(XmlPullParser parser, String configGroup, String namespace) {
        return ThemeConfigUtil.parseConfigItem(basePath, configGroup, namespace, parser);
    }
}
