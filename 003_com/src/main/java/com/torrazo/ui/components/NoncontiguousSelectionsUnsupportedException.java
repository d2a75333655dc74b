package com.torrazo.ui.components;

/**
 * Thrown by a selection adapter whose component can select only one interval of rows.
 */
public class NoncontiguousSelectionsUnsupportedException extends Exception
{
    public NoncontiguousSelectionsUnsupportedException(String message)
    {
        super(message);
    }
}
