// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.cmp.DefaultTitleBarButtons (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui.cmp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.plaf.ui.TitleBarButtons;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowContainer;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowDescriptor;

/** Title bar buttons of a tool window: dock/float and maximize/restore. */
public class DefaultTitleBarButtons extends JPanel implements TitleBarButtons {

    protected final ToolWindowDescriptor descriptor;
    protected final ToolWindowContainer container;
    protected ExtendedTableLayout containerLayout;
    protected Component focusable;

    public DefaultTitleBarButtons(ToolWindowDescriptor descriptor, ToolWindowContainer container) {
        this.descriptor = descriptor;
        this.container = container;
        initComponents();
    }

    protected void initComponents() {
        setLayout(containerLayout = new ExtendedTableLayout(new double[][] { { 0, 0 }, { 1, 14, 1 } }, false));
        setOpaque(false);
        // Only a dock/float and a maximize button are added in this stub, while MyDoggy's default
        // title bar also carries further buttons such as hide and pin.
        addTitleBarAction(new DockAction(this));
        focusable = addTitleBarAction(new MaximizeAction(this));
    }

    public Component getComponent() {
        return this;
    }

    /** Adds a 16-pixel column holding a button for the action; @return the button */
    protected Component addTitleBarAction(Action action) {
        int column = containerLayout.getNumColumn() - 1;
        containerLayout.insertColumn(column, 16);
        JButton button = new JButton(action);
        button.setName(String.valueOf(action.getValue(Action.NAME)));
        if (action.getValue(Action.SMALL_ICON) != null) {
            button.setText(null);
        }
        button.setToolTipText(String.valueOf(action.getValue(Action.NAME)));
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        add(button, column + ",1");
        return button;
    }

    protected ToolWindow getToolWindow() {
        return descriptor.getToolWindow();
    }

    protected Icon getIcon(String name) {
        return descriptor.getManager().getResourceManager().getIcon(name);
    }

    /** Floats a docked tool window, docks a floating one. */
    public class DockAction extends AbstractAction {

        public DockAction(DefaultTitleBarButtons buttons) {
            super("Dock");
            putValue(SMALL_ICON, getIcon("FLOATING"));
        }

        public void actionPerformed(ActionEvent e) {
            ToolWindow window = getToolWindow();
            window.setType(window.getType() == ToolWindowType.FLOATING ? ToolWindowType.DOCKED : ToolWindowType.FLOATING);
            putValue(SMALL_ICON, getIcon(window.getType() == ToolWindowType.FLOATING ? "DOCKED" : "FLOATING"));
        }
    }

    /** Maximizes the tool window in its manager, or restores it. */
    public class MaximizeAction extends AbstractAction {

        public MaximizeAction(DefaultTitleBarButtons buttons) {
            super("Maximize");
            putValue(SMALL_ICON, getIcon("MAXIMIZE"));
        }

        public void actionPerformed(ActionEvent e) {
            ToolWindow window = getToolWindow();
            window.setMaximized(!window.isMaximized());
            putValue(SMALL_ICON, getIcon(window.isMaximized() ? "MINIMIZE" : "MAXIMIZE"));
        }
    }
}
