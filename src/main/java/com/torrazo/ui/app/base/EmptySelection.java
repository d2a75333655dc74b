/*
 * A selection that is always empty. Every instance, subclasses included, equals every other and
 * shares hash code 0, so equals and hashCode agree.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.ISelection;

/**
 * A selection of nothing.
 */
public class EmptySelection implements ISelection
{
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
