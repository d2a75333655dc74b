/*
 * Adapts a model object to Swing's table model. Rows are a cached list of entries built by the
 * subclass, and columns are a copied list of descriptors. Each cell query is handed to its
 * column's descriptor along with this model and the row. setModel swaps the model object and then
 * rebuilds. A rebuild first warns the registered listeners, then re-reads the rows and fires a
 * full data change. Row count and row lookups read the cache, so changes it doesn't reflect show
 * up only after rebuildTablePlease or setModel.
 */
package com.torrazo.ui.components.columntable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a model object M shown as rows of entries E, one column per TableColumnInfo.
 * The rows come from createTableEntries; rebuildTablePlease reads them again.
 */
public abstract class ColumnTableModel<M, E> extends AbstractTableModel
{
    private M model;
    private final List<TableColumnInfo<M, E>> columnInfos;
    private List<E> tableEntries;
    /**
     * Copy-on-write, so a listener can add or remove listeners while rebuildTablePlease iterates,
     * without a ConcurrentModificationException.
     */
    private final List<IAboutToChangeTableListener> aboutToChangeListeners = new CopyOnWriteArrayList<IAboutToChangeTableListener>();

    public ColumnTableModel(M model, List<TableColumnInfo<M, E>> columnInfos)
    {
        this.model = model;
        // Copied so that later edits to the caller's list leave the columns unchanged;
        // getColumnInfos hands out this internal copy, so edits made through it do count.
        this.columnInfos = new ArrayList<TableColumnInfo<M, E>>(columnInfos);
    }

    /** @return the row entries of the current model */
    protected abstract List<E> createTableEntries();

    public M getModel()
    {
        return model;
    }

    public void setModel(M model)
    {
        this.model = model;
        rebuildTablePlease();
    }

    public List<TableColumnInfo<M, E>> getColumnInfos()
    {
        return columnInfos;
    }

    public List<E> getTableEntries()
    {
        // Built on first use: the constructor never calls createTableEntries, so a subclass can
        // rely on its own fields being set when it runs.
        if (tableEntries == null)
        {
            tableEntries = createTableEntries();
        }
        return tableEntries;
    }

    public E getRowEntry(int row)
    {
        return getTableEntries().get(row);
    }

    /** Reads the rows again and tells the table, after warning the about-to-change listeners. */
    public void rebuildTablePlease()
    {
        // Listeners run before the entries are replaced, so they still see the old rows through
        // getTableEntries.
        for (IAboutToChangeTableListener l : aboutToChangeListeners)
        {
            l.aboutToChangeTable();
        }
        tableEntries = createTableEntries();
        fireTableDataChanged();
    }

    public void addAboutToChangeTableListener(IAboutToChangeTableListener listener)
    {
        aboutToChangeListeners.add(listener);
    }

    public void removeAboutToChangeTableListener(IAboutToChangeTableListener listener)
    {
        aboutToChangeListeners.remove(listener);
    }

    public int getRowCount()
    {
        return getTableEntries().size();
    }

    public int getColumnCount()
    {
        return columnInfos.size();
    }

    @Override
    public String getColumnName(int column)
    {
        return columnInfos.get(column).getDisplayName();
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return columnInfos.get(column).getColumnClass();
    }

    public Object getValueAt(int row, int column)
    {
        return columnInfos.get(column).getValue(this, row, column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Editability is decided from the row entry, while getValueAt and setValueAt pass the row
        // index instead.
        return columnInfos.get(column).isEditable(this, getRowEntry(row));
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        columnInfos.get(column).setValue(this, row, column, value);
        // Only this row is repainted; if a column's setValue changes other rows or the set of
        // rows, rebuildTablePlease is needed.
        fireTableRowsUpdated(row, row);
    }
}
