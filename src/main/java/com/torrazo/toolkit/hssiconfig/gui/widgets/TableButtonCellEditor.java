/*
 * Serves a table column as both renderer and editor, with separate buttons so painting other cells
 * does not touch the button being clicked. When a cell starts editing, its value and model row are
 * stored; a click on the edit button stops editing and calls the listener with that row, and any
 * exception from the listener is shown in an error dialog over the table.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import com.torrazo.toolkit.hssiconfig.gui.widgets.action.ITableButtonActionListener;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A button in a table cell, shown with the cell's value. A click tells the listener with the
 * table as source and the row number as action command.
 */
public class TableButtonCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private static final long serialVersionUID = 1L;

    private final JTable table;
    private final ITableButtonActionListener listener;
    private final JButton renderButton = new JButton();
    private final JButton editButton = new JButton();
    private Object value;
    private int row;

    public TableButtonCellEditor(JTable table, ITableButtonActionListener listener) {
        this.table = table;
        this.listener = listener;
        editButton.addActionListener(e -> {
            // Editing stops before the listener runs, so the table leaves edit mode whatever the
            // listener does.
            fireEditingStopped();
            try {
                this.listener.actionPerformed(new ActionEvent(this.table, ActionEvent.ACTION_PERFORMED, Integer.toString(row)));
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this.table, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object v, boolean isSelected, boolean hasFocus, int r, int c) {
        renderButton.setText(v == null ? "" : v.toString());
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable t, Object v, boolean isSelected, int r, int c) {
        value = v;
        // Stored as a model index so the reported row stays right when the table is sorted or
        // filtered.
        row = t.convertRowIndexToModel(r);
        editButton.setText(v == null ? "" : v.toString());
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the value it was given, so a click never changes the cell.
        return value;
    }
}
