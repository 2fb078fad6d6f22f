/*
 * Template for reading one XML file. parseFile opens the file and finds the first start tag. It
 * asks onStartTag whether to accept that root, and subclasses create result there. It then walks
 * events until the root closes or the document ends, calling onElement for each nested start tag.
 * It returns result, or null on a missing file, a rejected root or any exception.
 */
package com.telbenex.launcher.theme.base;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public abstract class ThemeXmlParser {
    public Object result;

    public abstract void onStartDocument();

    public abstract boolean onStartTag(XmlPullParser parser, String tag);

    public abstract void onElement(XmlPullParser parser, String element);

    public Object parseFile(String path) {
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            // A missing file returns null before result is touched.
            if (!file.exists()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            String startTag = ThemeConfigUtil.readStartTagName(parser);
            // This is the root's depth, 1. An END_TAG reports the depth of the element it closes,
            // so only the root's own end tag ends the loop below.
            int depth = parser.getDepth();

            if (onStartTag(parser, startTag)) {
                while (true) {
                    int eventType = parser.next();

                    if (eventType == XmlPullParser.END_TAG
                            && parser.getDepth() <= depth) {
                        break;
                    } else if (eventType == XmlPullParser.END_DOCUMENT) {
                        break;
                    }

                    // Start tags at every nesting level reach onElement, not only the root's
                    // direct children.
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        onElement(parser, name);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // A read or parse error gives no result rather than a partial one.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // This returns whatever the subclass left in result, which is shared public state.
        return result;
    }

}
