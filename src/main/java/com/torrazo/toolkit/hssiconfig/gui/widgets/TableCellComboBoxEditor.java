package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Table cell editor that allows selection of one of a given set of values.
 * @param <T> Type of object stored in the cell (typically either String or Enum).
 * Objects are stored directly; no conversion is required with setValueAt or getValueAt.
 */
public class TableCellComboBoxEditor<T> extends DefaultCellEditor
{
    /**
     * Constructor
     * @param validValues List of valid values that can be set in a cell.
     */
    public TableCellComboBoxEditor(List<T> validValues) 
    {
        // DefaultCellEditor takes a raw JComboBox. Values are added in list order, duplicates
        // included, and the chosen object itself becomes the cell value.
        super(new JComboBox());
        @SuppressWarnings("unchecked")
        final JComboBox<T> comboBox = (JComboBox<T>)getComponent();
        for (T validValue : validValues)
        {
            comboBox.addItem(validValue);
        }
    }
}
