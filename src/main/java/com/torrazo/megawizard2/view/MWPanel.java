package com.torrazo.megawizard2.view;

import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Deque;
import java.util.ArrayDeque;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A panel of a wizard page, filled from top to bottom: each entry (a control with its label, a
 * text, a spacer or a nested panel) goes below the one before. nextColumn starts a new column to
 * the right; between beginRowsBlock and endBlock entries go side by side, between
 * beginColumnsBlock and endBlock one below the other. finish sets the margin.
 */
public class MWPanel {

    private final JPanel panel = new JPanel();

    private final String title;

    private JPanel column;

    private final Deque<JPanel> blocks = new ArrayDeque<JPanel>();

    private final List<MWControl> controls = new ArrayList<MWControl>();

    private final List<MWPanel> nestedPanels = new ArrayList<MWPanel>();

    public MWPanel() {
        this(null);
    }

    public MWPanel(String title) {
        this.title = title;
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        if (title != null && title.length() > 0) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        nextColumn();
    }

    public JPanel getJPanel() {
        return panel;
    }

    /** Lays the panel out anew; a panel given its own layout is filled through getJPanel(). */
    public void setLayout(java.awt.LayoutManager layout) {
        panel.setLayout(layout);
    }

    public String getTitle() {
        return title;
    }

    /** The controls of this panel and of its nested panels. */
    public List<MWControl> getControls() {
        List<MWControl> all = new ArrayList<MWControl>(controls);
        for (MWPanel nested : nestedPanels) {
            all.addAll(nested.getControls());
        }
        return all;
    }

    private JPanel current() {
        return blocks.isEmpty() ? column : blocks.peek();
    }

    private boolean isHorizontal(JPanel container) {
        return ((BoxLayout) container.getLayout()).getAxis() == BoxLayout.X_AXIS;
    }

    private static JPanel box(int axis) {
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, axis));
        box.setAlignmentX(Component.LEFT_ALIGNMENT);
        box.setAlignmentY(Component.TOP_ALIGNMENT);
        return box;
    }

    private void place(Component component) {
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
            ((JComponent) component).setAlignmentY(Component.TOP_ALIGNMENT);
        }
        current().add(component);
    }

    private MWItem addItem(JComponent component, String label) {
        // a control takes its preferred size, not the width the column leaves
        Dimension max = component.getMaximumSize();
        Dimension pref = component.getPreferredSize();
        if (!(component instanceof JPanel) && (max.width > 4 * pref.width || max.height > 4 * pref.height)) {
            component.setMaximumSize(new Dimension(Math.min(max.width, pref.width), Math.min(max.height, pref.height)));
        }
        JLabel jLabel = null;
        if (label != null && label.length() > 0) {
            jLabel = new JLabel(label);
            jLabel.setLabelFor(component);
        }
        JPanel container = current();
        if (jLabel == null) {
            place(component);
        } else if (isHorizontal(container)) {
            place(jLabel);
            place(Box.createRigidArea(new Dimension(5, 1)));
            place(component);
        } else {
            JPanel row = box(BoxLayout.X_AXIS);
            row.add(jLabel);
            row.add(Box.createRigidArea(new Dimension(5, 1)));
            row.add(component);
            row.add(Box.createHorizontalGlue());
            place(row);
        }
        return new MWItem(component, jLabel);
    }

    public MWItem add(MWControl control) {
        return add(control, null);
    }

    public MWItem add(MWControl control, String label) {
        controls.add(control);
        return addItem(control.getJComponent(), label);
    }

    public MWItem addComboBox(String label, String parameterName) {
        return add(new MWCombo(parameterName), label);
    }

    public MWItem addCheckBox(String label, String parameterName) {
        return add(new MWCheckBox(label, parameterName));
    }

    public MWRadioButton addRadioButton(String label, String value, MWButtonGroup group) {
        MWRadioButton button = new MWRadioButton(label, value, group);
        add(button);
        return button;
    }

    public MWItem addNumEdit(String label, String parameterName) {
        return add(new MWNumField(parameterName), label);
    }

    public MWItem addText(String text) {
        return addItem(new MWText(text, false), null);
    }

    public MWItem addSpacer(int width, int height) {
        Box.Filler spacer = (Box.Filler) Box.createRigidArea(new Dimension(width, height));
        place(spacer);
        return new MWItem(spacer, null);
    }

    public MWItem addNestedPanel(MWPanel nested) {
        nestedPanels.add(nested);
        return addItem(nested.getJPanel(), null);
    }

    /** Starts a new column to the right of the current one. */
    public void nextColumn() {
        blocks.clear();
        column = box(BoxLayout.Y_AXIS);
        panel.add(column);
    }

    /** Entries up to endBlock go side by side. */
    public void beginRowsBlock() {
        JPanel block = box(BoxLayout.X_AXIS);
        place(block);
        blocks.push(block);
    }

    /** Entries up to endBlock go one below the other. */
    public void beginColumnsBlock() {
        JPanel block = box(BoxLayout.Y_AXIS);
        place(block);
        blocks.push(block);
    }

    public void endBlock() {
        if (!blocks.isEmpty()) {
            JPanel block = blocks.pop();
            if (isHorizontal(block)) {
                block.add(Box.createHorizontalGlue());
            }
        }
    }

    public void finish() {
        finish(0);
    }

    /** Closes the open blocks and puts a margin of the given width around the panel. */
    public void finish(int margin) {
        while (!blocks.isEmpty()) {
            endBlock();
        }
        Border empty = BorderFactory.createEmptyBorder(margin, margin, margin, margin);
        if (title != null && title.length() > 0) {
            // the panel's border stays a titled border (callers change its title)
            panel.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), empty), title));
        } else {
            panel.setBorder(empty);
        }
        for (Component c : panel.getComponents()) {
            if (c instanceof Container) {
                ((JComponent) c).add(Box.createVerticalGlue());
            }
        }
    }
}
