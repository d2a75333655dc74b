package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.launcher.TseLauncher;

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

    @Test
    public void editorOpensWithItsPages() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        JFrame frame = TseLauncher.open(module, new File(System.getProperty("java.io.tmpdir")), new TseLauncher());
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
