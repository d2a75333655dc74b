/*
 * Base column UI: keeps the table and column given to initialize and exposes them to subclasses
 * through protected getters. It renders with a DefaultColumnTableCellRenderer unless another
 * renderer is set and has no editor until one is set. It offers no extra component and ignores
 * clicks.
 */
package com.torrazo.ui.components.columntable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column shown by a DefaultColumnTableCellRenderer and edited by the table's default editor,
 * unless others are set.
 */
public class DefaultUiWrangler<M, E> implements IUiWrangler<M, E>
{
    private TableCellRenderer cellRenderer = new DefaultColumnTableCellRenderer();
    /**
     * Null until set, which by the IUiWrangler contract means the table's default editor is used.
     */
    private TableCellEditor cellEditor;
    private ColumnTable<M, E> table;
    private TableColumnInfo<M, E> info;

    public void initialize(ColumnTable<M, E> table, TableColumnInfo<M, E> info)
    {
        this.table = table;
        this.info = info;
    }

    protected ColumnTable<M, E> getTable()
    {
        return table;
    }

    protected TableColumnInfo<M, E> getInfo()
    {
        return info;
    }

    public TableCellRenderer getCellRenderer()
    {
        return cellRenderer;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer)
    {
        this.cellRenderer = cellRenderer;
    }

    public TableCellEditor getCellEditor()
    {
        return cellEditor;
    }

    public void setCellEditor(TableCellEditor cellEditor)
    {
        this.cellEditor = cellEditor;
    }

    public Component getColumnComponent()
    {
        return null;
    }

    public void mouseClicked(MouseEvent e, Rectangle cellRect, E entry)
    {
    }
}
