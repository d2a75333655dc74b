// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.MyDoggyToolWindow (mydoggy-plaf): the target behind a ToolWindow proxy.
package org.noos.xing.mydoggy.plaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.noos.common.context.DefaultContext;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.FloatingLiveTypeDescriptor;
import org.noos.xing.mydoggy.FloatingTypeDescriptor;
import org.noos.xing.mydoggy.SlidingTypeDescriptor;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.ToolWindowTypeDescriptor;
import org.noos.xing.mydoggy.plaf.ui.TitleBarButtons;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowContainer;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowDescriptor;
import org.noos.xing.mydoggy.plaf.ui.cmp.DefaultTitleBarButtons;

/**
 * A tool window: a panel with a title bar docked at one side of the manager, or shown in a
 * floating dialog. Other ToolWindow members are plain properties (see PropertyBeanProxy).
 */
public class MyDoggyToolWindow {

    private final MyDoggyToolWindowManager manager;
    private final String id;
    private String title;
    private Icon icon;
    private final Component component;
    private ToolWindowAnchor anchor;
    private ToolWindowType type = ToolWindowType.DOCKED;
    private boolean available;
    private boolean visible;
    private boolean active;
    private boolean maximized;
    private final Map<Object, ToolWindowTypeDescriptor> descriptors = new HashMap<Object, ToolWindowTypeDescriptor>();
    private Container container;
    private JDialog floatingWindow;
    final ToolWindow proxy;

    MyDoggyToolWindow(MyDoggyToolWindowManager manager, String id, String title, Icon icon, Component component,
            ToolWindowAnchor anchor) {
        this.manager = manager;
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.component = component;
        this.anchor = anchor == null ? ToolWindowAnchor.LEFT : anchor;
        this.proxy = PropertyBeanProxy.create(ToolWindow.class, this, "RepresentativeAnchorButtonVisible", Boolean.TRUE);
        ToolWindowTypeDescriptor docked = PropertyBeanProxy.create(DockedTypeDescriptor.class, null, "Enabled", Boolean.TRUE,
                "IdVisibleOnTitleBar", Boolean.TRUE, "PopupMenuEnabled", Boolean.TRUE, "DockLength", 200);
        ToolWindowTypeDescriptor sliding = PropertyBeanProxy.create(SlidingTypeDescriptor.class, null, "Enabled", Boolean.TRUE);
        ToolWindowTypeDescriptor floating = PropertyBeanProxy.create(FloatingTypeDescriptor.class, null, "Enabled", Boolean.TRUE,
                "IdVisibleOnTitleBar", Boolean.TRUE);
        ToolWindowTypeDescriptor live = PropertyBeanProxy.create(FloatingLiveTypeDescriptor.class, null, "Enabled", Boolean.TRUE);
        put(ToolWindowType.DOCKED, DockedTypeDescriptor.class, docked);
        put(ToolWindowType.SLIDING, SlidingTypeDescriptor.class, sliding);
        put(ToolWindowType.FLOATING, FloatingTypeDescriptor.class, floating);
        descriptors.put(ToolWindowType.FLOATING_FREE, floating);
        put(ToolWindowType.FLOATING_LIVE, FloatingLiveTypeDescriptor.class, live);
        container = new Container();
    }

    private void put(ToolWindowType type, Class<?> c, ToolWindowTypeDescriptor d) {
        descriptors.put(type, d);
        descriptors.put(c, d);
    }

    public ToolWindowTypeDescriptor getTypeDescriptor(ToolWindowType type) {
        return descriptors.get(type);
    }

    public <T extends ToolWindowTypeDescriptor> T getTypeDescriptor(Class<T> c) {
        return c.cast(descriptors.get(c));
    }

    public String getId() {
        return id;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        if (!available) {
            setVisible(false);
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            available = true;
        }
        this.visible = visible;
        if (!visible) {
            maximized = false;
            active = false;
        }
        show();
    }

    /** Shows the window docked beside the others at its anchor. */
    public void aggregate() {
        setVisible(true);
    }

    public void setActive(boolean active) {
        if (active && !visible) {
            setVisible(true);
        }
        this.active = active;
        if (active) {
            manager.activated(proxy);
            component.requestFocusInWindow();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setSelected(boolean selected) {
        setActive(selected);
    }

    public ToolWindowAnchor getAnchor() {
        return anchor;
    }

    public ToolWindowType getType() {
        return type;
    }

    public void setType(ToolWindowType type) {
        this.type = type;
        show();
    }

    public void setMaximized(boolean maximized) {
        this.maximized = maximized && visible;
        manager.relayout();
    }

    public boolean isMaximized() {
        return maximized;
    }

    boolean isDocked() {
        // In this stub a SLIDING window counts as docked and is laid out like one, whereas MyDoggy
        // shows a sliding tool window sliding out over the content.
        return visible && type != ToolWindowType.FLOATING && type != ToolWindowType.FLOATING_FREE
                && type != ToolWindowType.FLOATING_LIVE;
    }

    /** @return the width (left, right) or height (top, bottom) the window takes when docked */
    int getDockLength() {
        return ((DockedTypeDescriptor) descriptors.get(ToolWindowType.DOCKED)).getDockLength();
    }

    /** The docked panel of this window. */
    JPanel getPanel() {
        return container;
    }

    /** Puts the panel where the state says: docked, floating or nowhere. */
    private void show() {
        boolean floating = visible && !isDocked();
        if (floating && floatingWindow == null) {
            Window owner = SwingUtilities.getWindowAncestor(manager);
            floatingWindow = new JDialog(owner, title);
            floatingWindow.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            floatingWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    setType(ToolWindowType.DOCKED);
                }
            });
            manager.relayout();
            floatingWindow.getContentPane().add(container);
            floatingWindow.pack();
            floatingWindow.setLocationRelativeTo(owner);
            floatingWindow.setVisible(true);
        } else if (!floating && floatingWindow != null) {
            floatingWindow.getContentPane().remove(container);
            floatingWindow.dispose();
            floatingWindow = null;
            manager.relayout();
        } else {
            manager.relayout();
        }
    }

    @Override
    public String toString() {
        return "ToolWindow " + id;
    }

    /** Title bar (title and the buttons the resource manager makes) above the component. */
    class Container extends JPanel implements ToolWindowContainer {

        private final JLabel titleLabel = new JLabel();

        Container() {
            super(new BorderLayout());
            setName("toolwindow_" + id);
            JPanel titleBar = new JPanel(new BorderLayout());
            titleBar.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
            titleBar.add(titleLabel, BorderLayout.CENTER);
            ToolWindowDescriptor descriptor = new ToolWindowDescriptor(manager, proxy);
            TitleBarButtons buttons = manager.getResourceManager().createInstance(TitleBarButtons.class,
                    new DefaultContext(ToolWindowDescriptor.class, descriptor, ToolWindowContainer.class, this));
            if (buttons == null) {
                buttons = new DefaultTitleBarButtons(descriptor, this);
            }
            titleBar.add(buttons.getComponent(), BorderLayout.EAST);
            add(titleBar, BorderLayout.NORTH);
            add(component, BorderLayout.CENTER);
            update();
        }

        public Component getContentContainer() {
            return component;
        }

        public void update() {
            titleLabel.setText(title);
            titleLabel.setIcon(icon);
        }
    }
}
