/*
 * Sets each column's preferred width to the widest of its header and its cells, as their renderers
 * size them, plus MARGIN; every row is rendered, so the cost grows with rows times columns.
 */
package com.torrazo.ui.ientity.presets;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets each column of a table to the width of its widest cell or header.
 */
class ColumnAutoSizer {

    private static final int MARGIN = 8;

    static void sizeColumnsToFit(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tc = table.getColumnModel().getColumn(column);
            int width = 0;
            TableCellRenderer headerRenderer = tc.getHeaderRenderer();
            // A column without its own header renderer uses the header's default one; with no
            // table header, the width comes from the cells alone.
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            if (headerRenderer != null) {
                Component c = headerRenderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, c.getPreferredSize().width);
            }
            // A widest cell of 60 pixels gives a preferred width of 68.
            tc.setPreferredWidth(width + MARGIN);
        }
    }
}
