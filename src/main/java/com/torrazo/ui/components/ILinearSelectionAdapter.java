package com.torrazo.ui.components;

import java.awt.Point;

/**
 * The selection of a list-like component, seen as rows by index.
 */
public interface ILinearSelectionAdapter
{
    /**
     * Thrown by an adapter whose component can select only one interval of rows.
     */
    public static class NoncontiguousSelectionsUnsupportedException extends Exception
    {
        public NoncontiguousSelectionsUnsupportedException(String message)
        {
            super(message);
        }
    }

    /** @return the row at the point, or -1 */
    public int locationToIndex(Point point);

    public int[] getSelectedIndices();

    /** Selects exactly the given rows. */
    public void setSelectedIndices(int[] indices) throws NoncontiguousSelectionsUnsupportedException;

    /** Selects the rows from index0 to index1. */
    public void setSelectedIndices(int index0, int index1);
}
