/*
 * Callback that turns the parser's current element into a value for ThemeConfigParser.
 */
package com.telbenex.launcher.theme.base;

import org.xmlpull.v1.XmlPullParser;

interface ThemeValueParser {
    public abstract Object parseValue(XmlPullParser parser, String configGroup, String namespace);
}
