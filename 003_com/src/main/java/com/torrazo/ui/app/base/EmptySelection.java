package com.torrazo.ui.app.base;

import com.torrazo.ui.app.ISelection;

import java.util.Collections;
import java.util.List;

/**
 * A selection of nothing.
 */
public class EmptySelection implements ISelection
{
    public List<?> getSelected()
    {
        return Collections.emptyList();
    }

    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof EmptySelection;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }
}
