/*
 * Supplies the table renderer and a combo-box cell editor for a column whose choices are the low
 * bounds of a parameter's legal ranges. Integer and Long choices are turned into text by a basic
 * converter, in hexadecimal when the parameter prefers it.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.internal.conversions.Converter;
import com.torrazo.ui.components.columntable.ComboBoxColumnTableCellRenderer;
import com.torrazo.ui.components.columntable.DefaultUiWrangler;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableGroupComboboxUiWrangler extends DefaultUiWrangler<Object, Integer> {

    private IParameterValue param;
    private boolean preferHex;
    private Converter converter;

    public TableGroupComboboxUiWrangler(IParameterValue param) {
        this.param = param;
        
        converter = Converter.getBasicConverter(true);
        // Read once here and reused by every renderer this wrangler creates.
        preferHex = ParameterComponentFactory2.isHappiestInHexadecimal(param);
    }
    
    @Override
    public TableCellRenderer getCellRenderer() {
        // TODO: figure out how to configure this - in order to display hex, etc
        return new ComboBoxColumnTableCellRenderer();
    }
    
    @SuppressWarnings("serial")
    @Override
    public TableCellEditor getCellEditor() {
        
        JComboBox comboBox = new JComboBox();

        // Up to 20 choices are shown before the list scrolls.
        comboBox.setMaximumRowCount(20);
        
        comboBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {

                // Only Integer and Long values are converted; other values render with their
                // default text.
                if (value instanceof Integer || value instanceof Long) {
                    value = converter.convert(value, value.getClass(), String.class, preferHex);
                }

                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }

        });
        
        TableCellEditor editor = new DefaultCellEditor(comboBox) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                JComboBox cb = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
                
                // regenerate the model from the current legal ranges
                Vector<Object> items = new Vector<Object>();
                // The choices are rebuilt each time editing starts, so a change to the legal
                // ranges appears at the next edit. Entries that are not Range objects are skipped,
                // and each range contributes only its low value.
                for (Object r : param.getLegalRanges()) {
                    if (r instanceof IParameterDescriptor.Range) {
                        IParameterDescriptor.Range range = (IParameterDescriptor.Range)r;
                        items.add(range.getLow());
                    }
                }
                DefaultComboBoxModel model = new DefaultComboBoxModel(items);

                cb.setModel(model);
                // A value that is not among the choices leaves the first choice selected: the
                // combo box is not editable, and the new model starts with its first item
                // selected.
                cb.setSelectedItem(value);
                
                return cb;
            }
        };
       
        return editor;
    }


}
