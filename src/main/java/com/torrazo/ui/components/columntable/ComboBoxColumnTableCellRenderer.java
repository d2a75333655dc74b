package com.torrazo.ui.components.columntable;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a combo box holding its value, for columns edited by a combo box.
 */
public class ComboBoxColumnTableCellRenderer extends JComboBox implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        removeAllItems();
        if (value != null)
        {
            addItem(value);
            setSelectedItem(value);
        }
        setEnabled(table.isEnabled() && table.isCellEditable(row, column));
        if (table instanceof ColumnTable<?, ?>)
        {
            setBackground(((ColumnTable<?, ?>) table).getBackgroundColor(isSelected, row));
        }
        return this;
    }
}
