/*
 * Paints table cells in the header's look, with the background, foreground and cell border that
 * UIManager gives for the table header, showing each value's text.
 */
package com.torrazo.megacore.pcie.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells in the look of the table header (e.g. the BAR number column).
 */
public class HeaderRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public HeaderRenderer() {
        // Without opacity the header background color would not be painted behind the text.
        setOpaque(true);
        setBackground(UIManager.getColor("TableHeader.background"));
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    /**
     * Does not call the superclass, so selection and focus never change the colors; a null value
     * shows empty text.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        setText(value == null ? "" : value.toString());
        return this;
    }
}
