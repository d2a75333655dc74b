package com.torrazo.ui.components.columntable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * How one column of a ColumnTable looks and reacts: its renderer, its editor, an optional extra
 * component, and clicks on its cells.
 */
public interface IUiWrangler<M, E>
{
    /** Called when the column is added to the table. */
    public void initialize(ColumnTable<M, E> table, TableColumnInfo<M, E> info);

    public TableCellRenderer getCellRenderer();

    /** @return the editor, or null for the table's default */
    public TableCellEditor getCellEditor();

    /** @return an extra component the table holds for the column, or null */
    public Component getColumnComponent();

    /** A click on a cell of the column; cellRect is the cell's bounds. */
    public void mouseClicked(MouseEvent e, Rectangle cellRect, E entry);
}
