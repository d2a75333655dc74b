package com.torrazo.ui.components.columntable;

/**
 * Told just before a ColumnTableModel rebuilds its rows.
 */
public interface IAboutToChangeTableListener
{
    public void aboutToChangeTable();
}
