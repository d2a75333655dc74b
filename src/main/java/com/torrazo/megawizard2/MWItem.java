package com.torrazo.megawizard2;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One entry of a wizard panel: the control (or text, or nested panel) with its optional label.
 */
public class MWItem {

    private final JComponent component;

    private final JLabel label;

    public MWItem(JComponent component, JLabel label) {
        this.component = component;
        this.label = label;
    }

    /** The control of the entry. */
    public JComponent getJControl() {
        return component;
    }

    /** The control of the entry. */
    public JComponent getJComponent() {
        return component;
    }

    /** The label in front of the control, or null. */
    public JLabel getJLabel() {
        return label;
    }

    /** Sets the text shown for the entry: its label, or the text of a text entry. */
    public void setDisplayName(String displayName) {
        if (label != null) {
            label.setText(displayName);
        } else if (component instanceof JLabel) {
            ((JLabel) component).setText(displayName);
        }
    }

    public MWItem setName(String name) {
        component.setName(name);
        return this;
    }

    public Dimension getPreferredSize() {
        return component.getPreferredSize();
    }

    /**
     * Sets the minimum (and preferred) and the maximum size; -1 keeps that dimension. The preferred
     * size is fixed only where a minimum is given, so a control that gets its content later (a
     * combo box's items) keeps sizing itself to it; a maximum never cuts the control below its
     * preferred size.
     */
    public MWItem setSizeRange(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        Dimension min = component.getMinimumSize();
        Dimension max = component.getMaximumSize();
        Dimension pref = component.getPreferredSize();
        if (minWidth >= 0) {
            min.width = minWidth;
            pref.width = minWidth;
        }
        if (minHeight >= 0) {
            min.height = minHeight;
            pref.height = minHeight;
        }
        if (maxWidth >= 0) {
            max.width = Math.max(maxWidth, pref.width);
        }
        if (maxHeight >= 0) {
            max.height = Math.max(maxHeight, pref.height);
        }
        component.setMinimumSize(min);
        if (minWidth >= 0 || minHeight >= 0) {
            component.setPreferredSize(pref);
        }
        component.setMaximumSize(max);
        return this;
    }
}
