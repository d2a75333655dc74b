package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.launcher.TseLauncher;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

/** The editor (EthernetView) opens through the launcher with its configuration pages. Needs a display (xvfb-run -a). */
public class TseEditorTest {

    private static JTabbedPane findTabs(Component c) {
        if (c instanceof JTabbedPane) {
            return (JTabbedPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTabbedPane found = findTabs(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void timestampingIsOfferedForTheProjectsFamily() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        module.setValue("core_variation", IEthernetCoreParameter.eCoreVariation.MAC_PCS);
        module.setValue("enable_use_internal_fifo", false);
        module.setValue("ifPCSuseEmbeddedSerdes", true);
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), "Stratix IV", new TseLauncher());
        try {
            Component c = find(frame.getContentPane(), "enable_timestamping");
            assertTrue(c.isEnabled());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void editorOpensWithItsPages() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), null, new TseLauncher());
        try {
            JTabbedPane tabs = findTabs(frame.getContentPane());
            assertNotNull(tabs);
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            for (String page : new String[] { "Core Configuration", "MAC Options", "FIFO Options", "Timestamp Options", "PCS/Transceiver Options" }) {
                assertTrue(titles.toString(), titles.contains(page));
            }
        } finally {
            frame.dispose();
        }
    }
}
