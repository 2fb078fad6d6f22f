/*
 * Turns a themeConfigs XML file into a HashMap through ThemeXmlParser.parseFile. onStartTag
 * accepts only a themeConfigs root and creates the map, and onElement then runs for every nested
 * start tag. The injected value parser turns each model element into an ItemInfo. Ordinary models
 * are stored under their name. The weather, menu, pageindicator, shortcutbar and iconbg_list
 * models instead become the current group, so the icon elements that follow are collected into a
 * nested map or a list. setValueParser must be called before parsing, because without it no items
 * are built. The namespace and current group persist between onElement calls.
 */
package com.telbenex.launcher.theme.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ThemeConfigParser extends ThemeXmlParser {
    private ThemeValueParser valueParser;
    private String namespace;
    private String currentGroup;

    public HashMap loadThemeConfigs(String path) {
        return (HashMap) parseFile(path);
    }

    public void setValueParser(ThemeValueParser parser) {
        valueParser = parser;
    }

    @Override
    public void onStartDocument() {
        // do nothing
    }

    @Override
    public boolean onStartTag(XmlPullParser parser, String tag) {
        // Any other root tag rejects the file, and parseFile then returns null.
        if (!"themeConfigs".equals(tag)) {
            return false;
        }
        result = new HashMap();
        return true;
    }

    @Override
    public void onElement(XmlPullParser parser, String element) {
        ItemInfo item = null;
        if ("model".equals(element)) {
            // The namespace comes from the first attribute of the first model element and is
            // reused for every later lookup, icons included.
            if (namespace == null) {
                namespace = parser.getAttributeNamespace(0);
            }
            if (valueParser != null) {
                item = (ItemInfo) valueParser.parseValue(parser, "config_drawable", namespace);
            }

            if (item != null) {
                // Every model's name becomes the current group, so an icon that follows an
                // ordinary model, or that comes before any model, matches no branch and is
                // ignored.
                currentGroup = item.name;
                if (currentGroup == null) {
                    return;
                } else if (ThemeResourceKeys.WEATHER_KEY.equals(currentGroup)
                        || ThemeResourceKeys.MENU_KEY.equals(currentGroup)
                        || ThemeResourceKeys.PAGE_INDICATOR_KEY.equals(currentGroup)
                        || ThemeResourceKeys.SHORTCUT_BAR_KEY.equals(currentGroup)
                        || ThemeResourceKeys.ICON_BG_LIST_KEY.equals(currentGroup)) {
                    // A group model itself is not stored, which leaves its key free for the nested
                    // map or list that its icons fill.
                    return;
                }
                ((HashMap) result).put(currentGroup, item);
            }
        } else if ((ThemeResourceKeys.WEATHER_KEY.equals(currentGroup)
                || ThemeResourceKeys.MENU_KEY.equals(currentGroup)
                || ThemeResourceKeys.PAGE_INDICATOR_KEY.equals(currentGroup)
                || ThemeResourceKeys.SHORTCUT_BAR_KEY.equals(currentGroup))
                && "icon".equals(element)) {

            if (valueParser != null) {
                item = (ItemInfo) valueParser.parseValue(parser, "config_drawable", namespace);
            }
            // The first icon of a group creates the group's map. Icons are keyed by their own
            // name, so a repeated name overwrites the earlier item.
            HashMap map = (HashMap) ((HashMap) result).get(currentGroup);
            if (map == null) {
                map = new HashMap();
                ((HashMap) result).put(currentGroup, map);
            }
            map.put(item.name, item);
        } else if (ThemeResourceKeys.ICON_BG_LIST_KEY.equals(currentGroup)
                && "icon".equals(element)) {
            if (valueParser != null) {
                item = (ItemInfo) valueParser.parseValue(parser, "config_drawable", namespace);
            }
            // Background icons go into a list that keeps document order and duplicates.
            List bgList = (List) ((HashMap) result).get(ThemeResourceKeys.ICON_BG_LIST_KEY);
            if (bgList == null) {
                bgList = new ArrayList();
                ((HashMap) result).put(ThemeResourceKeys.ICON_BG_LIST_KEY, bgList);
            }
            bgList.add(item);
        }
    }
}
