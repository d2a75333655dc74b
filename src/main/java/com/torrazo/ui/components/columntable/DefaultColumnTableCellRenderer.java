/*
 * Renders cells with the standard label renderer, then replaces the background with the color the
 * ColumnTable picks for the row and its selection state; in any other JTable the default colors
 * stay.
 */
package com.torrazo.ui.components.columntable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of a ColumnTable: the table's background colors for the row (see
 * ColumnTable.getBackgroundColor).
 */
public class DefaultColumnTableCellRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table instanceof ColumnTable<?, ?>)
        {
            comp.setBackground(((ColumnTable<?, ?>) table).getBackgroundColor(isSelected, row));
        }
        return comp;
    }
}
