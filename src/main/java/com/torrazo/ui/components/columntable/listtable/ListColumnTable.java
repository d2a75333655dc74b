/*
 * Binds ColumnTable to a ListTableModel, so the model object is a List of the row entries.
 */
package com.torrazo.ui.components.columntable.listtable;

import com.torrazo.ui.components.columntable.ColumnTable;

import java.util.List;

/**
 * A ColumnTable over a list.
 */
public class ListColumnTable<E> extends ColumnTable<List<E>, E>
{
    public ListColumnTable(ListTableModel<E> model)
    {
        super(model);
    }
}
