/*
 * Sizes a table to its content: adjustTableView sets each column's preferred width, and
 * getPreferredScrollableViewportSize adds those widths up, so it gives the content width only
 * after adjustTableView has run.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes a table's columns to their widest header or cell.
 */
public class TableColumnAdjuster {
    private static final int SPACING = 8;

    private TableColumnAdjuster() {
    }

    public static void adjustTableView(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            int width = 0;
            TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            // Row -1 asks for the header rendering; columns without a header renderer of their own
            // use the table header's default.
            Component h = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c);
            width = Math.max(width, h.getPreferredSize().width);
            for (int r = 0; r < table.getRowCount(); r++) {
                // prepareRenderer runs for every row, so the cost grows with rows times columns.
                Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            column.setPreferredWidth(width + SPACING);
        }
    }

    /** The size that shows all columns and the given number of rows. */
    public static Dimension getPreferredScrollableViewportSize(JTable table, int rows) {
        int width = 0;
        for (int c = 0; c < table.getColumnCount(); c++) {
            width += table.getColumnModel().getColumn(c).getPreferredWidth();
        }
        // At least one row is counted: 0 or 1 rows at row height 16 give 16, and 5 rows give 80.
        return new Dimension(width, Math.max(1, rows) * table.getRowHeight());
    }
}
