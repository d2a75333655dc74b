/*
 * Changes TableRowSorter's click cycle so that a third click on the same column removes sorting.
 */
package com.torrazo.ui.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A row sorter whose column clicks cycle ascending, descending, then unsorted (model order).
 */
public class UpDownNoneTableRowSorter extends TableRowSorter<TableModel>
{
    public UpDownNoneTableRowSorter(TableModel model)
    {
        super(model);
    }

    @Override
    public void toggleSortOrder(int column)
    {
        List<? extends SortKey> keys = getSortKeys();
        // Only the primary key is checked. Clicks on column 2 give ascending, then descending,
        // then an empty key list (model order), and every other case uses the standard toggle.
        if (!keys.isEmpty() && keys.get(0).getColumn() == column
                && keys.get(0).getSortOrder() == SortOrder.DESCENDING)
        {
            setSortKeys(new ArrayList<SortKey>());
            return;
        }
        super.toggleSortOrder(column);
    }
}
