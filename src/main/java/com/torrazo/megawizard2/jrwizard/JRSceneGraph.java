package com.torrazo.megawizard2.jrwizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.BoxLayout;

/**
 * The tabs of a wizard: top-level tabs by number, each either one panel set (a page) or a tab of
 * numbered panel sets. Panel sets are filled by the wizard's panel groups in the order both were
 * created.
 */
public class JRSceneGraph {

    private final JTabbedPane m_root = new JTabbedPane();
    private final Map<Integer, Tab> m_tabs = new TreeMap<Integer, Tab>();
    private final List<JPanel> m_panelSets = new ArrayList<JPanel>();

    private static class Tab {
        final String title;
        final JComponent component;
        final Map<Integer, Tab> children = new TreeMap<Integer, Tab>();

        Tab(String title, JComponent component) {
            this.title = title;
            this.component = component;
        }
    }

    /** A top-level tab holding panel sets created with {@link #createPanelSet(int, int, String)}. */
    public void createTopLevelTab(int tabId, String title) {
        m_tabs.put(tabId, new Tab(title, new JTabbedPane()));
        layout(m_root, m_tabs);
    }

    /** A page of its own as top-level tab number id. */
    public void createPanelSet(int id, String title) {
        m_tabs.put(id, new Tab(title, new JScrollPane(newPanelSet())));
        layout(m_root, m_tabs);
    }

    /** A page inside top-level tab tabId (made by createTopLevelTab), as its sub-tab number id. */
    public void createPanelSet(int tabId, int id, String title) {
        Tab tab = m_tabs.get(tabId);
        if (tab == null) {
            createTopLevelTab(tabId, title);
            tab = m_tabs.get(tabId);
        }
        tab.children.put(id, new Tab(title, new JScrollPane(newPanelSet())));
        layout((JTabbedPane) tab.component, tab.children);
    }

    private JPanel newPanelSet() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        m_panelSets.add(panel);
        return panel;
    }

    private static void layout(JTabbedPane pane, Map<Integer, Tab> tabs) {
        pane.removeAll();
        for (Tab tab : tabs.values()) {
            pane.addTab(tab.title, tab.component);
        }
    }

    /** The panel sets in the order they were created. */
    public List<JPanel> getPanelSets() {
        return m_panelSets;
    }

    /** The titles of the top-level tabs, in order. */
    public List<String> getTabTitles() {
        List<String> titles = new ArrayList<String>();
        for (Tab tab : m_tabs.values()) {
            titles.add(tab.title);
        }
        return titles;
    }

    public JComponent getComponent() {
        return m_root;
    }
}
