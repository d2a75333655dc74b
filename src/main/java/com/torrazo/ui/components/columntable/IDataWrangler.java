package com.torrazo.ui.components.columntable;

/**
 * Reads and writes the value of one column for a row entry.
 *
 * @param <M> the model the table shows
 * @param <E> the entry of one row
 */
public interface IDataWrangler<M, E>
{
    public Object getValue(ColumnTableModel<M, E> model, E entry);

    public boolean isEditable(ColumnTableModel<M, E> model, E entry);

    public void setValue(ColumnTableModel<M, E> model, int row, int column, E entry, Object value);
}
