/*
 * Fixes TableColumnInfo's model type to a List of entries, so list-backed columns can be declared
 * with a single type parameter; every argument goes to TableColumnInfo unchanged.
 */
package com.torrazo.ui.components.columntable.listtable;

import com.torrazo.ui.components.columntable.IDataWrangler;
import com.torrazo.ui.components.columntable.IUiWrangler;
import com.torrazo.ui.components.columntable.TableColumnInfo;

import java.util.List;

/**
 * A column of a table over a list.
 */
public class ListTableColumnInfo<E> extends TableColumnInfo<List<E>, E>
{
    public ListTableColumnInfo(String id, String displayName, int preferredWidth, boolean visible,
            IUiWrangler<List<E>, E> uiWrangler, IDataWrangler<List<E>, E> dataWrangler)
    {
        super(id, displayName, preferredWidth, visible, uiWrangler, dataWrangler);
    }
}
