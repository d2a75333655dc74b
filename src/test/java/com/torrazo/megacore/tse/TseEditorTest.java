/*
 * Opens the core's editor window through the launcher for a fresh module and inspects its Swing
 * component tree. One test checks the configuration tabs by title, one checks that a named
 * timestamping control is enabled, and one checks that text typed into the hex field reaches the
 * module's parameter. Every test disposes its frame in a finally block, so a failed assertion
 * leaves no window open. Every lookup goes through find, a depth-first search from the content
 * pane.
 */
package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.launcher.TseLauncher;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.ui.customcomponents.MWHexFormattedTextField;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

/** The editor (EthernetView) opens through the launcher with its configuration pages; its fields keep what is typed. Needs a display (xvfb-run -a). */
public class TseEditorTest {

    @Test
    public void timestampingIsOfferedForTheProjectsFamily() {
        // The variation, FIFO and transceiver settings go onto the module before the editor opens,
        // so the editor builds its controls from these values.
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        module.setValue("core_variation", IEthernetCoreParameter.eCoreVariation.MAC_PCS);
        module.setValue("enable_use_internal_fifo", false);
        module.setValue("ifPCSuseEmbeddedSerdes", true);
        // This is the only editor here opened with a family string instead of null; the output
        // folder is the system temporary directory.
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), "Stratix IV", new TseLauncher());
        try {
            // The control is found by its component name, so renaming it in the editor breaks this
            // lookup.
            Component c = find(frame.getContentPane(), Component.class, "enable_timestamping");
            assertTrue(c.isEnabled());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void phyIdentifierKeepsItsHexValue() throws Exception {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), null, new TseLauncher());
        try {
            // With a null name the first hex field in tree order is taken, so this relies on the
            // identifier field coming before any other hex field.
            MWHexFormattedTextField phyId = find(frame.getContentPane(), MWHexFormattedTextField.class, null);
            phyId.setText("0x1234ABCD");
            // commitEdit makes the field pass its text on. The module then reads back 0x1234ABCD
            // as a long, and the text keeps its 0x prefix and upper-case digits.
            phyId.commitEdit();
            assertEquals(0x1234ABCDL, (long) module.getValue("phy_identifier", long.class));
            assertEquals("0x1234ABCD", phyId.getText());
        } finally {
            frame.dispose();
        }
    }

    /** The first component of the type (and name, unless null) in the tree. */
    private static <T> T find(Component c, Class<T> type, String name) {
        // The node is checked before its children, so the search is pre-order and a matching
        // container wins over matching descendants. A null name matches on type alone.
        if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in this subtree matches, so the caller moves on to the next sibling.
        return null;
    }

    @Test
    public void editorOpensWithItsPages() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), null, new TseLauncher());
        try {
            JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
            assertNotNull(tabs);
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            // Each expected page only has to be present; extra tabs and their order are not
            // checked. The failure message lists every title found.
            for (String page : new String[] { "Core Configuration", "MAC Options", "FIFO Options", "Timestamp Options", "PCS/Transceiver Options" }) {
                assertTrue(titles.toString(), titles.contains(page));
            }
        } finally {
            frame.dispose();
        }
    }
}
