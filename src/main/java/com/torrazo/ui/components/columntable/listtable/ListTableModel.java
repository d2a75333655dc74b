package com.torrazo.ui.components.columntable.listtable;

import com.torrazo.ui.components.columntable.ColumnTableModel;
import com.torrazo.ui.components.columntable.TableColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A ColumnTableModel over a list: by default the rows are the list's elements.
 */
public class ListTableModel<E> extends ColumnTableModel<List<E>, E>
{
    public ListTableModel(List<E> list, List<TableColumnInfo<List<E>, E>> columnInfos)
    {
        super(list, columnInfos);
    }

    @Override
    protected List<E> createTableEntries()
    {
        return getModel() == null ? new ArrayList<E>() : getModel();
    }
}
