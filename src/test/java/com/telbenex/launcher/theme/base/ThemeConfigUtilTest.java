/*
 * Checks that ThemeConfigUtil.getThemeConfigs reads root/theme/launcher_theme_config.xml into a
 * SparseArray of maps keyed by config_name, nesting icon elements under the menu and
 * background-list models, and closes the file afterwards. writeConfig lays out each test's input;
 * an unrecognized root element yields an empty result while a missing directory yields null.
 */
package com.telbenex.launcher.theme.base;

import static com.telbenex.common.util.OpenFiles.isOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeConfigUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the parent of the theme directory, which is what getThemeConfigs takes; newFolder
     * fails on a second call with the same name, so each test may call this once.
     */
    private File writeConfig(String xml) throws Exception {
        File root = folder.newFolder("root");
        File dir = new File(root, "theme");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "launcher_theme_config.xml"))) {
            w.write(xml);
        }
        return root;
    }

    @Test
    public void parsesModelsGroupsAndBackgroundList() throws Exception {
        // The two bg icons are identical on purpose: the background list keeps duplicates, giving
        // size 2.
        File root = writeConfig("<themeConfigs>"
                + "<model config_name=\"wallpaper\" config_drawable=\"wp.png\"/>"
                + "<model config_name=\"font\" config_value=\"bold\"/>"
                + "<model config_name=\"" + ThemeResourceKeys.MENU_KEY + "\"/>"
                + "<icon config_name=\"menu_a\" config_drawable=\"a.png\"/>"
                + "<model config_name=\"" + ThemeResourceKeys.ICON_BG_LIST_KEY + "\"/>"
                + "<icon config_name=\"bg\" config_drawable=\"bg1.png\"/>"
                + "<icon config_name=\"bg\" config_drawable=\"bg1.png\"/>"
                + "</themeConfigs>");

        SparseArray configs = ThemeConfigUtil.getThemeConfigs(root);
        // Parsing must release the config file handle.
        assertFalse(isOpen(new File(root, "theme/launcher_theme_config.xml")));
        // Every model checked here is looked up in the map stored under key 2 of the SparseArray.
        HashMap map = (HashMap) configs.get(2);
        ThemeConfigItem wallpaper = (ThemeConfigItem) map.get("wallpaper");
        // config_drawable is resolved against the theme directory: wp.png becomes root's absolute
        // path plus /theme/wp.png.
        assertEquals(root.getAbsolutePath() + "/theme/wp.png", wallpaper.getThemePath());
        // Without a drawable, config_value becomes themeName.
        assertEquals("bold", ((ThemeConfigItem) map.get("font")).themeName);
        // Icons following the MENU_KEY model go into a nested map keyed by their config_name, with
        // the drawable file name as themeName.
        HashMap menu = (HashMap) map.get(ThemeResourceKeys.MENU_KEY);
        assertEquals("a.png", ((ThemeConfigItem) menu.get("menu_a")).themeName);
        assertEquals(2, ((List) map.get(ThemeResourceKeys.ICON_BG_LIST_KEY)).size());
    }

    @Test
    public void otherRootOrMissingDirectoryGivesNoConfigs() throws Exception {
        File root = writeConfig("<other><model config_name=\"x\"/></other>");
        // An unrecognized root element yields an empty, non-null array.
        assertEquals(0, ThemeConfigUtil.getThemeConfigs(root).size());
        // A directory without the config gives null instead, so callers must tell the two cases
        // apart.
        assertNull(ThemeConfigUtil.getThemeConfigs(new File(root, "absent")));
    }
}
