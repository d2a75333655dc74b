// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.content.MyDoggyTabbedContentManagerUI (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui.content;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManagerUIListener;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.TabbedContentUI;
import org.noos.xing.mydoggy.event.ContentManagerUIEvent;
import org.noos.xing.mydoggy.plaf.MyDoggyContentManager;
import org.noos.xing.mydoggy.plaf.PropertyBeanProxy;

/**
 * Shows the contents as the tabs of a JTabbedPane; a closeable tab has a close button that asks
 * the ContentManagerUIListeners before removing the content.
 */
public class MyDoggyTabbedContentManagerUI implements TabbedContentManagerUI<TabbedContentUI> {

    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel panel = new JPanel(new BorderLayout());
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final List<ContentManagerUIListener> listeners = new CopyOnWriteArrayList<ContentManagerUIListener>();
    private final Map<Content, TabbedContentUI> contentUIs = new HashMap<Content, TabbedContentUI>();
    private MyDoggyContentManager contentManager;
    private TabPlacement tabPlacement = TabPlacement.TOP;
    private TabLayout tabLayout = TabLayout.SCROLL;
    private boolean showAlwaysTab = true;
    private boolean closeable = true;
    private boolean detachable = false;
    private boolean minimizable = true;

    public MyDoggyTabbedContentManagerUI() {
        tabbedPane.setName("content_tabs");
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int index = tabbedPane.getSelectedIndex();
                if (contentManager != null && index >= 0 && contentAt(index) != null) {
                    contentManager.selected(contentAt(index));
                }
            }
        });
        panel.add(tabbedPane, BorderLayout.CENTER);
    }

    /** Called by the content manager this UI is set on. */
    public void install(MyDoggyContentManager contentManager) {
        this.contentManager = contentManager;
    }

    public JComponent getComponent() {
        return panel;
    }

    private Content contentAt(int index) {
        JComponent tab = (JComponent) tabbedPane.getTabComponentAt(index);
        return tab == null ? null : (Content) tab.getClientProperty(Content.class);
    }

    private int indexOf(Content content) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (contentAt(i) == content) {
                return i;
            }
        }
        return -1;
    }

    public void addTab(final Content content) {
        tabbedPane.addTab(content.getTitle(), content.getIcon(), content.getComponent());
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        tab.setOpaque(false);
        tab.putClientProperty(Content.class, content);
        tab.add(new JLabel(content.getTitle(), content.getIcon(), JLabel.LEFT));
        if (closeable) {
            JButton close = new JButton("x");
            close.setName("close_" + content.getId());
            close.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            close.setFocusable(false);
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeTab(content);
                }
            });
            tab.add(close);
        }
        tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, tab);
    }

    /** Asks the listeners, then removes the content if none refused. @return true if removed */
    public boolean closeTab(Content content) {
        ContentManagerUIEvent event = new ContentManagerUIEvent(this, ContentManagerUIEvent.ActionId.CONTENTUI_REMOVING, getContentUI(content));
        for (ContentManagerUIListener l : listeners) {
            if (!l.contentUIRemoving(event)) {
                return false;
            }
        }
        return content.getDockableManager().removeContent(content);
    }

    public void removeTab(Content content) {
        int index = indexOf(content);
        if (index >= 0) {
            tabbedPane.removeTabAt(index);
        }
        contentUIs.remove(content);
    }

    public void selectTab(Content content) {
        int index = indexOf(content);
        if (index >= 0) {
            tabbedPane.setSelectedIndex(index);
        }
    }

    public void updateTab(Content content) {
        int index = indexOf(content);
        if (index >= 0) {
            tabbedPane.setComponentAt(index, content.getComponent());
            JPanel tab = (JPanel) tabbedPane.getTabComponentAt(index);
            ((JLabel) tab.getComponent(0)).setText(content.getTitle());
            ((JLabel) tab.getComponent(0)).setIcon(content.getIcon());
        }
    }

    public TabbedContentUI getContentUI(Content content) {
        TabbedContentUI ui = contentUIs.get(content);
        if (ui == null) {
            ui = PropertyBeanProxy.create(TabbedContentUI.class, null, "Content", content, "Closeable", closeable,
                    "Detachable", detachable, "Minimizable", minimizable);
            contentUIs.put(content, ui);
        }
        return ui;
    }

    public void setTabPlacement(TabPlacement placement) {
        tabPlacement = placement;
        tabbedPane.setTabPlacement(placement == TabPlacement.BOTTOM ? JTabbedPane.BOTTOM
                : placement == TabPlacement.LEFT ? JTabbedPane.LEFT
                : placement == TabPlacement.RIGHT ? JTabbedPane.RIGHT : JTabbedPane.TOP);
    }

    public TabPlacement getTabPlacement() {
        return tabPlacement;
    }

    public void setTabLayout(TabLayout layout) {
        tabLayout = layout;
        tabbedPane.setTabLayoutPolicy(layout == TabLayout.WRAP ? JTabbedPane.WRAP_TAB_LAYOUT : JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setShowAlwaysTab(boolean showAlwaysTab) {
        // This flag is only stored: the tabbed pane keeps showing its tab strip whatever it says,
        // unlike MyDoggy, where false hides the tab when just one content is shown.
        this.showAlwaysTab = showAlwaysTab;
    }

    public boolean isShowAlwaysTab() {
        return showAlwaysTab;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    public boolean isDetachable() {
        return detachable;
    }

    public boolean isMinimizable() {
        return minimizable;
    }

    public void setMinimizable(boolean minimizable) {
        this.minimizable = minimizable;
    }

    public void addContentManagerUIListener(ContentManagerUIListener listener) {
        listeners.add(listener);
    }

    public void removeContentManagerUIListener(ContentManagerUIListener listener) {
        listeners.remove(listener);
    }

    public ContentManagerUIListener[] getContentManagerUiListener() {
        return listeners.toArray(new ContentManagerUIListener[0]);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
        return changeSupport.getPropertyChangeListeners();
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(property, listener);
    }

    public PropertyChangeListener[] getPropertyChangeListeners(String property) {
        return changeSupport.getPropertyChangeListeners(property);
    }
}
