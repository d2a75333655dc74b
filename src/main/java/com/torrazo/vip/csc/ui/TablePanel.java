/*
 * Shows a table model in a panel, with the header placed above the table by hand instead of by a
 * scroll pane. Only even rows after the label column can be edited. Callers listen for model
 * changes and read or write cells through the model.
 */
package com.torrazo.vip.csc.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The coefficients table of the colour space converter: each coefficient row is a requested row
 * (editable, label in column 0) followed by the achieved row (read only).
 */
public class TablePanel extends JPanel {

    private final DefaultTableModel model;
    private final JTable table;

    public TablePanel(String[] columnNames, Object[][] data) {
        super(new BorderLayout());
        model = new DefaultTableModel(data, columnNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Column 0 holds the labels, and only rows 0, 2, 4 and so on can be edited, so row
                // 3, column 2 is read only.
                return column > 0 && row % 2 == 0;
            }
        };
        table = new JTable(model);
        table.setName("coeffs_table");
        // An edit still in progress is committed when focus leaves the table, so its value reaches
        // the model and its listeners.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        // Without a scroll pane the header would not be shown, so it is added to the north of the
        // panel.
        add(table.getTableHeader(), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
    }

    public void addListener(TableModelListener listener) {
        model.addTableModelListener(listener);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, row, column);
    }

    public JTable getTable() {
        return table;
    }
}
