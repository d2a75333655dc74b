// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager (mydoggy-plaf 1.4.2 needs
// mydoggy-res, which Maven Central lacks): a small working tool-window manager over Swing split panes.
package org.noos.xing.mydoggy.plaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.Dockable;
import org.noos.xing.mydoggy.DockableManagerListener;
import org.noos.xing.mydoggy.PersistenceDelegate;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowBar;
import org.noos.xing.mydoggy.ToolWindowGroup;
import org.noos.xing.mydoggy.ToolWindowManager;
import org.noos.xing.mydoggy.ToolWindowManagerDescriptor;
import org.noos.xing.mydoggy.ToolWindowManagerListener;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.ToolWindowTypeDescriptor;
import org.noos.xing.mydoggy.plaf.ui.ResourceManager;
import org.noos.xing.mydoggy.plaf.ui.look.MyDoggyResourceManager;

/**
 * The tool-window manager: contents in the middle, docked tool windows at the four sides, each
 * side in a split pane whose divider size its bar gives.
 */
public class MyDoggyToolWindowManager extends JPanel implements ToolWindowManager {

    private final MyDoggyResourceManager resourceManager = new MyDoggyResourceManager();
    private final MyDoggyContentManager contentManager;
    private final Map<ToolWindowAnchor, ToolWindowBar> bars = new EnumMap<ToolWindowAnchor, ToolWindowBar>(ToolWindowAnchor.class);
    private final Map<String, MyDoggyToolWindow> toolWindows = new LinkedHashMap<String, MyDoggyToolWindow>();
    private final List<ToolWindowManagerListener> managerListeners = new CopyOnWriteArrayList<ToolWindowManagerListener>();
    private final List<DockableManagerListener> dockableListeners = new CopyOnWriteArrayList<DockableManagerListener>();
    private Component center = new JPanel();
    private Object activeToolWindowId;

    public MyDoggyToolWindowManager() {
        super(new BorderLayout());
        contentManager = new MyDoggyContentManager(this);
        for (ToolWindowAnchor anchor : ToolWindowAnchor.values()) {
            bars.put(anchor, PropertyBeanProxy.create(ToolWindowBar.class, new Bar(anchor), "DividerSize", 5));
        }
        relayout();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ToolWindowBar getBar(ToolWindowAnchor anchor) {
        return bars.get(anchor);
    }

    public ToolWindowBar getToolWindowBar(ToolWindowAnchor anchor) {
        return bars.get(anchor);
    }

    public ContentManager getContentManager() {
        return contentManager.proxy;
    }

    void setCenter(Component component) {
        center = component;
        relayout();
    }

    /**
     * Registering here tells no ToolWindowManagerListener, unlike MyDoggy, which sends
     * toolWindowRegistered to each one; the listeners added below are kept but never called.
     */
    public ToolWindow registerToolWindow(String id, String title, Icon icon, Component component, ToolWindowAnchor anchor) {
        if (toolWindows.containsKey(id)) {
            throw new IllegalArgumentException("Cannot register tool window with passed id. An already registered tool exists. [id : " + id + "]");
        }
        MyDoggyToolWindow window = new MyDoggyToolWindow(this, id, title, icon, component, anchor);
        toolWindows.put(id, window);
        return window.proxy;
    }

    /**
     * No toolWindowUnregistered event goes to the listeners here, unlike MyDoggy.
     */
    public void unregisterToolWindow(String id) {
        MyDoggyToolWindow window = toolWindows.get(id);
        if (window != null) {
            window.setVisible(false);
            toolWindows.remove(id);
            relayout();
        }
    }

    public void unregisterAllToolWindow() {
        for (String id : new ArrayList<String>(toolWindows.keySet())) {
            unregisterToolWindow(id);
        }
    }

    public ToolWindow getToolWindow(Object id) {
        MyDoggyToolWindow window = toolWindows.get(id);
        return window == null ? null : window.proxy;
    }

    public ToolWindow getToolWindow(int index) {
        return getToolWindows()[index];
    }

    public ToolWindow[] getToolWindows() {
        List<ToolWindow> list = new ArrayList<ToolWindow>();
        for (MyDoggyToolWindow w : toolWindows.values()) {
            list.add(w.proxy);
        }
        return list.toArray(new ToolWindow[list.size()]);
    }

    public ToolWindow[] getToolsByAnchor(ToolWindowAnchor anchor) {
        List<ToolWindow> list = new ArrayList<ToolWindow>();
        for (MyDoggyToolWindow w : toolWindows.values()) {
            if (w.getAnchor() == anchor) {
                list.add(w.proxy);
            }
        }
        return list.toArray(new ToolWindow[list.size()]);
    }

    public Dockable getDockable(Object id) {
        ToolWindow window = getToolWindow(id);
        return window != null ? window : contentManager.getContent(id);
    }

    public Object getActiveToolWindowId() {
        return activeToolWindowId;
    }

    void activated(ToolWindow window) {
        for (MyDoggyToolWindow w : toolWindows.values()) {
            if (w.proxy != window && w.isActive()) {
                w.setActive(false);
            }
        }
        activeToolWindowId = window.getId();
    }

    /** Rebuilds the split panes from the docked windows (only the maximized one, if any). */
    void relayout() {
        Map<ToolWindowAnchor, JPanel> sides = new EnumMap<ToolWindowAnchor, JPanel>(ToolWindowAnchor.class);
        Component maximized = null;
        for (MyDoggyToolWindow w : toolWindows.values()) {
            if (!w.isDocked()) {
                continue;
            }
            if (w.isMaximized()) {
                maximized = w.getPanel();
            }
            boolean vertical = w.getAnchor() == ToolWindowAnchor.LEFT || w.getAnchor() == ToolWindowAnchor.RIGHT;
            JPanel side = sides.get(w.getAnchor());
            if (side == null) {
                side = new JPanel(vertical ? new GridLayout(0, 1) : new GridLayout(1, 0));
                side.setPreferredSize(new Dimension(0, 0));
                sides.put(w.getAnchor(), side);
            }
            side.add(w.getPanel());
            // the side is as wide (or high) as the longest dock length of its windows
            Dimension size = side.getPreferredSize();
            side.setPreferredSize(vertical ? new Dimension(Math.max(size.width, w.getDockLength()), 0)
                    : new Dimension(0, Math.max(size.height, w.getDockLength())));
        }
        Component c = center;
        if (maximized != null) {
            c = maximized;
        } else {
            c = split(JSplitPane.HORIZONTAL_SPLIT, sides.get(ToolWindowAnchor.LEFT), c, ToolWindowAnchor.LEFT, 0.0);
            c = split(JSplitPane.HORIZONTAL_SPLIT, c, sides.get(ToolWindowAnchor.RIGHT), ToolWindowAnchor.RIGHT, 1.0);
            c = split(JSplitPane.VERTICAL_SPLIT, sides.get(ToolWindowAnchor.TOP), c, ToolWindowAnchor.TOP, 0.0);
            c = split(JSplitPane.VERTICAL_SPLIT, c, sides.get(ToolWindowAnchor.BOTTOM), ToolWindowAnchor.BOTTOM, 1.0);
        }
        removeAll();
        add(c, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private Component split(int orientation, Component first, Component second, ToolWindowAnchor anchor, double weight) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        JSplitPane split = new JSplitPane(orientation, true, first, second);
        split.setResizeWeight(weight);
        split.setDividerSize(bars.get(anchor).getDividerSize());
        split.setBorder(null);
        return split;
    }

    public void addToolWindowManagerListener(ToolWindowManagerListener listener) {
        managerListeners.add(listener);
    }

    public void removeToolWindowManagerListener(ToolWindowManagerListener listener) {
        managerListeners.remove(listener);
    }

    public ToolWindowManagerListener[] getToolWindowManagerListeners() {
        return managerListeners.toArray(new ToolWindowManagerListener[0]);
    }

    public void addDockableManagerListener(DockableManagerListener listener) {
        dockableListeners.add(listener);
    }

    public void removeDockableManagerListener(DockableManagerListener listener) {
        dockableListeners.remove(listener);
    }

    public DockableManagerListener[] getDockableManagerListeners() {
        return dockableListeners.toArray(new DockableManagerListener[0]);
    }

    // Members of the api that this stand-in does not offer (no caller in the project uses them).

    public ToolWindowManagerDescriptor getToolWindowManagerDescriptor() {
        throw new UnsupportedOperationException("getToolWindowManagerDescriptor");
    }

    public PersistenceDelegate getPersistenceDelegate() {
        throw new UnsupportedOperationException("getPersistenceDelegate");
    }

    /**
     * MyDoggy keeps aliases for a tool window; here adding one throws, so no window has an alias,
     * getAliases gives an empty array and getToolWindowByAlias gives null.
     */
    public void addAlias(ToolWindow toolWindow, Object alias) {
        throw new UnsupportedOperationException("addAlias");
    }

    public Object[] getAliases(ToolWindow toolWindow) {
        return new Object[0];
    }

    public ToolWindow getToolWindowByAlias(Object alias) {
        return null;
    }

    public ToolWindowGroup getToolWindowGroup() {
        throw new UnsupportedOperationException("getToolWindowGroup");
    }

    public ToolWindowGroup getToolWindowGroup(String name) {
        throw new UnsupportedOperationException("getToolWindowGroup");
    }

    /**
     * MyDoggy keeps named tool-window groups; here there are none, so this list is empty and
     * removing or checking a group by name gives false.
     */
    public ToolWindowGroup[] getToolWindowGroups() {
        return new ToolWindowGroup[0];
    }

    public boolean removeToolWindowGroup(String name) {
        return false;
    }

    public boolean removeToolWindowGroup(ToolWindowGroup group) {
        return false;
    }

    public boolean containsGroup(String name) {
        return false;
    }

    public ToolWindowTypeDescriptor getTypeDescriptorTemplate(ToolWindowType type) {
        throw new UnsupportedOperationException("getTypeDescriptorTemplate");
    }

    /** Target of a ToolWindowBar proxy: the side of the manager at one anchor. */
    public class Bar {

        private final ToolWindowAnchor anchor;

        Bar(ToolWindowAnchor anchor) {
            this.anchor = anchor;
        }

        public ToolWindowManager getToolWindowManager() {
            return MyDoggyToolWindowManager.this;
        }

        public ToolWindowAnchor getAnchor() {
            return anchor;
        }

        public ToolWindow[] getToolWindows() {
            return getToolsByAnchor(anchor);
        }
    }
}
