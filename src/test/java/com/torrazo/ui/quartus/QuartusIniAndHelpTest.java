/*
 * Points user.home at a temporary folder, writes an ini file with one release section, and reads
 * and writes settings through the ini utilities. Their cached state and the help index are reset
 * after each test. Keys are looked up by section and release string, and release strings with
 * service-pack or build suffixes resolve to the same section. A second test writes an alias file
 * under a help folder. It checks the URL built for a known alias, the alias remembered, and the
 * fallback page for an unknown one.
 */
package com.torrazo.ui.quartus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The user's quartus2.ini settings (per release, service packs shared) and the help-page lookup. */
public class QuartusIniAndHelpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured at construction so tearDown can restore the real user.home.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void tearDown() {
        System.setProperty("user.home", home);
        // Clearing the cached ini and help index makes the next test read its own files.
        Quartus2IniUtils.reset();
        QuartusHelpUtils.resetHelpIndex();
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void settingsAreReadPerReleaseAndWrittenBack() throws Exception {
        String envHome = System.getenv("HOME");
        // Skipped, not failed, when HOME already holds an ini file in either checked location.
        assumeFalse(envHome != null && (new File(envHome, "quartus2.ini").exists()
                || new File(envHome, ".altera.quartus/quartus2.ini").exists()));
        File ini = new File(tmp.getRoot(), ".altera.quartus/quartus2.ini");
        write(ini, "[General 13.0]\nUSER_IP_SEARCH_PATHS=/ip/a;/ip/b\nhssiconfig_engineering_mode=ON\n");
        System.setProperty("user.home", tmp.getRoot().getPath());
        // Reset after changing user.home so the utilities look for the file again.
        Quartus2IniUtils.reset();

        // "13.0 SP1" and "13.0cb2" both read the [General 13.0] section; "12.1" has no section, so
        // the default "none" is returned.
        assertEquals("/ip/a;/ip/b", Quartus2IniUtils.getProperty("General", "13.0 SP1", "USER_IP_SEARCH_PATHS", ""));
        assertTrue(Quartus2IniUtils.getBooleanProperty("General", "13.0cb2", "hssiconfig_engineering_mode", false));
        assertEquals("none", Quartus2IniUtils.getProperty("General", "12.1", "USER_IP_SEARCH_PATHS", "none"));

        // Writing under "13.0 sp2" goes into the same [General 13.0] section, so a "13.0" read
        // sees it and the file gains SHOW_HIDDEN=off.
        Quartus2IniUtils.setProperty("General", "13.0 sp2", "SHOW_HIDDEN", "off");
        assertFalse(Quartus2IniUtils.getBooleanProperty("General", "13.0", "SHOW_HIDDEN", true));
        String text = new String(Files.readAllBytes(ini.toPath()), "UTF-8");
        assertTrue(text, text.contains("[General 13.0]") && text.contains("SHOW_HIDDEN=off"));
    }

    @Test
    public void helpAliasesResolveToPagesUnderTheHelpFolder() throws Exception {
        write(new File(tmp.getRoot(), "common/help/webhelp/hlp_alias.txt"),
                "SystemConsole=tools/system_console.htm\nQsys=system/qsys.htm\n");
        String root = tmp.getRoot().getPath();
        String url = QuartusHelpUtils.getHelpUrl(root, "SystemConsole");
        // The alias's relative page is resolved under common/help/webhelp in the given root and
        // returned as a file URL.
        assertTrue(url, url.startsWith("file:///") && url.endsWith("common/help/webhelp/tools/system_console.htm"));
        assertEquals("SystemConsole", QuartusHelpUtils.getLastHelpAlias());
        // an unknown alias falls back to the system builder's page
        assertTrue(QuartusHelpUtils.getHelpUrl(root, "Nothing").endsWith("system/sopc/sopc_view_builder.htm"));
    }
}
